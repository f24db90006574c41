/*
 * Client-wide static settings that cannot be instantiated and that also carry EngineConstants:
 * sprite size, camera tiles, menu background size, server endpoint, default resolutions and a
 * tablet flag. Non-final fields may be reassigned at runtime.
 */
package uk.co.solrotix.mirage.client;

import uk.co.solrotix.mirage.shared.EngineConstants;

public final class ClientConstants implements EngineConstants {

    final public static int SPRITE_SIZE = 16 + 2;

    private ClientConstants() {};

    /**
     * The number of tiles used by the camera.
     */
    public static float CAMERA_TILES = 9f;

    public static int MAIN_MENU_BACKGROUND_WIDTH = 480;
    public static int MAIN_MENU_BACKGROUND_HEIGHT = 270;

    final public static String SERVER_ADDRESS = "203.0.113.10";

    final public static int SERVER_PORT = 1337;

    public static int DEFAULT_DESKTOP_WIDTH = 960;
    public static int DEFAULT_DESKTOP_HEIGHT = 640;

    public static int ANDROID_RES_WIDTH = 540;
    public static int ANDROID_RES_HEIGHT = 960;

    public static boolean IS_TABLET = false;

}
