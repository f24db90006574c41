// Stand-in for AndroidX Core's NotificationManagerCompat (androidx.core:core is served from
// Google's Maven repository, not Maven Central). Only what brasaVex.ContextUtils calls: whether
// the user lets this app post notifications, as the platform's NotificationManager reports it.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    private final NotificationManager notificationManager;

    private NotificationManagerCompat(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() {
        return notificationManager.areNotificationsEnabled();
    }
}
