/*
 * One-argument action that can also report a failure with an error code and message.
 */
package mobi.renvafen.billing.delegates;

public interface Callback<T> extends Action<T> {

    void onFail(int errorCode, String message);
}
