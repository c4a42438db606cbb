package app.backup;

import android.net.Uri;

/**
 * Defines the contract for backup and restore operations for the app.
 */
public interface BackupOperations {

    /**
     * Writes the contents of a string to a file within the app's cache directory.
     *
     * @param name     The name of the file to create.
     * @param contents The string content to write into the file.
     * @return A {@link Uri} pointing to the written file, or null if writing failed.
     */
    Uri writeToCache(String name, String contents);

    /**
     * Exports the current state of the application (e.g., preferences or data)
     * into a backup file and returns its URI.
     *
     * @return A {@link Uri} to the exported backup file.
     */
    Uri export();

    /**
     * Restores the application state from a JSON-formatted backup string.
     *
     * @param json The backup data in JSON format.
     */
    void restore(String json);
}
