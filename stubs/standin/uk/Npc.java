// Stand-in for a creature the game server runs (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.util.ArrayList;
import java.util.List;

import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.NpcInteractionsComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureJoinedMapCommand;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Liquid;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;
import uk.co.solrotix.mirage.shared.statics.NpcInteraction;
import uk.co.solrotix.mirage.shared.statics.Vocation;

/**
 * A creature placed by an object of a map's "npc" layer: its name is the object's, and its
 * properties say what it is: "type" (monster or friendly), "sprite", "health", "wander" (how many
 * tiles a monster strays from where it was placed) and "interactions" (e.g. "Shop,Bank").
 */
class Npc {

    static final float SPEED = 1.5f;

    final int id;
    final int mapId;
    final String name;
    final CreatureType type;
    final int sprite;
    final int maxHealth;
    final int wander;
    final int spawnX;
    final int spawnY;
    final List<NpcInteraction> interactions = new ArrayList<>();
    int health;
    int x;
    int y;
    Direction direction = Direction.SOUTH;

    Npc(int id, int mapId, MapGrid.NpcSpawn spawn) {
        this.id = id;
        this.mapId = mapId;
        this.name = spawn.name;
        this.type = "friendly".equals(spawn.property("type", "monster")) ? CreatureType.NPC_FRIENDLY : CreatureType.NPC_MONSTER;
        this.sprite = Integer.parseInt(spawn.property("sprite", "0"));
        this.maxHealth = Integer.parseInt(spawn.property("health", "100"));
        this.wander = Integer.parseInt(spawn.property("wander", "0"));
        this.spawnX = spawn.x;
        this.spawnY = spawn.y;
        for (String interaction : spawn.property("interactions", "").split(",")) {
            if (!interaction.trim().isEmpty()) {
                interactions.add(NpcInteraction.valueOf(interaction.trim().toUpperCase()));
            }
        }
        this.health = maxHealth;
        this.x = spawnX;
        this.y = spawnY;
    }

    CreatureJoinedMapCommand joinedMap(MapTravelType travelType) {
        CreatureDataComponent data = new CreatureDataComponent().load(type, id, name, direction, Liquid.BLOOD, SPEED,
                Vocation.NONE, AdminType.NORMAL, Gender.NONE);
        CreatureAppearanceComponent appearance = new CreatureAppearanceComponent();
        appearance.load(sprite);
        GridPositionComponent position = new GridPositionComponent();
        position.load(x, y);
        VitalsComponent vitals = new VitalsComponent();
        vitals.load(health, maxHealth, 0, 0, 1f);
        EmoteComponent emote = new EmoteComponent();
        emote.load(Emote.NONE);
        return new CreatureJoinedMapCommand().buildNpc(data, appearance, position, vitals, emote,
                new NpcInteractionsComponent().load(interactions), travelType);
    }
}
