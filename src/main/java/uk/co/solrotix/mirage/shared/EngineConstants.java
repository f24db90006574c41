/*
 * Game-wide constants read through the interface: version strings, tile size, cooldowns, bank and
 * friend limits, negative item ids for copper, silver and gold coins, capacity precision and
 * player speed values.
 */
package uk.co.solrotix.mirage.shared;

public interface EngineConstants
{
    String GAME_VERSION = "0.5.59";
    String CLIENT_PATCH_VERSION = "";

    int TILE_SIZE = 16;

    float GLOBAL_COOLDOWN = 1f;
    float GLOBAL_CONJURE_COOLDOWN = 60f;

    int DEFAULT_MAX_BANK_ITEMS = 100;
    int SUPPORTER_ADDITIONAL_BANK_ITEMS = 100;
    int VERIFIED_EMAIL_ADDITIONAL_BANK_ITEMS = 100;

    int DEFAULT_MAX_FRIENDS = 50;

    int COPPER_ITEM_ID = -1;
    int SILVER_ITEM_ID = -2;
    int GOLD_ITEM_ID = -3;

    int CAPACITY_PRECISION = 2;

    float BASE_PLAYER_SPEED = 1.9f;
    float PLAYER_SPEED_PER_LEVEL_INCREMENT = 0.007f;
}
