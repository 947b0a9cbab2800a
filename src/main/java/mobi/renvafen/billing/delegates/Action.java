/*
 * Callback that takes one argument and returns nothing, run through invoke.
 */
package mobi.renvafen.billing.delegates;

public interface Action<T> {
    void invoke(T argument);
}
