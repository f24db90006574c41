/*
 * Checks a permission in two stages: first the runtime grant, then the app-op tied to that
 * permission. The result is 0 when both allow it, -1 when the permission is denied or no package
 * can be found, and -2 when the app-op refuses.
 */
package brasaVex;

import android.content.Context;

import androidx.core.app.AppOpsManagerCompat;

import app.callbacks.ObjectUtils;

public final class PermissionChecker {
    public static int checkPermission(Context context, String str) {
        return checkPermissionAndOp(context, str, android.os.Process.myPid(), android.os.Process.myUid(),
                context.getPackageName());
    }

    public static int checkPermissionAndOp(Context context, String str, int i, int i2, String str2) {
        if (context.checkPermission(str, i, i2) == -1) {
            return -1;
        }
        String permissionToOp = AppOpsManagerCompat.permissionToOp(str);
        // A permission with no matching app-op is decided by the runtime grant alone.
        if (permissionToOp == null) {
            return 0;
        }
        // When no package name is given, the first package registered for the uid is used; a uid
        // with no packages is denied.
        if (str2 == null) {
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(i2);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            str2 = packagesForUid[0];
        }
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // The calling app itself is checked directly; any other package is noted as a proxy op
        int opResult = myUid == i2 && ObjectUtils.equal(packageName, str2)
                ? AppOpsManagerCompat.checkOrNoteProxyOp(context, i2, permissionToOp, str2)
                : AppOpsManagerCompat.noteProxyOpNoThrow(context, permissionToOp, str2);
        // Any op mode other than allowed becomes -2, keeping it apart from a plain permission
        // denial.
        return opResult == 0 ? 0 : -2;
    }
}
