/*
 * Asset locations as constants: file paths are built from the ui and graphics directory prefixes,
 * and atlas region names sit alongside them.
 */
package uk.co.solrotix.mirage.client;

public interface AssetConstants {

    final String UI_DIRECTORY = "ui/";
    final String GRAPHICS_DIRECTORY = "graphics/";

    final String MENU_DIRECTORY = UI_DIRECTORY + "menu/";
    final String MENU_ATLAS = MENU_DIRECTORY + "menu.atlas";
    final String MENU_PARALLAX_CLOUDS_PNG = MENU_DIRECTORY + "parallax-clouds.png";

    /**
     * Plain region names with no directory prefix; layer 2 has a base region plus numbered frames
     * 2 to 6.
     */
    final String MENU_LAYER_2_REGION = "layer-2";
    final String MENU_LAYER_2_FRAME_2_REGION = "layer-2-2";
    final String MENU_LAYER_2_FRAME_3_REGION = "layer-2-3";
    final String MENU_LAYER_2_FRAME_4_REGION = "layer-2-4";
    final String MENU_LAYER_2_FRAME_5_REGION = "layer-2-5";
    final String MENU_LAYER_2_FRAME_6_REGION = "layer-2-6";
    final String MENU_LAYER_3_REGION = "layer-3";
    final String MENU_LAYER_4_REGION = "layer-4";

    final String SPLASH_DIRECTORY = UI_DIRECTORY + "splash/";
    final String SPLASH_ATLAS = SPLASH_DIRECTORY + "splash.atlas";
    final String SPLASH_LOADING_LOGO_REGION = "loading-logo";

}
