/*
 * Rows keep the constant's name, so renaming a constant stops old rows from reading back.
 */
package model;

/** Why a removal was scheduled; stored by name in the removals table. */
public enum ChangeSource {
    FROM_APP,
    RESET_ALL,
    SINGLE_FROM_BOUNCER
}
