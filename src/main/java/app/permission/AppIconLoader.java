/*
 * Loads one installed app's icon as a Callable, using the repository's PackageManager and Context.
 * When the caller asks for conversion on API 26 or later, an adaptive icon is flattened into a
 * BitmapDrawable at its intrinsic size. Any other icon is returned as the system gives it, and a
 * package that is not installed yields a plain ColorDrawable instead of an exception.
 */
package app.permission;

import android.content.pm.PackageManager;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.graphics.drawable.DrawableKt;

public final class AppIconLoader implements Callable<Drawable> {
    public final PermissionRepository repository;
    public final String packageName;
    public final boolean convertAdaptive;

    public AppIconLoader(PermissionRepository repository, String packageName, boolean convertAdaptive) {
        this.repository = repository;
        this.packageName = packageName;
        this.convertAdaptive = convertAdaptive;
    }

    @Override
    public final Drawable call() {
        PermissionRepository permissionRepository = this.repository;
        Intrinsics.checkNotNullParameter(permissionRepository, "this$0");
        String packageName = this.packageName;
        Intrinsics.checkNotNullParameter(packageName, "$packageName");
        try {
            Drawable applicationIcon = permissionRepository.packageManager.getApplicationIcon(packageName);
            Intrinsics.checkNotNullExpressionValue(applicationIcon, "packageManager.getApplicationIcon(packageName)");
            // The SDK check comes first, so the AdaptiveIconDrawable type, which was added in API
            // 26, is only tested on devices that have it.
            if (Build.VERSION.SDK_INT < 26 || !(applicationIcon instanceof AdaptiveIconDrawable) || !this.convertAdaptive) {
                return applicationIcon;
            }
            // toBitmap with a null config uses the androidx default bitmap config, and wrapping
            // the bitmap with the app's Resources gives it their display density.
            return new BitmapDrawable(permissionRepository.context.getResources(), DrawableKt.toBitmap(applicationIcon, applicationIcon.getIntrinsicWidth(), applicationIcon.getIntrinsicHeight(), null));
        } catch (PackageManager.NameNotFoundException e) {
            return new ColorDrawable(-1);
        }
    }
}
