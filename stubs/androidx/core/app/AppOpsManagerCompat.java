// Stand-in for AndroidX Core's AppOpsManagerCompat (androidx.core:core is served from Google's
// Maven repository, not Maven Central). Only what brasaVex.PermissionChecker calls, answered by the
// platform's AppOpsManager.
package androidx.core.app;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsManagerCompat {

    private AppOpsManagerCompat() {
    }

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxyOpNoThrow(Context context, String op, String proxiedPackageName) {
        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
        return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }

    /** Checks the op for the proxied uid and package, then notes the proxy op for the caller. */
    public static int checkOrNoteProxyOp(Context context, int proxiedUid, String op, String proxiedPackageName) {
        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
        int mode = appOpsManager.checkOpNoThrow(op, proxiedUid, proxiedPackageName);
        if (mode != AppOpsManager.MODE_ALLOWED) {
            return mode;
        }
        return appOpsManager.noteProxyOpNoThrow(op, context.getOpPackageName());
    }
}
