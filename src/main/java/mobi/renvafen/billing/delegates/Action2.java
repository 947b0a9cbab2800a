/*
 * Callback that takes two arguments of independent types and returns nothing.
 */
package mobi.renvafen.billing.delegates;

public interface Action2<T1, T2> {
    void invoke(T1 value1, T2 value2);
}
