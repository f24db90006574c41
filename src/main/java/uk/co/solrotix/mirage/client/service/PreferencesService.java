/*
 * Loads every client setting from one libGDX Preferences store into fields when the service is
 * built, hands them out through getters, and writes each change back with an immediate flush in
 * the matching setter. Enum-like settings are stored as their integer id and turned back into
 * values with forId, two settings are plain booleans, and ignored players are kept as one
 * comma-joined string. Three loaders go through their setter, so building the service also writes
 * those values back, and on non-Android platforms it applies the window mode. Some setters have
 * side effects: the Android resolution updates static ClientConstants sizes, and the UI scale
 * resizes the open screens through MirageGame.
 */
package uk.co.solrotix.mirage.client.service;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;

import java.util.HashSet;

import uk.co.solrotix.mirage.client.ClientConstants;
import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.type.preference.AndroidUiResolutionPreference;
import uk.co.solrotix.mirage.client.type.preference.CameraZoomPreference;
import uk.co.solrotix.mirage.client.type.preference.DamageTextPreference;
import uk.co.solrotix.mirage.client.type.preference.EatingAndDrinkingPreference;
import uk.co.solrotix.mirage.client.type.preference.HealthBarSizePreference;
import uk.co.solrotix.mirage.client.type.preference.HotkeyLayoutPreference;
import uk.co.solrotix.mirage.client.type.preference.LightingQualityPreference;
import uk.co.solrotix.mirage.client.type.preference.LocalMessagePreference;
import uk.co.solrotix.mirage.client.type.preference.PlayerHpBarPreference;
import uk.co.solrotix.mirage.client.type.preference.PlayerNamePreference;
import uk.co.solrotix.mirage.client.type.preference.ShowHealthBarsPreference;
import uk.co.solrotix.mirage.client.type.preference.ShowNamesPreference;
import uk.co.solrotix.mirage.client.type.preference.UIScalePreference;
import uk.co.solrotix.mirage.client.type.preference.WorldFontScalePreference;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.menu.MenuScreen;

public class PreferencesService {

	/**
	 * Name of the store passed to Gdx.app.getPreferences; a different name opens a different
	 * store, where every loader finds no entry and falls back to its default.
	 */
	private static final String PREFERENCES_ID = "mirage_realms_prefs_0.4";

    /**
     * Keys inside the store, one per setting; a loader that finds no entry under its key uses its
     * default, so renaming a key loses the saved value.
     */
    private static final String LIGHTING_ENGINE_QUALITY_PREF = "lighting_engine_quality";
    private static final String SHOW_NAMES_PREF = "show_names";
    private static final String SHOW_HEALTH_BARS_PREF = "show_health_bars";
    private static final String HEALTH_BAR_SIZE_PREF = "health_bar_size_v1";
    private static final String WORLD_FONT_SCALE_PREF = "world_font_scale_v1";
    private static final String UI_SCALE_PREF = "ui_scale";
    private static final String DAMAGE_TEXT_PREF = "damage_text";
    private static final String EATING_AND_DRINKING = "eating_and_drinking";
    private static final String CAMERA_ZOOM = "camera_zoom";
    private static final String IGNORED_PLAYER_IDS_PREF = "ignored_player_ids";
    private static final String PLAYER_HP_BAR = "player_hp_bar";
    private static final String PLAYER_NAME = "player_name";
    private static final String ANDROID_UI_RESOLUTION = "android_ui_resolution";
    private static final String LOCAL_MESSAGE = "local_message";
    private static final String FULLSCREEN = "fullscreen";
    private static final String SHOW_HP_AND_MANA_LABELS = "show_hp_and_mana_labels";
    private static final String HOTKEY_LAYOUT = "hotkey_layout";

    /**
     * Obtained once in the constructor; every setter and the ignore-list methods write to it and
     * flush straight away.
     */
    private final Preferences preferences;
    /**
     * In-memory copy of the ignore list; each change rewrites the whole stored string from this
     * set.
     */
    private final HashSet<Integer> ignoredPlayerIds;
    /**
     * Used for the platform check in loadShowNamesPreference and to reach the screens in
     * setUiScalePreference, so it must be set before those run.
     */
    private final MirageGame mirageGame;

    private LightingQualityPreference lightingQualityPreference;
    private ShowNamesPreference showNamesPreference;
    private ShowHealthBarsPreference showHealthBarsPreference;
    private HealthBarSizePreference healthBarSizePreference;
    private WorldFontScalePreference worldFontScalePreference;
    private UIScalePreference uiScalePreference;
    private DamageTextPreference damageTextPreference;
    private EatingAndDrinkingPreference eatingAndDrinkingPreference;
    private CameraZoomPreference cameraZoomPreference;
    private PlayerHpBarPreference playerHpBarPreference;
    private PlayerNamePreference playerNamePreference;
    private AndroidUiResolutionPreference androidUiResolutionPreference;
    private LocalMessagePreference localMessagePreference;
    /**
     * These two settings are kept as raw booleans rather than preference types, and each has its
     * own key.
     */
    private boolean fullscreenPreference;
    private boolean showHpAndManaLabelsPreference;
    private HotkeyLayoutPreference hotkeyLayoutPreference;

    public LightingQualityPreference getLightingQualityPreference() {
        return lightingQualityPreference;
    }

    public ShowNamesPreference getShowNamesPreference() {
        return showNamesPreference;
    }

    public ShowHealthBarsPreference getShowHealthBarsPreference() {
        return showHealthBarsPreference;
    }

    public HealthBarSizePreference getHealthBarSizePreference() {
        return healthBarSizePreference;
    }

    public WorldFontScalePreference getWorldFontScalePreference() {
        return worldFontScalePreference;
    }

    public UIScalePreference getUiScalePreference() {
        return uiScalePreference;
    }

    public DamageTextPreference getDamageTextPreference() {
        return damageTextPreference;
    }

    public EatingAndDrinkingPreference getEatingAndDrinkingPreference() {
        return eatingAndDrinkingPreference;
    }

    public CameraZoomPreference getCameraZoomPreference() {
        return cameraZoomPreference;
    }

    public PlayerHpBarPreference getPlayerHpBarPreference() {
        return playerHpBarPreference;
    }

    public PlayerNamePreference getPlayerNamePreference() {
        return playerNamePreference;
    }

    public AndroidUiResolutionPreference getAndroidUiResolutionPreference() {
        return androidUiResolutionPreference;
    }

    public LocalMessagePreference getLocalMessagePreference() {
        return localMessagePreference;
    }

    public HotkeyLayoutPreference getHotkeyLayoutPreference() {
        return hotkeyLayoutPreference;
    }

    public boolean isFullscreenPreference() {
        return fullscreenPreference;
    }

    public boolean isShowHpAndManaLabelsPreference() {
        return showHpAndManaLabelsPreference;
    }

    /**
     * Order matters: preferences is assigned before any loader because each one reads it, and
     * mirageGame before loadShowNamesPreference, which asks it for the application type. Loaders
     * that call setters flush during construction.
     */
    public PreferencesService(MirageGame mirageGame) {
        this.mirageGame = mirageGame;
        this.preferences = Gdx.app.getPreferences(PREFERENCES_ID);
        ignoredPlayerIds = loadIgnoredPlayerIds();
        lightingQualityPreference = loadLightingQualityPreference();
        showNamesPreference = loadShowNamesPreference();
        showHealthBarsPreference = loadShowHealthBarsPreference();
        healthBarSizePreference = loadHealthBarSizePreference();
        worldFontScalePreference = loadWorldFontScalePreference();
        uiScalePreference = loadUIScalePreference();
        damageTextPreference = loadDamageTextPreference();
        eatingAndDrinkingPreference = loadEatingAndDrinkingPreference();
        cameraZoomPreference = loadCameraZoomPreference();
        playerHpBarPreference = loadPlayerHpBarPreference();
        playerNamePreference = loadPlayerNamePreference();
        androidUiResolutionPreference = loadAndroidUiResolutionPreference();
        localMessagePreference = loadLocalMessagePreference();
        fullscreenPreference = loadFullscreenPreference();
        showHpAndManaLabelsPreference = loadShowHpAndManaLabelsPreference();
        hotkeyLayoutPreference = loadHotkeyLayoutPreference();
    }

    /**
     * Falls back to Q_E_R when no entry exists. Unlike most loaders it passes the result through
     * the setter, so even the default is written and flushed, and the field is set here before the
     * constructor assigns the same value again.
     */
    private HotkeyLayoutPreference loadHotkeyLayoutPreference() {
        HotkeyLayoutPreference hotkeyLayoutPreference = HotkeyLayoutPreference.Q_E_R;
        if(this.preferences.contains(HOTKEY_LAYOUT)) {
            hotkeyLayoutPreference = HotkeyLayoutPreference.forId(this.preferences.getInteger(HOTKEY_LAYOUT));
        }
        setHotkeyLayoutPreference(hotkeyLayoutPreference);
        return hotkeyLayoutPreference;
    }

    /**
     * Stores the value's id rather than its name, so the integer written here must be one that
     * forId maps back on the next start.
     */
    public void setHotkeyLayoutPreference(HotkeyLayoutPreference hotkeyLayoutPreference) {
        this.hotkeyLayoutPreference = hotkeyLayoutPreference;
        this.preferences.putInteger(HOTKEY_LAYOUT, hotkeyLayoutPreference.id);
        this.preferences.flush();
    }

    public void setShowHpAndManaLabelsPreference(boolean showHpAndManaLabelsPreference) {
        this.showHpAndManaLabelsPreference = showHpAndManaLabelsPreference;
        this.preferences.putBoolean(SHOW_HP_AND_MANA_LABELS, showHpAndManaLabelsPreference);
        this.preferences.flush();
    }

    /**
     * Defaults to showing the labels when nothing is stored, and writes the result back through
     * the setter like the hotkey loader.
     */
    private boolean loadShowHpAndManaLabelsPreference() {
        boolean showHpAndManaLabels = true;
        if(this.preferences.contains(SHOW_HP_AND_MANA_LABELS)) {
            showHpAndManaLabels = this.preferences.getBoolean(SHOW_HP_AND_MANA_LABELS);
        }
        setShowHpAndManaLabelsPreference(showHpAndManaLabels);
        return showHpAndManaLabels;
    }

    /**
     * Saves the flag first, then changes the display: false switches to a window of the
     * ClientConstants default desktop size, true goes fullscreen in the mode returned by
     * getDisplayMode. loadFullscreenPreference also runs this at startup on non-Android platforms.
     */
    public void setFullscreenPreference(boolean fullscreenPreference) {
        this.fullscreenPreference = fullscreenPreference;
        this.preferences.putBoolean(FULLSCREEN, fullscreenPreference);
        this.preferences.flush();
        // Read before the branch but used only by the fullscreen case.
        Graphics.DisplayMode displayMode = Gdx.graphics.getDisplayMode();
        if(!fullscreenPreference) {
            Gdx.graphics.setWindowedMode(ClientConstants.DEFAULT_DESKTOP_WIDTH, ClientConstants.DEFAULT_DESKTOP_HEIGHT);
        } else {
            Gdx.graphics.setFullscreenMode(displayMode);
        }
    }

    /**
     * On Android it returns false at once, without reading the store or calling the setter, so no
     * window-mode call is made there and any stored value stays as it was. Elsewhere a missing
     * entry means windowed.
     */
    private boolean loadFullscreenPreference() {
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            return false;
        }
        boolean fullscreen = false;
        if(this.preferences.contains(FULLSCREEN)) {
            fullscreen = this.preferences.getBoolean(FULLSCREEN);
        }
        setFullscreenPreference(fullscreen);
        return fullscreen;
    }

    /**
     * Besides saving the id, updates the static ClientConstants width and height so code that
     * reads those constants gets the new size.
     */
    public void setAndroidUiResolutionPreference(AndroidUiResolutionPreference androidUiResolutionPreference) {
        this.androidUiResolutionPreference = androidUiResolutionPreference;
        ClientConstants.ANDROID_RES_HEIGHT = androidUiResolutionPreference.height;
        ClientConstants.ANDROID_RES_WIDTH = androidUiResolutionPreference.width;
        this.preferences.putInteger(ANDROID_UI_RESOLUTION, androidUiResolutionPreference.id);
        this.preferences.flush();
    }

    /**
     * Default chain: 800x480, replaced by 1024x600 when ClientConstants.IS_TABLET is set, and a
     * stored id overrides both. For example, a tablet with no entry ends up at 1024x600. It
     * updates the constants like the setter but does not write to the store.
     */
    private AndroidUiResolutionPreference loadAndroidUiResolutionPreference() {
        AndroidUiResolutionPreference androidUiResolutionPreference = AndroidUiResolutionPreference.RES_800x480;
        if(ClientConstants.IS_TABLET) {
            androidUiResolutionPreference = AndroidUiResolutionPreference.RES_1024x600;
        }
        if(this.preferences.contains(ANDROID_UI_RESOLUTION)) {
            androidUiResolutionPreference = AndroidUiResolutionPreference.forId(this.preferences.getInteger(ANDROID_UI_RESOLUTION));
        }
        ClientConstants.ANDROID_RES_HEIGHT = androidUiResolutionPreference.height;
        ClientConstants.ANDROID_RES_WIDTH = androidUiResolutionPreference.width;
        return androidUiResolutionPreference;
    }

    public void setPlayerHpBarPreference(PlayerHpBarPreference playerHpBarPreference) {
        this.playerHpBarPreference = playerHpBarPreference;
        this.preferences.putInteger(PLAYER_HP_BAR, playerHpBarPreference.id);
        this.preferences.flush();
    }

    /**
     * Same pattern as most loaders below: a stored id is mapped through forId, otherwise the
     * default is returned, and nothing is written until the setter is called.
     */
    private PlayerHpBarPreference loadPlayerHpBarPreference() {
        PlayerHpBarPreference defaultValue = PlayerHpBarPreference.NO;
        return this.preferences.contains(PLAYER_HP_BAR) ? PlayerHpBarPreference.forId(this.preferences.getInteger(PLAYER_HP_BAR)) : defaultValue;
    }

    public void setPlayerNamePreference(PlayerNamePreference playerNamePreference) {
        this.playerNamePreference = playerNamePreference;
        this.preferences.putInteger(PLAYER_NAME, playerNamePreference.id);
        this.preferences.flush();
    }

    private PlayerNamePreference loadPlayerNamePreference() {
        PlayerNamePreference defaultValue = PlayerNamePreference.NO;
        return this.preferences.contains(PLAYER_NAME) ? PlayerNamePreference.forId(this.preferences.getInteger(PLAYER_NAME)) : defaultValue;
    }

    public void setLocalMessagePreference(LocalMessagePreference localMessagePreference) {
        this.localMessagePreference = localMessagePreference;
        this.preferences.putInteger(LOCAL_MESSAGE, localMessagePreference.id);
        this.preferences.flush();
    }

    private LocalMessagePreference loadLocalMessagePreference() {
        LocalMessagePreference defaultValue = LocalMessagePreference.ON_VOCATION_COLOURS;
        return this.preferences.contains(LOCAL_MESSAGE) ? LocalMessagePreference.forId(this.preferences.getInteger(LOCAL_MESSAGE)) : defaultValue;
    }

    public void setCameraZoomPreference(CameraZoomPreference cameraZoomPreference) {
        this.cameraZoomPreference = cameraZoomPreference;
        this.preferences.putInteger(CAMERA_ZOOM, cameraZoomPreference.id);
        this.preferences.flush();
    }

    private CameraZoomPreference loadCameraZoomPreference() {
        CameraZoomPreference defaultValue = CameraZoomPreference.DEFAULT;
        return this.preferences.contains(CAMERA_ZOOM) ? CameraZoomPreference.forId(this.preferences.getInteger(CAMERA_ZOOM)) : defaultValue;
    }

    public void setEatingAndDrinkingPreference(EatingAndDrinkingPreference eatingAndDrinkingPreference) {
        this.eatingAndDrinkingPreference = eatingAndDrinkingPreference;
        this.preferences.putInteger(EATING_AND_DRINKING, eatingAndDrinkingPreference.id);
        this.preferences.flush();
    }

    private EatingAndDrinkingPreference loadEatingAndDrinkingPreference() {
        EatingAndDrinkingPreference defaultValue = EatingAndDrinkingPreference.EVERYONE;
        return this.preferences.contains(EATING_AND_DRINKING) ? EatingAndDrinkingPreference.forId(this.preferences.getInteger(EATING_AND_DRINKING)) : defaultValue;
    }

    public void setDamageTextPreference(DamageTextPreference damageTextPreference) {
        this.damageTextPreference = damageTextPreference;
        this.preferences.putInteger(DAMAGE_TEXT_PREF, damageTextPreference.id);
        this.preferences.flush();
    }

    private DamageTextPreference loadDamageTextPreference() {
        DamageTextPreference defaultValue = DamageTextPreference.EVERYONE;
        return this.preferences.contains(DAMAGE_TEXT_PREF) ? DamageTextPreference.forId(this.preferences.getInteger(DAMAGE_TEXT_PREF)) : defaultValue;
    }

    /**
     * Default is 100 percent; the setter below re-lays-out the screens, this loader does not.
     */
    private UIScalePreference loadUIScalePreference() {
        UIScalePreference defaultValue = UIScalePreference.PC_100_PERCENT;
        return this.preferences.contains(UI_SCALE_PREF) ? UIScalePreference.forId(this.preferences.getInteger(UI_SCALE_PREF)) : defaultValue;
    }

    /**
     * After saving, resizes whichever of the in-game and menu screens MirageGame returns, at the
     * current window size, so their layout picks up the new scale without waiting for a window
     * resize event; either screen may be null, and then it is skipped.
     */
    public void setUiScalePreference(UIScalePreference uiScalePreference) {
        this.uiScalePreference = uiScalePreference;
        this.preferences.putInteger(UI_SCALE_PREF, uiScalePreference.id);
        this.preferences.flush();
        IngameScreen ingameScreen = this.mirageGame.getIngameScreen();
        if(ingameScreen != null) {
            ingameScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        MenuScreen menuScreen = this.mirageGame.getMenuScreen();
        if(menuScreen != null) {
            menuScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    private WorldFontScalePreference loadWorldFontScalePreference() {
        // Default world font scale is 200 percent when no entry exists.
        WorldFontScalePreference defaultValue = WorldFontScalePreference.SCALE_200_PERCENT;
        return this.preferences.contains(WORLD_FONT_SCALE_PREF) ? WorldFontScalePreference.forId(this.preferences.getInteger(WORLD_FONT_SCALE_PREF)) : defaultValue;
    }

    public void setWorldFontScalePreference(WorldFontScalePreference worldFontScalePreference) {
        this.worldFontScalePreference = worldFontScalePreference;
        this.preferences.putInteger(WORLD_FONT_SCALE_PREF, worldFontScalePreference.id);
        this.preferences.flush();
    }

    private HealthBarSizePreference loadHealthBarSizePreference() {
        HealthBarSizePreference defaultValue = HealthBarSizePreference.STANDARD;
        return this.preferences.contains(HEALTH_BAR_SIZE_PREF) ? HealthBarSizePreference.forId(this.preferences.getInteger(HEALTH_BAR_SIZE_PREF)) : defaultValue;
    }

    public void setHealthBarSizePreference(HealthBarSizePreference healthBarSizePreference) {
        this.healthBarSizePreference = healthBarSizePreference;
        this.preferences.putInteger(HEALTH_BAR_SIZE_PREF, healthBarSizePreference.id);
        this.preferences.flush();
    }

    private ShowHealthBarsPreference loadShowHealthBarsPreference() {
        ShowHealthBarsPreference defaultValue = ShowHealthBarsPreference.INJURED_CREATURES;
        return this.preferences.contains(SHOW_HEALTH_BARS_PREF) ? ShowHealthBarsPreference.forId(this.preferences.getInteger(SHOW_HEALTH_BARS_PREF)) : defaultValue;
    }

    public void setShowHealthBarsPreference(ShowHealthBarsPreference showHealthBarsPreference) {
        this.showHealthBarsPreference = showHealthBarsPreference;
        this.preferences.putInteger(SHOW_HEALTH_BARS_PREF, showHealthBarsPreference.id);
        this.preferences.flush();
    }

    private ShowNamesPreference loadShowNamesPreference() {
        // Default depends on the platform: Desktop shows names for everyone, any other type shows
        // monsters and target. A stored id overrides either. The type comes from mirageGame here,
        // not from Gdx.app as in the fullscreen loader.
        ShowNamesPreference defaultValue = ShowNamesPreference.MONSTERS_AND_TARGET;
        if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            defaultValue = ShowNamesPreference.EVERYONE;
        }

        return this.preferences.contains(SHOW_NAMES_PREF) ? ShowNamesPreference.forId(this.preferences.getInteger(SHOW_NAMES_PREF)) : defaultValue;
    }
    public void setShowNamesPreference(ShowNamesPreference showNamesPreference) {
        this.showNamesPreference = showNamesPreference;
        this.preferences.putInteger(SHOW_NAMES_PREF, showNamesPreference.id);
        this.preferences.flush();
    }

    private LightingQualityPreference loadLightingQualityPreference() {
        LightingQualityPreference defaultValue = LightingQualityPreference.HIGHEST;
        return this.preferences.contains(LIGHTING_ENGINE_QUALITY_PREF) ? LightingQualityPreference.forId(this.preferences.getInteger(LIGHTING_ENGINE_QUALITY_PREF)) : defaultValue;
    }

    public void setLightingQualityPreference(LightingQualityPreference lightingQualityPreference) {
        this.lightingQualityPreference = lightingQualityPreference;
        this.preferences.putInteger(LIGHTING_ENGINE_QUALITY_PREF, lightingQualityPreference.id);
        this.preferences.flush();
    }

    /**
     * The set keeps one copy of each id, so ignoring a player twice leaves one entry, though the
     * store is still rewritten.
     */
    public void ignorePlayer(int playerId) {
        this.ignoredPlayerIds.add(playerId);
        persistIgnoredPlayerIds();
    }

    /**
     * Removing an id that is not in the set changes nothing but still rewrites and flushes the
     * store.
     */
    public void unignorePlayer(int playerId) {
        this.ignoredPlayerIds.remove(playerId);
        persistIgnoredPlayerIds();
    }

    /**
     * Checks only the in-memory set; the store is not read again after construction.
     */
    public boolean isPlayerIgnored(int playerId) {
        return this.ignoredPlayerIds.contains(playerId);
    }

    /**
     * Splits the stored string on commas and keeps each piece that Integer.valueOf accepts. For
     * example "12,7," splits into "12" and "7", because Java's split drops trailing empty strings,
     * and gives the set {12, 7}; a piece such as "x" or " 5" throws and is left out.
     */
    private HashSet<Integer> loadIgnoredPlayerIds() {
        HashSet<Integer> ignoredPlayerIds = new HashSet<Integer>();
        if(this.preferences.contains(IGNORED_PLAYER_IDS_PREF)) {
            String[] splitPlayerIds = this.preferences.getString(IGNORED_PLAYER_IDS_PREF).split(",");
            for(int i = 0; i < splitPlayerIds.length; i++) {
                try {
                    int playerId = Integer.valueOf(splitPlayerIds[i]);
                    ignoredPlayerIds.add(playerId);
                } catch(Exception ex) {
                    // Malformed entries are skipped
                }
            }
        }
        return ignoredPlayerIds;
    }

    /**
     * Writes every id followed by a comma, so {12, 7} becomes "12,7," or "7,12,", in the set's
     * iteration order rather than the order the ids were added; the trailing comma is dropped
     * again by split when loading. An empty set stores an empty string.
     */
    private void persistIgnoredPlayerIds() {
        StringBuilder ignoredPlayers = new StringBuilder();

        for(Integer i : this.ignoredPlayerIds) {
            ignoredPlayers.append(i + ",");
        }

        this.preferences.putString(IGNORED_PLAYER_IDS_PREF, ignoredPlayers.toString());
        this.preferences.flush();

    }
}
