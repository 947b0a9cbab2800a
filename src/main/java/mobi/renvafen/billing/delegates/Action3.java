/*
 * Callback that takes three arguments of independent types and returns nothing.
 */
package mobi.renvafen.billing.delegates;

public interface Action3<T1, T2, T3> {
    void invoke(T1 value1, T2 value2, T3 value3);
}
