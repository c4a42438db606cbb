/*
 * Rows keep the constant's name, so renaming a constant stops old rows from reading back.
 */
package model;

/** Stored by name in the history table. */
public enum HistoryType {
    GRANTED,
    REMOVED
}
