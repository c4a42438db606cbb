/*
 * Lists removal modes; each is stored by its string, e.g. NOTIFICATION as "homeNotification".
 */
package app.preferences;

public enum RemoveMode {
    HOME("home"),
    HOME_WORKAROUND("homeWorkaround"),
    NOTIFICATION("homeNotification"),
    WIDGET("widget");

    public final String value;

    RemoveMode(String value) {
        this.value = value;
    }
}
