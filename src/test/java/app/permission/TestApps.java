/*
 * A test helper that registers a fake app with Robolectric's shadow package manager. It builds the
 * ApplicationInfo and PackageInfo, and marks every requested permission as granted.
 */
package app.permission;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * Installs apps into Robolectric's package manager with the given permissions requested and
 * granted.
 */
public final class TestApps {
    private TestApps() {
    }

    public static void install(Context context, String packageName, int flags, String... granted) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        // The label is "App " plus the text after the last dot: "org.example.camera" becomes "App
        // camera". A name with no dot is used whole, as lastIndexOf returns -1.
        applicationInfo.nonLocalizedLabel = "App " + packageName.substring(packageName.lastIndexOf('.') + 1);
        applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        // Fixed target SDK 33 for every fake app.
        applicationInfo.targetSdkVersion = 33;
        // Callers pass 0 for a normal app or ApplicationInfo.FLAG_SYSTEM for a system app.
        applicationInfo.flags = flags;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = applicationInfo;
        packageInfo.requestedPermissions = granted;
        // One flag per requested permission, at the same index. No permissions gives empty arrays:
        // an app that requests nothing.
        packageInfo.requestedPermissionsFlags = new int[granted.length];
        for (int i = 0; i < granted.length; i++) {
            packageInfo.requestedPermissionsFlags[i] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
        }
        // Installs the app into the shadow package manager, so a later lookup by this package name
        // finds it.
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }
}
