/*
 * Empty marker type that bounds the argument types event handlers accept.
 */
package mobi.renvafen.billing.delegates;

public interface EventArgs {
}
