// Stand-in for the main client's game server, which is not rebuilt here: the banker, trader and enchanter of the start map.
package standin.main;

import java.io.IOException;
import java.util.List;
import java.util.function.IntSupplier;

import app.item.type.NpcService;
import app.network.RespondingAction;
import standin.main.MainGameServer.Creature;
import standin.main.MainGameServer.Hero;

/**
 * Where the start map's banker, trader and enchanter stand, and which of them a hero may deal
 * with. The client opens an NPC's screen when it is tapped, is a friendly NPC with one service,
 * stands within 4 tiles and is in sight (game.interaction.InteractionSystem); the stand-in checks
 * the same distance.
 */
final class Traders {

    /** How far, on each axis, a hero may stand from an NPC it deals with (the client's range). */
    static final int RANGE = 4;

    /** Their names and services, in the order they are placed. */
    private static final String[] NAMES = {"Banker", "Trader", "Enchanter"};
    private static final NpcService[] SERVICES = {NpcService.BANK, NpcService.SHOP, NpcService.ENCHANTER};
    /** Where they may stand, from the start tile: north-east of it, off the rows and columns through it. */
    private static final int[][] PLACES = {{1, 3}, {2, 2}, {3, 1}, {-1, 3}, {-2, 2}, {-3, 1}, {3, -1}, {-3, -1}};

    private Traders() {
    }

    /** Puts the three on free tiles two steps from the start tile, where no creature stands yet. */
    static void standBesideStart(RealmMap map, List<Creature> creatures, IntSupplier nextId) {
        int[] start = map.startTile();
        int placed = 0;
        for (int[] step : PLACES) {
            int x = start[0] + step[0];
            int y = start[1] + step[1];
            if (placed < NAMES.length && !map.blocked(x, y) && !taken(creatures, x, y)) {
                Creature npc = new Creature(nextId.getAsInt(), NAMES[placed], x, y);
                npc.service = SERVICES[placed];
                creatures.add(npc);
                placed++;
            }
        }
    }

    private static boolean taken(List<Creature> creatures, int x, int y) {
        for (Creature creature : creatures) {
            if (creature.x == x && creature.y == y) {
                return true;
            }
        }
        return false;
    }

    /** The NPC of this entity id and service on the hero's map within reach of the hero, or null. */
    static Creature within(MainGameServer server, Hero hero, int entityId, NpcService service) {
        for (Creature creature : server.creaturesOn(hero.mapId)) {
            if (creature.id == entityId && creature.service == service
                    && Math.abs(creature.x - hero.x) <= RANGE && Math.abs(creature.y - hero.y) <= RANGE) {
                return creature;
            }
        }
        return null;
    }

    /** Answers the opening of this NPC's screen: whether it is in reach and, if so, its service, its id and its offers. */
    static void open(MainSession session, Hero hero, RespondingAction<?> request, int entityId, NpcService service, MainSession.Body offers) throws IOException {
        boolean near = within(session.server, hero, entityId, service) != null;
        session.respond(request, body -> {
            body.writeBoolean(near);
            if (near) {
                body.writeByte(service.ordinal());
                body.writeInt(entityId);
                offers.write(body);
            }
        });
    }
}
