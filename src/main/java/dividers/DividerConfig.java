/*
 * Has no fields or methods; an instance only has to exist where providers take it.
 */
package dividers;

/**
 * The fragment module of the app and recent lists. It holds no state; Dividers and KindProvider
 * only require it to be present.
 */
public final class DividerConfig {
    public DividerConfig() {
    }
}
