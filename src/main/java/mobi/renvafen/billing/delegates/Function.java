/*
 * Maps an argument of type R to a result of type T.
 */
package mobi.renvafen.billing.delegates;

public interface Function<R,T> {

    T invoke(R argument);

}
