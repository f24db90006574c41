/*
 * Holds the client's display settings and ignored-player list, read once at construction from a
 * single libGDX Preferences store and cached in fields. Each enum setting follows the same
 * pattern. Its load method keeps a default when the key is absent, and otherwise maps the stored
 * integer through the enum's forId. Its setter updates the field, stores the enum's id and flushes
 * at once. Ignored players are kept in memory as a set and persisted as a comma-separated string,
 * which is rewritten in full after every add or remove. Getters return the cached values without
 * reading storage.
 */
package com.welnolia.mirage.client.service;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.welnolia.mirage.client.type.HealthBarSizePreference;
import com.welnolia.mirage.client.type.LightingQualityPreference;
import com.welnolia.mirage.client.type.ShowHealthBarsPreference;
import com.welnolia.mirage.client.type.ShowNamesPreference;
import com.welnolia.mirage.client.type.WorldFontScalePreference;

import java.util.HashSet;

public class PreferencesService {

    /**
     * Name of the store opened in the constructor; changing it opens a different store, so
     * previously saved settings would no longer be read.
     */
    private static final String PREFERENCES_ID = "mirage_realms_prefs_0.1";

    private static final String SHOW_NAMES_PREF = "show_names";
    private static final String SHOW_HEALTH_BARS_PREF = "show_health_bars";
    private static final String HEALTH_BAR_SIZE_PREF = "health_bar_size";
    private static final String WORLD_FONT_SCALE_PREF = "world_font_scale";

    private static final String LIGHTING_ENGINE_QUALITY_PREF = "lighting_engine_quality";

    private static final String IGNORED_PLAYER_IDS_PREF = "ignored_player_ids";

    private Preferences preferences;

    private HashSet<Integer> ignoredPlayerIds;

    private ShowNamesPreference showNamesPreference;
    private ShowHealthBarsPreference showHealthBarsPreference;
    private HealthBarSizePreference healthBarSizePreference;
    private WorldFontScalePreference worldFontScalePreference;
    private LightingQualityPreference lightingQualityPreference;

    public PreferencesService() {
        // The store must be opened before the load calls below, since each of them reads this
        // field.
        preferences = Gdx.app.getPreferences(PREFERENCES_ID);

        ignoredPlayerIds = loadIgnoredPlayerIds();

        lightingQualityPreference = loadLightingQualityPreference();

        showNamesPreference = loadShowNamesPreference();

        showHealthBarsPreference = loadShowHealthBarsPreference();

        healthBarSizePreference = loadHealthBarSizePreference();

        worldFontScalePreference = loadWorldFontScalePreference();
    }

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

    private WorldFontScalePreference loadWorldFontScalePreference() {
        // SMALL is kept when the key is missing; a stored id is passed to forId without any range
        // check here.
        WorldFontScalePreference worldFontScalePreference = WorldFontScalePreference.SMALL;

        if (preferences.contains(WORLD_FONT_SCALE_PREF)) {
            int id = preferences.getInteger(WORLD_FONT_SCALE_PREF);
            worldFontScalePreference = WorldFontScalePreference.forId(id);
        }

        return worldFontScalePreference;
    }

    public void setWorldFontScalePreference(WorldFontScalePreference worldFontScalePreference) {
        this.worldFontScalePreference = worldFontScalePreference;
        preferences.putInteger(WORLD_FONT_SCALE_PREF, worldFontScalePreference.id);
        // flush writes the change to persistent storage immediately, so the setting survives the
        // client exiting.
        preferences.flush();
    }

    private HealthBarSizePreference loadHealthBarSizePreference() {
        HealthBarSizePreference healthBarSizePreference = HealthBarSizePreference.SMALL;

        if (preferences.contains(HEALTH_BAR_SIZE_PREF)) {
            int id = preferences.getInteger(HEALTH_BAR_SIZE_PREF);
            healthBarSizePreference = HealthBarSizePreference.forId(id);
        }

        return healthBarSizePreference;
    }

    public void setHealthBarSizePreference(HealthBarSizePreference healthBarSizePreference) {
        this.healthBarSizePreference = healthBarSizePreference;
        preferences.putInteger(HEALTH_BAR_SIZE_PREF, healthBarSizePreference.id);
        preferences.flush();
    }

    private ShowHealthBarsPreference loadShowHealthBarsPreference() {
        // Same pattern as the other loaders, with INJURED_CREATURES as the default when nothing is
        // stored.
        ShowHealthBarsPreference showHealthBarsPreference = ShowHealthBarsPreference.INJURED_CREATURES;

        if (preferences.contains(SHOW_HEALTH_BARS_PREF)) {
            int id = preferences.getInteger(SHOW_HEALTH_BARS_PREF);
            showHealthBarsPreference = ShowHealthBarsPreference.forId(id);
        }

        return showHealthBarsPreference;
    }

    public void setShowHealthBarsPreference(ShowHealthBarsPreference showHealthBarsPreference) {
        this.showHealthBarsPreference = showHealthBarsPreference;
        preferences.putInteger(SHOW_HEALTH_BARS_PREF, showHealthBarsPreference.id);
        preferences.flush();
    }

    private ShowNamesPreference loadShowNamesPreference() {
        ShowNamesPreference showNamesPreference = ShowNamesPreference.MONSTERS_AND_TARGET;

        if (preferences.contains(SHOW_NAMES_PREF)) {
            int id = preferences.getInteger(SHOW_NAMES_PREF);
            showNamesPreference = ShowNamesPreference.forId(id);
        }

        return showNamesPreference;
    }

    public void setShowNamesPreference(ShowNamesPreference showNamesPreference) {
        this.showNamesPreference = showNamesPreference;
        preferences.putInteger(SHOW_NAMES_PREF, showNamesPreference.id);
        preferences.flush();
    }

    private LightingQualityPreference loadLightingQualityPreference() {
        LightingQualityPreference lightingQualityPreference = LightingQualityPreference.HIGHEST;

        if (preferences.contains(LIGHTING_ENGINE_QUALITY_PREF)) {
            int id = preferences.getInteger(LIGHTING_ENGINE_QUALITY_PREF);
            lightingQualityPreference = LightingQualityPreference.forId(id);
        }

        return lightingQualityPreference;
    }

    public void setLightingQualityPreference(LightingQualityPreference lightingQualityPreference) {
        this.lightingQualityPreference = lightingQualityPreference;
        preferences.putInteger(LIGHTING_ENGINE_QUALITY_PREF, lightingQualityPreference.id);
        preferences.flush();
    }

    public void ignorePlayer(int playerId) {
        // A duplicate id leaves the set unchanged, but the whole list is still rewritten and
        // flushed.
        ignoredPlayerIds.add(playerId);
        persistIgnoredPlayerIds();
    }

    public void unignorePlayer(int playerId) {
        // Removing an id that is not in the set changes nothing, yet the stored string is still
        // rewritten.
        ignoredPlayerIds.remove(playerId);
        persistIgnoredPlayerIds();
    }

    public boolean isPlayerIgnored(int playerId) {
        return ignoredPlayerIds.contains(playerId);
    }

    private HashSet<Integer> loadIgnoredPlayerIds() {
        HashSet<Integer> ignoredPlayerIds = new HashSet<Integer>();

        if (preferences.contains(IGNORED_PLAYER_IDS_PREF)) {
            // String.split drops trailing empty strings, so the trailing comma written by
            // persistIgnoredPlayerIds adds no element: "12,40," gives ["12", "40"]. An empty
            // stored string gives [""].
            String[] playerIds = preferences.getString(IGNORED_PLAYER_IDS_PREF).split(",");
            for (int i = 0; i < playerIds.length; i++) {
                // Entries that fail to parse, such as the single empty element from an empty list,
                // are skipped instead of aborting the whole load.
                try {
                    Integer playerId = Integer.valueOf(playerIds[i]);
                    ignoredPlayerIds.add(playerId);
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return ignoredPlayerIds;
    }

    private void persistIgnoredPlayerIds() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer id : ignoredPlayerIds) {
            // Every id is followed by a comma: {12, 40} becomes "12,40," and an empty set becomes
            // "". The order follows HashSet iteration.
            stringBuilder.append(id + ",");
        }
        preferences.putString(IGNORED_PLAYER_IDS_PREF, stringBuilder.toString());
        preferences.flush();
    }
}
