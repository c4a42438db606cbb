/*
 * Describes each runtime permission group by its label, icon, the label ids it may appear under
 * and the Android permission names it covers. The constructor takes the permissions as varargs
 * after the fixed arguments, so each constant lists them last. groups copies values() once at
 * class load into a mutable list. Declaration order therefore sets the picker's order, and a new
 * constant's place decides where it shows. Changing groups does not change values().
 */
package model;

import android.Manifest;

import com.solvino.permission.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A runtime permission group as the Settings app shows it. Persisted by name (database, backup,
 * notification arguments), so constants must not be renamed.
 */
public enum PermissionGroup {
    /**
     * The permission names are compile-time constant strings, so listing ones from newer Android
     * levels, such as ACCESS_BACKGROUND_LOCATION, needs no version check here.
     */
    LOCATION(R.string.location, R.drawable.ic_group_location, new int[]{R.string.location},
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION),
    CAMERA(R.string.camera, R.drawable.ic_group_camera, new int[]{R.string.camera},
            Manifest.permission.CAMERA),
    MICROPHONE(R.string.microphone, R.drawable.ic_group_microphone, new int[]{R.string.microphone},
            Manifest.permission.RECORD_AUDIO),
    SMS(R.string.sms, R.drawable.ic_group_sms, new int[]{R.string.sms},
            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS),
    CONTACTS(R.string.contacts, R.drawable.ic_group_contacts, new int[]{R.string.contacts},
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS),
    CALENDAR(R.string.calendar, R.drawable.ic_group_calendar, new int[]{R.string.calendar},
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
    /**
     * STORAGE is the only group with two label ids. getLabelIds gives both, storage first.
     */
    STORAGE(R.string.storage, R.drawable.ic_group_storage, new int[]{R.string.storage, R.string.storage_alt},
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    PHONE(R.string.phone, R.drawable.ic_group_phone, new int[]{R.string.phone},
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE,
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
            Manifest.permission.ACCEPT_HANDOVER),
    CALL_LOG(R.string.call_log, R.drawable.ic_group_call_log, new int[]{R.string.call_log},
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS),
    BODY_SENSORS(R.string.body_sensors, R.drawable.ic_group_body_sensors, new int[]{R.string.body_sensors},
            Manifest.permission.BODY_SENSORS),
    ACTIVITY_RECOGNITION(R.string.activity_recognition, R.drawable.ic_group_activity_recognition,
            new int[]{R.string.activity_recognition}, Manifest.permission.ACTIVITY_RECOGNITION),
    /**
     * NEARBY_DEVICES covers both the Bluetooth permissions and NEARBY_WIFI_DEVICES, so one entry
     * here removes all four.
     */
    NEARBY_DEVICES(R.string.nearby_devices, R.drawable.ic_group_nearby_devices, new int[]{R.string.nearby_devices},
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.NEARBY_WIFI_DEVICES);

    /** The groups the app shows and watches, in the filter picker's order. */
    public static final ArrayList<PermissionGroup> groups = new ArrayList<>(Arrays.asList(values()));

    public final int labelRes;

    public final int iconRes;

    public final String[] permissions;

    /**
     * Private, and handed out only as a fresh list by getLabelIds, so callers cannot change the
     * array.
     */
    private final int[] labelIds;

    PermissionGroup(int labelRes, int iconRes, int[] labelIds, String... permissions) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.labelIds = labelIds;
        // The varargs array is stored as passed; each constant gets its own array.
        this.permissions = permissions;
    }

    /** The string ids of the titles the Settings app may give this group. */
    public final Iterable<Integer> getLabelIds() {
        // Builds a new boxed list on every call, in declared order, so a caller may change it
        // without touching the enum.
        List<Integer> ids = new ArrayList<>();
        for (int id : labelIds) {
            ids.add(id);
        }
        return ids;
    }
}
