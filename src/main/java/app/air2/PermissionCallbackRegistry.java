/*
 * Static register method for permission callbacks; its empty body does nothing.
 */
package app.air2;

public final class PermissionCallbackRegistry {

    public static void register(PermissionHelper.PermissionCallback callback) {
    }
}
