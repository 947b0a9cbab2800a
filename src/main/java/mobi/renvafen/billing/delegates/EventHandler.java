/*
 * Handler that receives the sender object and event arguments, which must be an EventArgs subtype.
 */
package mobi.renvafen.billing.delegates;

public interface EventHandler<TEventArgs extends EventArgs> {
    void invoke(Object sender, TEventArgs eventArgs);
}
