// Stand-in for the main client's game server, which is not rebuilt here: the priest of each map, and the temple each hero has chosen to rise at.
package standin.main;

import java.util.HashMap;
import java.util.Map;

import app.item.type.ChatChannel;
import app.item.type.NpcService;
import app.network.requests.SetTempleRequest;
import app.temple.TempleDataCallback;
import commands.ChatNotificationCommand;
import standin.main.MainGameServer.Hero;
import standin.main.StaticEntities.Npc;

/**
 * A priest offers its map's temple as the place the hero rises at when it falls; a hero that has
 * chosen none rises at the start of the first map. The offer says which temple the hero has now.
 */
public class Temple {

    /** How far from the priest a hero may choose the temple, as far as the client opens it. */
    static final int REACH = 4;

    private final MainGameServer server;
    /** The map of the temple each hero has chosen, by hero id. */
    private final Map<Integer, Integer> chosen = new HashMap<>();

    Temple(MainGameServer server) {
        this.server = server;
    }

    private static boolean near(Hero hero, Npc npc) {
        return hero != null && npc != null && hero.mapId == npc.mapId
                && Math.abs(hero.x - npc.x) <= REACH && Math.abs(hero.y - npc.y) <= REACH;
    }

    /** The map of the temple the hero rises at, or -1 for the start of the first map. */
    synchronized int templeOf(Hero hero) {
        return templeOf(hero.id);
    }

    /** The map of the temple the hero of this id rises at, or -1 for the start of the first map. */
    public synchronized int templeOf(int heroId) {
        return chosen.getOrDefault(heroId, -1);
    }

    /** The priest's offer, as app.dto.TempleService reads it, when the hero stands near it. */
    void data(MainSession session, TempleDataCallback request) throws Exception {
        Hero hero = session.heroInRealm();
        Npc priest = server.statics.npc(request.getNpcEntityId(), NpcService.TEMPLE);
        boolean near = near(hero, priest);
        session.respond(request, body -> {
            body.writeBoolean(near);
            if (!near) {
                return;
            }
            int now = templeOf(hero);
            body.writeByte(NpcService.TEMPLE.ordinal());
            body.writeInt(priest.id);
            body.writeInt(0); // heal cost
            body.writeInt(0); // heal amount
            body.writeInt(0); // cooldown
            body.writeUTF("Temple of " + StaticEntities.mapName(priest.mapId));
            body.writeUTF("Shall you rise here when you fall?");
            body.writeUTF(now == priest.mapId ? "This is your temple."
                    : "Your temple now: " + (now < 0 ? "none" : "Temple of " + StaticEntities.mapName(now)) + ".");
        });
    }

    /** The hero chooses the temple of the priest it stands near; it is told in the chat. */
    void set(MainSession session, SetTempleRequest request) throws Exception {
        Hero hero = session.heroInRealm();
        Npc priest = server.statics.npc(request.getTempleId(), NpcService.TEMPLE);
        if (!near(hero, priest)) {
            System.out.println("[stand-in] no temple " + request.getTempleId() + " near the hero");
            return;
        }
        synchronized (this) {
            chosen.put(hero.id, priest.mapId);
        }
        session.send(session.command(ChatNotificationCommand.class, body -> {
            body.writeUTF("#ffff00");
            body.writeUTF("You will rise at the Temple of " + StaticEntities.mapName(priest.mapId) + ".");
            body.writeByte(ChatChannel.MAP.code);
        }));
    }
}
