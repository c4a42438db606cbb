/*
 * Robolectric tests of PermissionRepository over a shadow package manager that TestApps fills in.
 * getStatus() maps each reported package to the permission groups it has been granted. System apps
 * are left out. Lookups for a package that isn't installed still give an answer.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import model.PermissionGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PermissionRepository repository = new PermissionRepository(context, context.getPackageManager());

    @Test
    public void anAppWithAGrantedCameraPermissionIsReportedInTheCameraGroup() {
        // Flags 0 makes this a normal, non-system app that requests and holds CAMERA.
        TestApps.install(context, "org.example.camera", 0, Manifest.permission.CAMERA);

        HashMap<String, List<PermissionGroup>> status = repository.getStatus().blockingGet();

        // The map is keyed by package name, and the camera permission shows up as the single group
        // CAMERA.
        assertEquals(Collections.singletonList(PermissionGroup.CAMERA), status.get("org.example.camera"));
    }

    @Test
    public void aSystemAppIsNotReported() {
        // The same camera grant, but FLAG_SYSTEM marks the app as a system app.
        TestApps.install(context, "org.example.system", ApplicationInfo.FLAG_SYSTEM, Manifest.permission.CAMERA);

        assertFalse(repository.getStatus().blockingGet().containsKey("org.example.system"));
    }

    @Test
    public void anUninstalledAppIsNotHiddenAndItsNearbyDevicesGroupFollowsTheDevice() {
        // The package was never installed, and isHidden still returns false.
        assertFalse(repository.isHidden("org.example.gone"));
        // Even with no package behind it, BLUETOOTH_CONNECT still resolves to NEARBY_DEVICES.
        assertEquals(PermissionGroup.NEARBY_DEVICES,
                repository.getPermissionGroup("org.example.gone", Manifest.permission.BLUETOOTH_CONNECT));
    }
}
