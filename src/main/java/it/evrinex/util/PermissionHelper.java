package it.evrinex.util;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import it.evrinex.BaseApplication;

import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;

/**
 * Wraps EasyPermissions checks and requests. Grants are always checked against the application
 * instance, and the caller must implement PermissionCallbacks to receive the result.
 */
public final class PermissionHelper {
    /**
     * Request code for the camera permission.
     */
    public static final int RC_CAMERA = 100;
    /**
     * Request code for the position permission.
     */
    private static final int RC_MAP_POSITION = 101;
    /**
     * Array for the position permissions.
     */
    private static String[] positionPerms = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };

    /**
     * Array for the photo and camera permissions.
     */
    private static String[] photocameraPerms = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Checks if the position permission is available.
     * 
     * @return true, if successful
     */
    public static boolean hasPositionPermissionPosition() {
        // Returns true only when both coarse and fine location are granted.
        return EasyPermissions.hasPermissions(BaseApplication.getInstance(), positionPerms);
    }

    /**
     * Request permission checking if it is necessary.
     * 
     * @param context
     *            the context
     * @param requestCode
     *            the result code
     * @param message
     *            the message with the rationale
     * @param perms
     *            the permissions
     */
    private static <T extends Fragment & PermissionCallbacks> void requestPermission(final T context, int requestCode, String message, String... perms) {
        // check if the permission is required
        if (EasyPermissions.hasPermissions(BaseApplication.getInstance(), perms)) {
            // invoke callback
            context.onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            // execute request
            EasyPermissions.requestPermissions(context, message, requestCode, perms);
        }
    }

    /**
     * Request permission checking if it is necessary.
     * 
     * @param context
     *            the context
     * @param requestCode
     *            the result code
     * @param message
     *            the message with the rationale
     * @param perms
     *            the permissions
     */
    private static <T extends AppCompatActivity & PermissionCallbacks> void requestPermission(final T context, int requestCode, String message, String... perms) {
        // check if the permission is required
        if (EasyPermissions.hasPermissions(BaseApplication.getInstance(), perms)) {
            // invoke callback
            context.onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            // execute request
            EasyPermissions.requestPermissions(context, message, requestCode, perms);
        }
    }

    /**
     * Request position permission checking if it is necessary.
     * 
     * @param context
     *            the context
     * @param message
     *            the message
     */
    public static <T extends Fragment & PermissionCallbacks> void requestPermissionPosition(final T context, String message) {
        // When every permission is already granted, onPermissionsGranted is called at once on the
        // caller and no dialog is shown.
        requestPermission(context, RC_MAP_POSITION, message, positionPerms);
    }

    /**
     * Request position permission checking if it is necessary.
     * 
     * @param context
     *            the context
     * @param message
     *            the message
     */
    public static <T extends AppCompatActivity & PermissionCallbacks> void requestPermissionPosition(final T context, String message) {
        // Same behaviour as the fragment overload, for activities.
        requestPermission(context, RC_MAP_POSITION, message, positionPerms);
    }

    /**
     * Request camera and storage permissions checking if it is necessary.
     * 
     * @param context
     *            the context
     * @param message
     *            the message
     */
    public static <T extends Fragment & PermissionCallbacks> void requestCameraPermission(T context, String message) {
        // CAMERA and WRITE_EXTERNAL_STORAGE are requested together. The result arrives with
        // request code RC_CAMERA.
        requestPermission(context, RC_CAMERA, message, photocameraPerms);
    }
}
