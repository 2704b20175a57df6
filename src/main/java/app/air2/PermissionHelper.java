/*
 * Asks for Android runtime permissions through EasyPermissions and reports back through a stored
 * PermissionCallback. requestWithCallback stores the callback and, if any permission is missing,
 * shows a rationale dialog whose accept button notifies the callback and then starts the system
 * request; requestPermissions skips that dialog. Both use request code 200, which
 * onPermissionDenied matches to offer the app's settings page. When the permissions are already
 * held, granted is set and onPermissionsGranted fires at once.
 */
package app.air2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.elvitro.zjtq.view.DialogBuilder;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionHelper {

    /**
     * Coarse and fine location, passed together as the varargs list of either request method.
     */
    public static String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,

    };
    /**
     * Set true only by the already-held branches here; nothing in this class sets it from a system
     * result or resets it.
     */
    private boolean granted = false;

    public interface PermissionCallback {
        void onPermissionsGranted();

        void onRationaleAccepted();
    }

    /**
     * Shared by both request methods and the dialog; requestPermissions uses whatever an earlier
     * requestWithCallback or setCallback left here, which may be null.
     */
    PermissionCallback callback;

    public void requestWithCallback(Activity activity, String rationale, PermissionCallback callback, String... permissions) {
        this.callback = callback;
        // hasPermissions is true only when every listed permission is held, so one missing
        // location permission leads to the dialog.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            showRationaleDialog(activity, rationale, permissions);
        } else {
            setGranted(true);
            if (this.callback != null) {
                this.callback.onPermissionsGranted();
            }
        }
    }

    private void showRationaleDialog(Activity activity, String rationale, String... permissions) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(rationale)
                .setPositiveButton("同意", (dialog, which) -> {
                    // Runs before the system request, so the callback learns of consent before the
                    // prompt appears.
                    if (this.callback != null) {
                        this.callback.onRationaleAccepted();
                    }
                    EasyPermissions.requestPermissions(activity, rationale, 200, permissions);
                })
                .setNegativeButton("拒绝", (dialog, which) -> {
                })
                .show();
    }


    public void requestPermissions(Activity activity, String rationale, String... permissions) {
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            EasyPermissions.requestPermissions(activity, rationale, 200, permissions);
        } else {
            setGranted(true);
            if (this.callback != null) {
                this.callback.onPermissionsGranted();
            }
        }

    }

    public static void onPermissionDenied(final Context context, final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Requires API 23 or higher, request code 200 and a refused first entry in
            // grantResults; later entries are not checked.
            if (requestCode == 200 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new DialogBuilder(context).setTitle("提示").setMessage(message).setConfirmText("授予权限").setCancelText("取消").setCancelable(false).setListener(new DialogBuilder.DialogActionListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI opens the details screen for this app itself.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }
        }

    }

    public PermissionCallback getCallback() {
        return callback;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }
}
