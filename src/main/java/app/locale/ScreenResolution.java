/*
 * Lists the supported screen resolutions, each with a stored code, a label, a width and a height,
 * and maps a stored code back to its entry. When no entry matches, the lookup picks a default
 * based on GameConfig.debugOverlay.
 */
package app.locale;

import app.config.GameConfig;

public enum ScreenResolution {

    /**
     * Codes run from 0 to 9 in declaration order, so each one equals ordinal(), but fromCode
     * compares the code field and not the position.
     */
    RES_800x480(0, "800x480", 800, 480),
    RES_854x480(1, "854x480", 854, 480),
    RES_960x540(2, "960x540", 960, 540),
    RES_960x590(3, "960x590", 960, 590),
    RES_1024x600(4, "1024x600", 1024, 600),
    RES_1136x640(5, "1136x640", 1136, 640),
    RES_1280x720(6, "1280x720", 1280, 720),
    RES_1334x750(7, "1334x750", 1334, 750),
    RES_1480x720(8, "1480x720", 1480, 720),
    RES_1920x1080(9, "1920x1080", 1920, 1080);

    public int code;
    public String label;
    public int width;
    public int height;

    private ScreenResolution(int code, String label, int width, int height) {
        this.code = code;
        this.label = label;
        this.width = width;
        this.height = height;
    }

    /**
     * For example, code 6 returns RES_1280x720, while code 10 or -1 returns RES_1024x600 when the
     * flag is set and RES_960x540 otherwise.
     */
    public static final ScreenResolution fromCode(int code) {
        ScreenResolution[] values = values();
        for (ScreenResolution res : values) {
            if (res.code == code) {
                return res;
            }
        }
        // Unknown code: the default depends on the configuration flag
        if (GameConfig.debugOverlay) {
            return RES_1024x600;
        } else {
            return RES_960x540;
        }
    }

    @Override
    public String toString() {
        return label;
    }
}
