/*
 * Resolves an installed package's display label as a Callable. When the package manager no longer
 * knows the package, it falls back to the localized uninstalled_app string.
 */
package app.permission;

import android.content.pm.PackageManager;

import com.solvino.permission.R;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class AppLabelLoader implements Callable<String> {
    public final PermissionRepository repository;
    public final String packageName;

    public AppLabelLoader(PermissionRepository repository, String packageName) {
        this.repository = repository;
        this.packageName = packageName;
    }

    @Override
    public final String call() {
        String label;
        PermissionRepository permissionRepository = this.repository;
        Intrinsics.checkNotNullParameter(permissionRepository, "this$0");
        String packageName = this.packageName;
        Intrinsics.checkNotNullParameter(packageName, "$packageName");
        try {
            PackageManager packageManager = permissionRepository.packageManager;
            // The label comes from the ApplicationInfo fetched with GET_META_DATA (128).
            // NameNotFoundException is the only failure caught, so any other exception escapes
            // call.
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 128)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            label = permissionRepository.context.getResources().getString(R.string.uninstalled_app);
            Intrinsics.checkNotNullExpressionValue(label, "{\n            context.re\u2026ninstalled_app)\n        }");
        }
        return label;
    }
}
