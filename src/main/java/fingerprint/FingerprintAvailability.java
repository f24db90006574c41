/*
 * Reports whether the device has fingerprint hardware and whether any fingerprints are enrolled.
 * On API levels below 23, both checks return false. Each check first gets a fresh
 * FingerprintManager through the nested helper. The helper returns null when the manager should
 * not be used, and both checks treat null as false. Instances are made only through the static
 * factory and keep the context passed in.
 */
package fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

@Deprecated
public class FingerprintAvailability {
    private final Context appContext;

    private FingerprintAvailability(Context appContext) {
        this.appContext = appContext;
    }

    private static FingerprintManager getFingerprintManager(Context context) {
        return Api23Helper.getSystemFingerprintManager(context);
    }

    public static FingerprintAvailability create(Context context) {
        return new FingerprintAvailability(context);
    }

    public boolean hasEnrolledFingerprints() {
        // Below API 23, the answer is false without asking the system for anything.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        } else {
            FingerprintManager fingerprintManager = getFingerprintManager(this.appContext);
            // The null test short-circuits, so the helper's cast never receives null.
            return fingerprintManager != null && Api23Helper.hasEnrolledFingerprints(fingerprintManager);
        }
    }

    public boolean isHardwareDetected() {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        } else {
            FingerprintManager fingerprintManager = getFingerprintManager(this.appContext);
            return fingerprintManager != null && Api23Helper.isHardwareDetected(fingerprintManager);
        }
    }

    static class Api23Helper {
        /**
         * The argument is cast, so passing anything other than a FingerprintManager throws
         * ClassCastException.
         */
        static boolean isHardwareDetected(Object o) {
            return ((FingerprintManager) o).isHardwareDetected();
        }

        static boolean hasEnrolledFingerprints(Object o) {
            return ((FingerprintManager) o).hasEnrolledFingerprints();
        }

        // On API 23 the system feature flag is not checked
        public static FingerprintManager getSystemFingerprintManager(Context context) {
            if (Build.VERSION.SDK_INT == 23) {
                return context.getSystemService(FingerprintManager.class);
            }
            // From API 24 up, the service is returned only when the package manager reports the
            // fingerprint feature. Below 23, or when that feature is absent, the result is null.
            if (Build.VERSION.SDK_INT > 23 && context.getPackageManager().hasSystemFeature("android.hardware.fingerprint")) {
                return context.getSystemService(FingerprintManager.class);
            }
            return null;
        }
    }
}
