/*
 * Supplies an empty module object. Both constructors end in the no-argument one, so instances made
 * either way are the same.
 */
package modules;

/**
 * The module of the application and of the fragment scopes. It holds no state: the providers that
 * take it build each binding themselves and only require the module to be present.
 */
public final class AppComponent {
    public AppComponent() {
    }

    /**
     * The argument selects nothing; fragment scopes pass 0.
     */
    public AppComponent(int unused) {
        this();
    }
}
