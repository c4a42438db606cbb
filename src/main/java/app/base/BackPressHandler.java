/*
 * Implemented by anything that may take a back press; it returns whether it handled it.
 */
package app.base;

public interface BackPressHandler {

  boolean handleBack();
}
