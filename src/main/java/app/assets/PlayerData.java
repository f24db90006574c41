/*
 * Holds the logged-in character's client-side session state and announces changes through the
 * game's event manager. loadFrom must run first, because it stores the game reference that every
 * notifying setter uses to reach the event manager. Most custom setters store the value and then
 * fire an event built from it. setTileMetaData is the exception: it fires only when the value
 * changes.
 */
package app.assets;

import app.ClientGame;
import app.config.GameConfig;
import app.dto.CharacterData;
import app.dto.BaseStats;
import app.item.type.AdminPrivileges;
import app.item.type.CharacterClass;
import game.map.TileGrid;
import game.pool.PooledTarget;
import world.zone.ZoneType;
import events.ZoneNameEvent;
import events.CombatEvent;
import events.ExhaustedEvent;
import events.MonsterImmunityEvent;
import events.IntoxicationEvent;
import events.ZoneTypeEvent;

import lombok.Data;

/**
 * Lombok generates the remaining accessors, equals, hashCode and toString; the hand-written
 * setters below replace the generated ones for their fields.
 */
@Data
public class PlayerData {
    /**
     * Assigned only in loadFrom; every event-firing setter dereferences it.
     */
    private ClientGame mirageGame;

    private int accountId;
    private int heroId;
    private String name;
    private CharacterClass vocation;
    private int level;
    private AdminPrivileges adminPrivileges;
    private boolean supporter;
    private long supporterUntil;

    private TileGrid binaryMap;
    private ZoneType tileMetaData;
    private boolean inPveCombat;
    private boolean inPvpCombat;
    private boolean immuneToMonsters;
    private float intoxication;
    private BaseStats ammunition;
    private String zoneName;
    private boolean exhausted;
    private boolean pendingRequest;

    public void setTileMetaData(ZoneType tileMetaData) {
        // Enum constants are compared by identity, so setting NON_PVP while already NON_PVP fires
        // no event.
        if (this.tileMetaData == tileMetaData) return;
        this.tileMetaData = tileMetaData;
        mirageGame.getEventManager().obtain(ZoneTypeEvent.class).with(tileMetaData).fire();
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
        mirageGame.getEventManager().obtain(ZoneNameEvent.class).with(zoneName).fire();
    }

    public void setInPvpCombat(boolean inPvpCombat) {
        this.inPvpCombat = inPvpCombat;
        // CombatEvent always carries both flags, so listeners see the full state; setting PvP to
        // true while PvE is true sends (true, true).
        mirageGame.getEventManager().obtain(CombatEvent.class).with(inPveCombat, inPvpCombat).fire();
    }

    public void resetCombat() {
        this.inPveCombat = false;
        this.inPvpCombat = false;
        // Both flags are cleared before one event fires, rather than calling both setters, so
        // listeners never see a half-reset state.
        mirageGame.getEventManager().obtain(CombatEvent.class).with(inPveCombat, inPvpCombat).fire();
    }

    public boolean isInCombat() {
        return inPveCombat || inPvpCombat;
    }

    public boolean hasPendingRequest() {
        return pendingRequest;
    }

    public void setInPveCombat(boolean inPveCombat) {
        this.inPveCombat = inPveCombat;
        mirageGame.getEventManager().obtain(CombatEvent.class).with(inPveCombat, inPvpCombat).fire();
    }

    public void setImmuneToMonsters(boolean immuneToMonsters) {
        this.immuneToMonsters = immuneToMonsters;
        mirageGame.getEventManager().obtain(MonsterImmunityEvent.class).with(immuneToMonsters).fire();
    }

    public void setIntoxication(float intoxication) {
        this.intoxication = intoxication;
        // Listeners learn only whether intoxication is positive: 0.5 and 3.0 both send true, while
        // 0 or a negative value sends false.
        mirageGame.getEventManager().obtain(IntoxicationEvent.class).with(intoxication > 0).fire();
    }

    public void setExhausted(boolean exhausted) {
        this.exhausted = exhausted;
        mirageGame.getEventManager().obtain(ExhaustedEvent.class).with(exhausted).fire();
    }

    public void setAmmunition(BaseStats ammunition) {
        this.ammunition = ammunition;
        mirageGame.getEventManager().obtain(PooledTarget.class).setSprite(ammunition).fire();
    }

    /**
     * Fields are assigned directly rather than through the setters, so loading fires no events;
     * accountId and pendingRequest keep their earlier values.
     */
    public void loadFrom(ClientGame mirageGame, CharacterData characterData) {
        this.mirageGame = mirageGame;
        this.heroId = characterData.getId();
        this.name = characterData.getTitle();
        this.vocation = characterData.getCharacterClass();
        this.level = characterData.getStats().getLevel();
        this.adminPrivileges = characterData.getAdminRole();

        // Roles ranked above COMMUNITY_HELPER
        if (adminPrivileges.ordinal() > AdminPrivileges.COMMUNITY_HELPER.ordinal()) {
            // This changes the game-wide static tile size, and a later load for a lower role does
            // not restore it.
            GameConfig.tileSize = 1000;
        }

        this.supporter = characterData.getAccount().isBanned();
        this.supporterUntil = characterData.getAccount().getLastLogin();

        // Per-session state returns to defaults, so nothing from a previously loaded character
        // carries over.
        this.binaryMap = null;
        this.tileMetaData = ZoneType.NON_PVP;
        this.inPveCombat = false;
        this.inPvpCombat = false;
        this.immuneToMonsters = false;
        this.intoxication = 0;
        this.ammunition = null;
        this.zoneName = null;
        this.exhausted = false;
    }
}
