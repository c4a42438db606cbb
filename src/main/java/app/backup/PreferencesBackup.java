/*
 * Turns stored preferences and the removal schedule into one JSON object and writes it under the
 * cache files directory, returning a FileProvider URI for it. The preferences array holds key,
 * value and type entries, and the remove array holds package, group name and wait time. restore
 * reads the same shape back, using each entry's type tag to pick the typed getter before handing
 * the value to the preference store, then replaces the schedule. Checked exceptions from either
 * path are rethrown unchecked through rethrow.
 */
package app.backup;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.permission.revoke.RemovalScheduler;
import app.preferences.PreferenceStore;
import kotlin.text.Charsets;
import model.AppTag;
import model.PermissionGroup;

import com.solvino.permission.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles backing up and restoring app preferences and permission removal data via {@link JSONObject}.
 */
public final class PreferencesBackup implements BackupOperations {

    public final Context context;
    public final RemovalScheduler repository;
    public final PreferenceStore manager;

    /**
     * Type tags written by export and read by restore; both sides must use the same four strings.
     */
    public final String typeInt = "int";
    public final String typeLong = "long";
    public final String typeBool = "bool";
    public final String typeString = "string";

    public PreferencesBackup(Context context, RemovalScheduler repository, PreferenceStore manager) {
        this.context = context;
        this.repository = repository;
        this.manager = manager;
    }

    @Override
    public void restore(String json) {
        try {
            JSONObject backup = new JSONObject(json);

            // Restore preference values
            JSONArray preferences = backup.getJSONArray("preferences");
            int count = preferences.length();
            int index = 0;
            while (index < count) {
                JSONObject prefEntry = preferences.getJSONObject(index);
                String key = prefEntry.getString("key");
                String type = prefEntry.getString("type");

                Object value = null;
                // Set only by a known tag. Any other tag throws IllegalArgumentException after
                // earlier entries have already been written.
                boolean restored = false;

                if (type.equals(typeInt)) {
                    value = prefEntry.getInt("value");
                    restored = true;
                } else if (type.equals(typeLong)) {
                    value = prefEntry.getLong("value");
                    restored = true;
                } else if (type.equals(typeString)) {
                    value = prefEntry.getString("value");
                    restored = true;
                } else if (type.equals(typeBool)) {
                    value = prefEntry.getBoolean("value");
                    restored = true;
                }

                if (!restored) {
                    throw new IllegalArgumentException("Unknown preferences value type");
                }

                // Each value is stored as soon as it is read, so a failure later in the backup
                // leaves the earlier preferences changed.
                manager.writeValue(value, key);
                index++;
            }

            // Restore removal rules
            JSONArray removals = backup.getJSONArray("remove");
            // The remove array is fetched before reset, so a backup missing it throws while the
            // existing schedule is still intact.
            repository.reset();

            int removeCount = removals.length();
            for (int i = 0; i < removeCount; i++) {
                JSONObject item = removals.getJSONObject(i);

                String pkg = item.getString("packageName");

                String groupName = item.getString("permissionGroup");

                // valueOf needs the exact enum constant name, as export writes it. An unknown name
                // throws IllegalArgumentException, leaving the schedule holding only the rules
                // added before it.
                PermissionGroup group = PermissionGroup.valueOf(groupName);
                long wait = item.getLong("waitTime");

                repository.addGrant(pkg, group, wait);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public Uri export() {
        try {
            String fileName = fileName(new Date());

            JSONObject export = new JSONObject();

            // Export preferences
            JSONArray preferencesArray = new JSONArray();
            // Each stored entry becomes one object. The value is put as is, and the tag is picked
            // from its class, with an empty tag for any class other than Long, Integer, Boolean or
            // String.
            Iterator<Map.Entry> entries = ((Set) manager.getAll().entrySet()).iterator();
            while (entries.hasNext()) {
                Map.Entry entry = entries.next();
                JSONObject entryJson = new JSONObject();
                entryJson.put("key", entry.getKey());
                entryJson.put("value", entry.getValue());

                Object value = entry.getValue();
                String typeStr;
                if (value instanceof Long) typeStr = typeLong;
                else if (value instanceof Integer) typeStr = typeInt;
                else if (value instanceof Boolean) typeStr = typeBool;
                else if (value instanceof String) typeStr = typeString;
                else typeStr = "";

                entryJson.put("type", typeStr);
                preferencesArray.put(entryJson);
            }
            export.put("preferences", preferencesArray);

            // Export removal rules
            List<AppTag> rules = repository.getAllGrants().blockingFirst();
            JSONArray removeArray = new JSONArray();
            for (AppTag rule : rules) {
                JSONObject ruleJson = new JSONObject();
                ruleJson.put("packageName", rule.packageName);
                ruleJson.put("permissionGroup", rule.permissionGroup.name());
                ruleJson.put("waitTime", rule.waitTime);
                removeArray.put(ruleJson);
            }
            export.put("remove", removeArray);

            String exportString = export.toString();
            // A null return here means the file could not be written.
            return writeToCache(fileName, exportString);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public Uri writeToCache(String fileName, String content) {
        Context context = this.context;

        try {
            // Backups go to a files subdirectory of the cache, created if absent.
            File cacheDir = new File(context.getCacheDir(), "files");
            cacheDir.mkdirs();

            // FileOutputStream truncates an existing file of the same name, so a second export
            // within the same minute replaces the first.
            try (FileOutputStream outputStream = new FileOutputStream(cacheDir + "/" + fileName)) {
            byte[] bytes = content.getBytes(Charsets.UTF_8);
            outputStream.write(bytes);
            outputStream.close();
            }

            File file = new File(cacheDir, fileName);
            // The authority is the application id plus .provider; getUriForFile throws
            // IllegalArgumentException when no configured path covers the file.
            return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", file);
        } catch (IOException exception) {
            // Only IOException is caught; the caller gets null instead of an exception.
            exception.printStackTrace();
            return null;
        }
    }

    /** The backup's name: the calendar year (not the week-year) and no ':', which file names avoid. */
    static String fileName(Date date) {
        // Minute resolution, default locale and default time zone; the result has the form
        // bouncer_yyyy_MM_dd_HH_mm.json.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm").format(date);
        return "bouncer_" + timeStamp + ".json";
    }

    // Rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the cast goes unchecked and the
        // original throwable propagates unchanged. The return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
