/*
 * Loads the client's preferences from one libGDX Preferences store when constructed, keeps the
 * current values in fields, and writes each change straight back. The constructor runs one loader
 * per setting. Each loader reads its key when present and otherwise picks a default, and several
 * defaults depend on whether the client runs on Android or desktop. Setters update the field, put
 * the value under the same key the loader reads, and flush at once. Some setters also act outside
 * the store: resolution writes GameConfig's size statics, fullscreen switches the display mode,
 * and UI scale resizes the open screens. Login data and the ignored-player list share the store;
 * the list is kept as a set and saved as a comma-separated string.
 */
package game.util;

import app.config.GameConfig;
import app.ClientGame;
import app.input.base.GameScreen;
import app.locale.AffectedTargets;
import app.locale.DisplayScale;
import app.locale.GraphicsQuality;
import app.locale.HotkeySet;
import app.locale.Language;
import app.locale.NameColourMode;
import app.locale.ScreenResolution;
import app.locale.TargetFilter;
import app.locale.TextSize;
import app.locale.TooltipTrigger;
import app.locale.UiScale;
import app.locale.ViewSize;
import app.locale.Visibility;
import app.locale.YesNo;
import app.locale.YesNoOption;
import app.locale.ZoomLevel;
import app.menu.MenuScreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;

import java.util.HashSet;
import java.util.Locale;

import lombok.Getter;

/**
 * Stores local client preferences such as graphics, input, chat and other
 * UI-facing settings, along with the remembered login data.
 */
public class GameSettings {
    /**
     * Used by the loaders for platform checks and by setUiScale to find the open screens, so it
     * must be assigned before any loader runs.
     */
    private final ClientGame client;
    /**
     * Every key read or written by this class lives in this one store.
     */
    private final Preferences prefs;
    /**
     * In-memory copy of the ignore list, loaded once at construction; every add or remove rewrites
     * the whole stored list from this set.
     */
    private final HashSet<Integer> ignoredPlayerIds;
    @Getter
    private GraphicsQuality lightingQuality;
    @Getter
    private AffectedTargets nameVisibility;
    @Getter
    private TargetFilter healthBarVisibility;
    @Getter
    private TextSize healthBarSize;
    @Getter
    private UiScale fontScale;
    @Getter
    private DisplayScale uiScale;
    @Getter
    private AffectedTargets damageTextVisibility;
    @Getter
    private Visibility eatingAndDrinking;
    @Getter
    private ZoomLevel cameraZoom;
    @Getter
    private YesNoOption hpBarMode;
    @Getter
    private YesNo playerNameMode;
    @Getter
    private ScreenResolution uiResolution;
    @Getter
    private NameColourMode localMessageColours;
    @Getter
    private boolean fullscreen;
    @Getter
    private boolean showHpAndManaLabels;
    @Getter
    private HotkeySet hotkeyLayout;
    /**
     * Has no Lombok getter; getStackTextSize below exposes it.
     */
    private ViewSize stackTextSize;
    @Getter
    private TooltipTrigger tooltips;
    @Getter
    private boolean showPlayerLevelsInChat;
    @Getter
    private boolean showPlayerListInChat;
    @Getter
    private Language language;

    /**
     * Order matters: client and prefs are assigned first because every loader reads prefs and
     * several query the platform type through client.
     */
    public GameSettings(final ClientGame gameClient) {
        this.client = gameClient;
        // Must come before all the load calls below, since each one reads from this store.
        this.prefs = Gdx.app.getPreferences("m_data");
        this.ignoredPlayerIds = this.loadIgnoredPlayerIds();
        this.lightingQuality = this.loadLightingQuality();
        this.nameVisibility = this.loadNameVisibility();
        this.healthBarVisibility = this.loadHealthBarVisibility();
        this.healthBarSize = this.loadHealthBarSize();
        this.fontScale = this.loadFontScale();
        this.uiScale = this.loadUiScale();
        this.damageTextVisibility = this.loadDamageTextVisibility();
        this.eatingAndDrinking = this.loadEatingAndDrinking();
        this.cameraZoom = this.loadCameraZoom();
        this.hpBarMode = this.loadHpBarMode();
        this.playerNameMode = this.loadPlayerNameMode();
        this.uiResolution = this.loadUiResolution();
        this.localMessageColours = this.loadLocalMessageColours();
        // When the stored flag is true on a non-Android platform, this switches the display to
        // fullscreen during construction.
        this.fullscreen = this.loadFullscreen();
        this.showHpAndManaLabels = this.loadShowHpAndManaLabels();
        // The loader also writes the resolved layout back to the store through setHotkeyLayout.
        this.hotkeyLayout = this.loadHotkeyLayout();
        this.stackTextSize = this.loadStackTextSize();
        this.tooltips = this.loadTooltips();
        this.showPlayerLevelsInChat = this.loadShowPlayerLevelsInChat();
        this.showPlayerListInChat = this.loadShowPlayerListInChat();
        this.language = this.loadLanguage();
        // Runs only after the current store has been fully read, so clearing the older stores
        // cannot affect the values loaded above.
        this.clearLegacyPreferences();
    }

    private GraphicsQuality loadLightingQuality() {
        final GraphicsQuality defaultQuality = GraphicsQuality.HIGHEST;
        // Every loader of this shape checks contains first, so a missing key yields the default
        // instead of getInteger's fallback of zero; a present key is mapped back to the enum by
        // its stored int.
        return this.prefs.contains("lighting_engine_quality")
            ? GraphicsQuality.fromValue(this.prefs.getInteger("lighting_engine_quality"))
            : defaultQuality;
    }

    private TooltipTrigger loadTooltips() {
        final TooltipTrigger defaultTooltips = TooltipTrigger.HOVER;
        return this.prefs.contains("tooltips")
            ? TooltipTrigger.fromValue(this.prefs.getInteger("tooltips"))
            : defaultTooltips;
    }

    private HotkeySet loadHotkeyLayout() {
        HotkeySet layout = HotkeySet.Q_E_R;
        if (this.prefs.contains("hotkey_layout")) {
            layout = HotkeySet.fromValue(this.prefs.getInteger("hotkey_layout"));
        }
        // Persists the layout even when it is only the default, so a first start stores Q_E_R at
        // once; the call also sets the field, which the constructor then assigns the same value.
        this.setHotkeyLayout(layout);
        return layout;
    }

    private boolean loadShowPlayerListInChat() {
        // Sets the field directly as well as returning it; the result is false when the key is
        // absent.
        this.showPlayerListInChat = false;
        if (this.prefs.contains("show_player_list_chat")) {
            this.showPlayerListInChat = this.prefs.getBoolean("show_player_list_chat");
        }
        return this.showPlayerListInChat;
    }

    private boolean loadFullscreen() {
        // On Android the stored flag is ignored and the display is never touched.
        if (this.client.getPlatformType() == Application.ApplicationType.Android) {
            return false;
        }
        // A missing key counts as false because of the short-circuit.
        boolean enabled = this.prefs.contains("fullscreen")
            && this.prefs.getBoolean("fullscreen");
        // The false path returns without calling setFullscreen, so no windowed-mode switch happens
        // at startup.
        if (!enabled) {
            return false;
        }
        // Reached only when the flag is true; this re-stores the same value and switches the
        // display to fullscreen at its current mode.
        this.setFullscreen(enabled);
        return enabled;
    }

    private HashSet<Integer> loadIgnoredPlayerIds() {
        final HashSet<Integer> ignoredIds = new HashSet<>();
        if (this.prefs.contains("ignored_player_ids")) {
            // Java's split drops trailing empty strings, so a stored "12,7," yields ["12", "7"],
            // which matches the trailing comma that saveIgnoredPlayerIds writes.
            final String[] splitValues = this.prefs.getString("ignored_player_ids").split(",");
            for (final String value : splitValues) {
                try {
                    // Entries that fail to parse are skipped without stopping the loop; an empty
                    // stored string splits to one empty entry, which throws and is dropped,
                    // leaving an empty set.
                    ignoredIds.add(Integer.valueOf(value));
                } catch (final Exception ignored) {
                }
            }
        }
        return ignoredIds;
    }

    private ZoomLevel loadCameraZoom() {
        final ZoomLevel defaultZoom = ZoomLevel.DEFAULT;
        return this.prefs.contains("camera_zoom_v1")
            ? ZoomLevel.fromValue(this.prefs.getInteger("camera_zoom_v1"))
            : defaultZoom;
    }

    private void saveIgnoredPlayerIds() {
        final StringBuilder idString = new StringBuilder();
        for (final Integer id : this.ignoredPlayerIds) {
            // Each id is followed by a comma. For example, {4, 15} becomes "4,15," in HashSet
            // iteration order, so the stored order is not stable.
            idString.append(id + ",");
        }
        // An empty set stores an empty string rather than removing the key; the loader reads that
        // back as an empty set.
        this.prefs.putString("ignored_player_ids", idString.toString());
        this.prefs.flush();
    }

    private UiScale loadFontScale() {
        // Android defaults to 200 percent and every other platform to 100 percent, unless a value
        // is stored.
        final UiScale defaultScale = this.client.getPlatformType() == Application.ApplicationType.Android ? UiScale.SCALE_200_PERCENT : UiScale.SCALE_100_PERCENT;
        return this.prefs.contains("world_font_scale_v1")
            ? UiScale.fromValue(this.prefs.getInteger("world_font_scale_v1"))
            : defaultScale;
    }

    private TextSize loadHealthBarSize() {
        final TextSize defaultSize = TextSize.STANDARD;
        return this.prefs.contains("health_bar_size_v1")
            ? TextSize.fromCode(this.prefs.getInteger("health_bar_size_v1"))
            : defaultSize;
    }

    private YesNo loadPlayerNameMode() {
        final YesNo defaultPlayerNameMode = YesNo.NO;
        return this.prefs.contains("player_name")
            ? YesNo.fromCode(this.prefs.getInteger("player_name"))
            : defaultPlayerNameMode;
    }

    private boolean loadShowHpAndManaLabels() {
        // Defaults to true. A missing key makes the first operand true, so getBoolean is skipped;
        // a present key uses its stored boolean.
        final boolean showLabels = !this.prefs.contains("show_hp_and_mana_labels")
            || this.prefs.getBoolean("show_hp_and_mana_labels");
        // Writes the resolved value back, so a missing key is stored as true on first start.
        this.setShowHpAndManaLabels(showLabels);
        return showLabels;
    }

    private boolean loadShowPlayerLevelsInChat() {
        // Defaults to true and sets the field directly, like loadShowPlayerListInChat.
        this.showPlayerLevelsInChat = true;
        if (this.prefs.contains("show_player_levels_chat")) {
            this.showPlayerLevelsInChat = this.prefs.getBoolean("show_player_levels_chat");
        }
        return this.showPlayerLevelsInChat;
    }

    private AffectedTargets loadNameVisibility() {
        final AffectedTargets defaultVisibility = AffectedTargets.MONSTERS_AND_TARGET;
        // Desktop defaults to EVERYONE; any other platform type gets MONSTERS_AND_TARGET.
        final AffectedTargets platformDefault = this.client.getPlatformType() == Application.ApplicationType.Desktop ? AffectedTargets.EVERYONE : defaultVisibility;
        return this.prefs.contains("show_names")
            ? AffectedTargets.fromValue(this.prefs.getInteger("show_names"))
            : platformDefault;
    }

    private Language loadLanguage() {
        final Language defaultLanguage = Language.DEFAULT;
        Language language = defaultLanguage;
        if (this.prefs.contains("locale")) {
            language = Language.fromCode(this.prefs.getString("locale"));
        }
        // DEFAULT is treated as "no choice", which covers both a missing key and a stored code
        // that resolves to DEFAULT.
        if (language == defaultLanguage) {
            // Fall back to the system language, then English, and remember the choice
            language = Language.fromCode(Locale.getDefault().getLanguage());
            // If the system language also resolves to DEFAULT, English is used.
            if (language == defaultLanguage) {
                language = Language.ENGLISH;
            }
            // Storing the resolved code means the next start finds a usable language and skips
            // this fallback.
            this.prefs.putString("locale", language.resolveLanguageCode());
            this.prefs.flush();
        }
        return language;
    }

    private NameColourMode loadLocalMessageColours() {
        final NameColourMode defaultMode = NameColourMode.ON_VOCATION_COLOURS;
        return this.prefs.contains("local_message")
            ? NameColourMode.fromValue(this.prefs.getInteger("local_message"))
            : defaultMode;
    }

    private void clearLegacyPreferences() {
        // Older preference stores are checked by name and emptied; each is cleared and flushed
        // only when it still holds entries, so already-empty stores cause no write.
        for (final String name : new String[]{"Mirage Preferences", "mirage_realms_prefs_0.1", "mirage_realms_prefs_0.2", "mirage_realms_prefs_0.3", "mirage_realms_prefs_0.4"}) {
            final Preferences legacy = Gdx.app.getPreferences(name);
            // get() returns all entries of the store as a map, so isEmpty means nothing is left to
            // clear.
            if (!legacy.get().isEmpty()) {
                legacy.clear();
                legacy.flush();
            }
        }
    }

    private AffectedTargets loadDamageTextVisibility() {
        final AffectedTargets defaultDamageTextVisibility = AffectedTargets.EVERYONE;
        return this.prefs.contains("damage_text")
            ? AffectedTargets.fromValue(this.prefs.getInteger("damage_text"))
            : defaultDamageTextVisibility;
    }

    private DisplayScale loadUiScale() {
        final DisplayScale defaultUiScale = DisplayScale.PC_100_PERCENT;
        return this.prefs.contains("ui_scale")
            ? DisplayScale.fromCode(this.prefs.getInteger("ui_scale"))
            : defaultUiScale;
    }

    private ViewSize loadStackTextSize() {
        // Android defaults to LARGE and every other platform to SMALL.
        final ViewSize defaultStackTextSize = this.client.getPlatformType() == Application.ApplicationType.Android ? ViewSize.LARGE : ViewSize.SMALL;
        return this.prefs.contains("stack_text_size")
            ? ViewSize.fromCode(this.prefs.getInteger("stack_text_size"))
            : defaultStackTextSize;
    }

    private ScreenResolution loadUiResolution() {
        // The base default is 800x480, and 1024x600 when the debug overlay is on; a stored value
        // overrides both.
        ScreenResolution resolution = ScreenResolution.RES_800x480;
        if (GameConfig.debugOverlay) {
            resolution = ScreenResolution.RES_1024x600;
        }
        if (this.prefs.contains("android_ui_resolution")) {
            resolution = ScreenResolution.fromCode(this.prefs.getInteger("android_ui_resolution"));
        }
        // Updates the global size statics as a side effect of loading, so they match the stored
        // resolution before any screen uses them; setFullscreen later reads defaultHeight when
        // returning to windowed mode.
        GameConfig.maxWidth = resolution.width;
        GameConfig.defaultHeight = resolution.height;
        return resolution;
    }

    private Visibility loadEatingAndDrinking() {
        final Visibility defaultVisibility = Visibility.EVERYONE;
        return this.prefs.contains("eating_and_drinking")
            ? Visibility.fromCode(this.prefs.getInteger("eating_and_drinking"))
            : defaultVisibility;
    }

    private TargetFilter loadHealthBarVisibility() {
        // Android shows bars only on injured creatures by default; other platforms show them for
        // everyone.
        final TargetFilter defaultVisibility = this.client.getPlatformType() == Application.ApplicationType.Android
            ? TargetFilter.INJURED_CREATURES
            : TargetFilter.EVERYONE;
        return this.prefs.contains("show_health_bars")
            ? TargetFilter.fromValue(this.prefs.getInteger("show_health_bars"))
            : defaultVisibility;
    }

    private YesNoOption loadHpBarMode() {
        final YesNoOption defaultHpBarMode = YesNoOption.NO;
        return this.prefs.contains("player_hp_bar")
            ? YesNoOption.fromValue(this.prefs.getInteger("player_hp_bar"))
            : defaultHpBarMode;
    }

    /**
     * Returns the stored account name, or an empty string when none has been saved.
     */
    public String getAccount() {
        // Read from the store on each call rather than cached in a field, so it reflects
        // setAccount and setRememberMe at once.
        return this.prefs.getString("account", "");
    }

    /**
     * Persists whether message text should use vocation-derived colours.
     */
    public void setLocalMessageColours(final NameColourMode colours) {
        this.localMessageColours = colours;
        // Stores the enum's int value, which loadLocalMessageColours maps back with fromValue.
        this.prefs.putInteger("local_message", this.localMessageColours.value);
        this.prefs.flush();
    }

    /**
     * Updates and persists the UI resolution preference.
     */
    public void setUiResolution(final ScreenResolution resolution) {
        this.uiResolution = resolution;
        // Keeps the global size statics in step with the new choice, as the loader does; it does
        // not resize open screens itself.
        GameConfig.maxWidth = resolution.width;
        GameConfig.defaultHeight = resolution.height;
        this.prefs.putInteger("android_ui_resolution", resolution.code);
        this.prefs.flush();
    }

    /**
     * Updates and persists whether player levels are shown in chat.
     */
    public void setShowPlayerLevelsInChat(final boolean showPlayerLevelsInChat) {
        this.showPlayerLevelsInChat = showPlayerLevelsInChat;
        this.prefs.putBoolean("show_player_levels_chat", showPlayerLevelsInChat);
        this.prefs.flush();
    }

    /**
     * Updates and persists the desired tooltip trigger behavior.
     */
    public void setTooltips(final TooltipTrigger tooltips) {
        this.tooltips = tooltips;
        this.prefs.putInteger("tooltips", tooltips.value);
        this.prefs.flush();
    }

    public void setCameraZoom(final ZoomLevel zoom) {
        this.cameraZoom = zoom;
        this.prefs.putInteger("camera_zoom_v1", zoom.value);
        this.prefs.flush();
    }

    /**
     * Updates and persists the player name display mode.
     */
    public void setPlayerNameMode(final YesNo playerNameMode) {
        this.playerNameMode = playerNameMode;
        this.prefs.putInteger("player_name", playerNameMode.code);
        this.prefs.flush();
    }

    public ViewSize getStackTextSize() {
        return this.stackTextSize;
    }

    /**
     * Returns the stored key prefixed with {@code <enc>}, or an empty string if
     * none is stored.
     */
    public String getKey() {
        // Read from the store on each call; the prefix is added only to a non-empty stored value
        // and never written back.
        final String key = this.prefs.getString("key", "");
        if (!key.isEmpty()) {
            return "<enc>" + key;
        }
        return key;
    }

    /**
     * Determines which in-game target categories should display names.
     */
    public void setNameVisibility(final AffectedTargets nameVisibility) {
        this.nameVisibility = nameVisibility;
        this.prefs.putInteger("show_names", nameVisibility.value);
        this.prefs.flush();
    }

    /**
     * Updates and persists the player HP bar mode.
     */
    public void setHpBarMode(final YesNoOption state) {
        this.hpBarMode = state;
        this.prefs.putInteger("player_hp_bar", state.value);
        this.prefs.flush();
    }

    public void setLightingQuality(final GraphicsQuality lightingQuality) {
        this.lightingQuality = lightingQuality;
        this.prefs.putInteger("lighting_engine_quality", lightingQuality.value);
        this.prefs.flush();
    }

    /**
     * Determines the scale of health bars displayed.
     */
    public void setHealthBarSize(final TextSize scale) {
        this.healthBarSize = scale;
        this.prefs.putInteger("health_bar_size_v1", scale.code);
        this.prefs.flush();
    }

    /**
     * Returns {@code true} if the provided player ID is currently ignored locally.
     */
    public boolean isIgnoredPlayer(final int id) {
        return this.ignoredPlayerIds.contains(id);
    }

    /**
     * Updates and persists the world font scale.
     */
    public void setFontScale(final UiScale fontSize) {
        this.fontScale = fontSize;
        this.prefs.putInteger("world_font_scale_v1", fontSize.value);
        this.prefs.flush();
    }

    /**
     * Persists whether the login flow should keep the remembered credentials.
     */
    public void setRememberMe(final boolean rememberMe) {
        this.prefs.putBoolean("remember_me", rememberMe);
        // Turning remember-me off deletes both the account and the key, and the single flush below
        // commits the flag and the removals together.
        if (!rememberMe) {
            this.prefs.remove("account");
            this.prefs.remove("key");
        }
        this.prefs.flush();
    }

    /**
     * Updates and persists who is allowed to see damage text.
     */
    public void setDamageTextVisibility(final AffectedTargets damageTextVisibility) {
        this.damageTextVisibility = damageTextVisibility;
        this.prefs.putInteger("damage_text", damageTextVisibility.value);
        this.prefs.flush();
    }

    /**
     * Updates and persists who is shown eating and drinking.
     */
    public void setEatingAndDrinking(final Visibility eatingAndDrinking) {
        this.eatingAndDrinking = eatingAndDrinking;
        this.prefs.putInteger("eating_and_drinking", eatingAndDrinking.code);
        this.prefs.flush();
    }

    /**
     * Returns the stored remember-me flag, {@code false} if none is stored.
     */
    public boolean isRememberMe() {
        return this.prefs.getBoolean("remember_me", false);
    }

    /**
     * Removes the player ID from the local ignore list and persists it.
     */
    public void removeIgnoredPlayer(final int id) {
        // Removing an id that is not in the set changes nothing but still rewrites the stored
        // list.
        this.ignoredPlayerIds.remove(id);
        this.saveIgnoredPlayerIds();
    }

    /**
     * Updates and persists the stack text size.
     */
    public void setStackTextSize(final ViewSize size) {
        this.stackTextSize = size;
        this.prefs.putInteger("stack_text_size", size.code);
        this.prefs.flush();
    }

    /**
     * Toggles fullscreen mode, falling back to the configured window size
     * when leaving it.
     */
    public void setFullscreen(final boolean fullscreen) {
        this.fullscreen = fullscreen;
        // The flag is persisted before the display changes, so it is saved even if the mode switch
        // has no effect.
        this.prefs.putBoolean("fullscreen", fullscreen);
        this.prefs.flush();
        // Captured before the branch but used only by the fullscreen path, which keeps the
        // monitor's current mode.
        final Graphics.DisplayMode displayMode = Gdx.graphics.getDisplayMode();
        if (!fullscreen) {
            // The window width comes from GameConfig.defaultWidth and the height from
            // defaultHeight, which the UI resolution loader and setter overwrite, so the window
            // height follows the chosen resolution.
            Gdx.graphics.setWindowedMode(GameConfig.defaultWidth, GameConfig.defaultHeight);
            return;
        }
        Gdx.graphics.setFullscreenMode(displayMode);
    }

    /**
     * Adds the player ID to the local ignore list and persists it.
     */
    public void addIgnoredPlayer(final int id) {
        // Adding an id that is already present leaves the set unchanged but still rewrites the
        // stored list.
        this.ignoredPlayerIds.add(id);
        this.saveIgnoredPlayerIds();
    }

    /**
     * Updates and persists the active hotkey preset.
     */
    public void setHotkeyLayout(final HotkeySet hotkeyLayout) {
        this.hotkeyLayout = hotkeyLayout;
        this.prefs.putInteger("hotkey_layout", hotkeyLayout.value);
        this.prefs.flush();
    }

    /**
     * Persists the entered account name.
     */
    public void setAccount(final String account) {
        this.prefs.putString("account", account);
        this.prefs.flush();
    }

    public boolean hasRememberMe() {
        // Tells a never-saved flag apart from a saved false; isRememberMe returns false in both
        // cases.
        return this.prefs.contains("remember_me");
    }

    /**
     * Updates and persists the UI scale, then resizes the open screens.
     */
    public void setUiScale(final DisplayScale uiScale) {
        this.uiScale = uiScale;
        this.prefs.putInteger("ui_scale", uiScale.code);
        this.prefs.flush();
        // Either screen may be null, for example before the game screen exists. Each non-null one
        // is resized to the current backbuffer size so its layout picks up the new scale.
        final GameScreen gameScreen = this.client.getGameScreen();
        if (gameScreen != null) {
            gameScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        final MenuScreen currentScreen = this.client.getCurrentScreen();
        if (currentScreen != null) {
            currentScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    /**
     * Persists a new locale selection.
     */
    public void setLanguage(final Locale locale) {
        // Only the language part of the locale is used. Unlike loadLanguage there is no fallback
        // here, so the stored value is whatever code the resolved language reports.
        this.language = Language.fromCode(locale.getLanguage());
        this.prefs.putString("locale", this.language.resolveLanguageCode());
        this.prefs.flush();
    }

    /**
     * Updates and persists who has a health bar shown.
     */
    public void setHealthBarVisibility(final TargetFilter healthBarVisibility) {
        this.healthBarVisibility = healthBarVisibility;
        this.prefs.putInteger("show_health_bars", healthBarVisibility.value);
        this.prefs.flush();
    }

    public void setKey(final String key) {
        // Stored exactly as given; getKey adds its prefix only when reading.
        this.prefs.putString("key", key);
        this.prefs.flush();
    }

    /**
     * Updates and persists whether HP and mana labels are shown.
     */
    public void setShowHpAndManaLabels(final boolean showHpAndManaLabels) {
        this.showHpAndManaLabels = showHpAndManaLabels;
        this.prefs.putBoolean("show_hp_and_mana_labels", showHpAndManaLabels);
        this.prefs.flush();
    }

    /**
     * Updates and persists whether the player list is shown in chat.
     */
    public void setShowPlayerListInChat(final boolean showPlayerListInChat) {
        this.showPlayerListInChat = showPlayerListInChat;
        this.prefs.putBoolean("show_player_list_chat", showPlayerListInChat);
        this.prefs.flush();
    }
}
