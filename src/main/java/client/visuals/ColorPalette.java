/*
 * Keeps named colours in libGDX's global Colors registry and hands them out, falling back to white
 * when a name or hex string cannot be resolved. registerAll fills the registry in a fixed order:
 * light, metal, faded, then theme colours. A later put with the same key replaces an earlier one.
 * Lookups made before registerAll find only what is already there and return white for anything
 * else. getOrParseColor also grows the registry at runtime by caching each parsed hex string under
 * itself.
 */
package client.visuals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;

import app.item.type.CellFlags;
import app.item.type.CharacterClass;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ColorPalette {

    /**
     * A missing name yields the shared Color.WHITE constant itself, not a copy, so callers must
     * not modify the result.
     */
    public static Color getNamedColor(String name) {
        Color color = Colors.get(name);
        return color == null ? Color.WHITE : color;
    }

    /**
     * Looks the string up as a registry key first, so a registered name such as "gold" also
     * resolves here. Otherwise it parses the string and stores the result under that same string,
     * so "#fbb67d" is parsed once and later calls hit the cache. With copy true the caller gets a
     * fresh Color it may change without touching the cached entry. A failed parse is not cached,
     * so every retry logs again and returns white.
     */
    public static Color getOrParseColor(String hex, boolean copy) {
        Color color = Colors.get(hex);
        if (color == null) {
            try {
                color = Color.valueOf(hex);
                Colors.put(hex, color);
            } catch (Exception e) {
                log.error("Unable to get colour for hex [{}]", hex);
                return Color.WHITE;
            }
        }
        return copy ? new Color(color) : color;
    }

    /**
     * Registers three keys per class: the enum's toString and its displayName both map to
     * nameColor, and displayName plus "-dark" maps to accentColor. Each put parses separately, so
     * the three keys hold distinct Color objects.
     */
    private static void registerThemeColors() {
        CharacterClass[] classes = CharacterClass.values();
        for (CharacterClass characterClass : classes) {
            Colors.put(characterClass.toString(), Color.valueOf(characterClass.nameColor));
            Colors.put(characterClass.displayName, Color.valueOf(characterClass.nameColor));
            Colors.put(characterClass.displayName + "-dark", Color.valueOf(characterClass.accentColor));
        }
    }

    private static void registerMetalColors() {
        Colors.put("copper", Color.valueOf("#f68f37"));
        Colors.put("silver", Color.valueOf("#d7d7d7"));
        Colors.put("gold", Color.valueOf("#ffe737"));
    }

    /**
     * Depends on the toString key put by registerThemeColors, so before registerAll runs this
     * returns white.
     */
    public static Color getEnumColor(CharacterClass characterClass) {
        return getNamedColor(characterClass.toString());
    }

    public static void registerAll() {
        registerLightColors();
        registerMetalColors();
        registerFadedColors();
        registerThemeColors();
    }

    public static Color parseColor(String hex) {
        return getOrParseColor(hex, false);
    }

    private static void registerFadedColors() {
        // Copies the libGDX constants before lowering alpha, because setting alpha on Color.WHITE
        // and the others directly would alter those shared constants everywhere.
        Color faded = new Color(Color.WHITE);
        faded.a = 0.5f;
        Colors.put("faded", faded);
        Color fadedGreen = new Color(Color.GREEN);
        fadedGreen.a = 0.5f;
        Colors.put("faded-green", fadedGreen);
        Color fadedGold = new Color(Color.GOLD);
        fadedGold.a = 0.5f;
        Colors.put("faded-gold", fadedGold);
        Color fadedSky = new Color(Color.SKY);
        fadedSky.a = 0.6f;
        Colors.put("faded-sky", fadedSky);
        Color cooldown = new Color(Color.DARK_GRAY);
        cooldown.a = 0.65f;
        Colors.put("cooldown", cooldown);
        Colors.put("trade-chat-buy", Color.valueOf("#c39bd3"));
        Colors.put("default_exp_bar", Color.valueOf("#cdcdcd"));
        Colors.put("STAT", Color.valueOf("#f1ff7a"));
        Colors.put("VALUE", Color.valueOf("#93ff7a"));
    }

    private static void registerLightColors() {
        CellFlags[] lights = CellFlags.values();
        for (CellFlags light : lights) {
            Colors.put(light.key, light.color);
        }
        // Goes through getOrParseColor, so the hex string itself is also left in the registry as a
        // key.
        Colors.put("player-light", getOrParseColor("#fbb67d", false));
        // These aliases reuse the torch flags' colour objects under a second name.
        Colors.put("light-white", CellFlags.WHITE_TORCH.color);
        Colors.put("light-blue", CellFlags.BLUE_TORCH.color);
        Colors.put("light-red", CellFlags.RED_TORCH.color);
        Colors.put("light-green", CellFlags.GREEN_TORCH.color);
    }
}
