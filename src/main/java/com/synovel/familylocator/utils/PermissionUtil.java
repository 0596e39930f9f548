/*
 * Checks the array handed to a permission-request callback. An empty array, which arrives when the
 * request is interrupted, counts as denied.
 */
package com.synovel.familylocator.utils;

import android.content.pm.PackageManager;

public final class PermissionUtil {

    /**
     * True only when there is at least one result and every one is granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
