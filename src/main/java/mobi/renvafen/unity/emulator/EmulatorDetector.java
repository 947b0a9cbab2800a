package mobi.renvafen.unity.emulator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells an emulator from a real device by what the device shows: the build properties of a stock
 * emulator image, and installed packages whose names start with one of the given prefixes.
 */
public final class EmulatorDetector {

    private static final String TAG = EmulatorDetector.class.getSimpleName();

    /**
     * Receives the detection result once.
     */
    public interface OnEmulatorDetectorListener {
        /**
         * true means an emulator sign was found.
         */
        void onResult(boolean isEmulator);
    }

    private final Context context;
    /**
     * Kept in the order added; with none added the package check never matches.
     */
    private final List<String> packageNamePrefixes = new ArrayList<>();
    private boolean debug;

    private EmulatorDetector(Context context) {
        this.context = context;
    }

    /**
     * Each call gives a new detector with no prefixes and debug off.
     */
    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    /**
     * With debug on, the reason for the result is logged.
     */
    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public EmulatorDetector addPackageNamePrefix(String prefix) {
        packageNamePrefixes.add(prefix);
        return this;
    }

    /**
     * Runs the checks on the calling thread and hands the result to the listener.
     */
    public void detect(OnEmulatorDetectorListener listener) {
        // Build properties are checked first; the package list is read only when they show no
        // sign.
        String reason = findBuildSign();
        if (reason == null) {
            reason = findPackageSign();
        }
        if (debug) {
            Log.d(TAG, reason == null ? "No emulator sign found" : "Emulator sign: " + reason);
        }
        // Called on the calling thread, exactly once per detect call.
        listener.onResult(reason != null);
    }

    /**
     * Returns the first build property that a stock emulator image shows, or null.
     */
    private String findBuildSign() {
        // Checked in this order; the first property that matches becomes the logged reason.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.FINGERPRINT.contains("sdk_gphone")) {
            return "fingerprint " + Build.FINGERPRINT;
        }
        // Exact, case-sensitive matches.
        if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")) {
            return "hardware " + Build.HARDWARE;
        }
        if (Build.MODEL.contains("Emulator") || Build.MODEL.startsWith("Android SDK built for")
                || Build.MODEL.startsWith("sdk_gphone")) {
            return "model " + Build.MODEL;
        }
        // "sdk" and "google_sdk" must match exactly; any product starting with "sdk_" matches as
        // well.
        if (Build.PRODUCT.equals("sdk") || Build.PRODUCT.equals("google_sdk") || Build.PRODUCT.startsWith("sdk_")) {
            return "product " + Build.PRODUCT;
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            return "manufacturer " + Build.MANUFACTURER;
        }
        return null;
    }

    /**
     * Returns the first installed package whose name starts with a given prefix, or null.
     */
    private String findPackageSign() {
        // On Android 11 and later this list holds only the packages visible to this app. Packages
        // are the outer loop, so the first matching package in the list's order is reported,
        // whichever prefix matched it.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            for (String prefix : packageNamePrefixes) {
                if (info.packageName.startsWith(prefix)) {
                    return "package " + info.packageName;
                }
            }
        }
        return null;
    }
}
