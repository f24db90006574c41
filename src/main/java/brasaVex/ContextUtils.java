/*
 * Static helpers that work through an Android Context to fetch colours and drawables, start
 * activities and check a permission. A branch on the API level is taken only where the platform
 * calls differ.
 */
package brasaVex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.callbacks.ObjectUtils;
import app.graphics.DrawBatch;

@SuppressLint({"PrivateConstructorForUtilityClass"})
public class ContextUtils {
    private static final Object lock = new Object();

    public static ColorStateList getColorStateList(Context context, int i) {
        return DrawBatch.getColorStateList(context.getResources(), i, context.getTheme());
    }

    public static int getColor(Context context, int i) {
        // On API 23 and above, Context.getColor resolves the colour against the context's theme.
        // Older levels fall back to the theme-less Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23) {
            return ColorHelperApi23.getColor2(context, i);
        }
        return context.getResources().getColor(i);
    }

    @Deprecated
    public static void startActivityCompat(Context context, Intent intent, Bundle bundle) {
        context.startActivity(intent, bundle);
    }

    static class DrawableHelperApi21 {
        static Drawable getDrawable(Context context, int i) {
            return context.getDrawable(i);
        }
    }

    static class ColorHelperApi23 {
        static int getColor2(Context context, int i) {
            return context.getColor(i);
        }
    }

    // This always goes through Context.getDrawable, an API 21 call, with no branch for older
    // levels.
    public static Drawable getDrawable(Context context, int i) {
        return DrawableHelperApi21.getDrawable(context, i);
    }

    public static boolean startActivities(Context context, Intent[] intentArr, Bundle bundle) {
        context.startActivities(intentArr, bundle);
        // The result is always true; a failure to start the activities would come from the
        // platform call, not from this return value.
        return true;
    }

    public static int checkPermissionStatus(Context context, String str) {
        ObjectUtils.requireNonNull(str, "permission must be non-null");
        // Before API 33 the notification permission maps to the notifications-enabled setting
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", str)) {
            // Notifications being enabled counts as granted (0), and disabled counts as denied
            // (-1).
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                return 0;
            }
            return -1;
        }
        // Every other case is checked against this process's own pid and uid.
        return context.checkPermission(str, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
