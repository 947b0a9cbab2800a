/*
 * Stand-in for androidx core's NotificationCompat, with the shrunk member names the project calls;
 * each hands on to the framework's android.app.Notification.Builder.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            // Needs API 26, while the library's builder also works below it.
            builder = new Notification.Builder(context, channelId);
        }

        /** @deprecated without a channel, as before Android O. */
        @Deprecated
        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Sets the title. */
        public Builder c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the small icon. */
        public Builder c(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sets the text. */
        public Builder b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sets the accent colour. */
        public Builder a(int argb) {
            builder.setColor(argb);
            return this;
        }

        /** Sets whether a tap dismisses the notification. */
        public Builder a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Sets the intent sent on a tap. */
        public Builder a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Sets the ticker text. */
        public Builder d(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Sets the priority. */
        @SuppressWarnings("deprecation")
        public Builder b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Builds the notification. */
        public Notification a() {
            return builder.build();
        }
    }
}
