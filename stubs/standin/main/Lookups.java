// Stand-in for the main client's game server, which is not rebuilt here: look-ups of creatures (NPC details).
package standin.main;

import java.io.IOException;
import java.util.Map;

import RenleLor.NpcDetailsCallback;
import standin.main.MainGameServer.Creature;
import standin.main.MainGameServer.Hero;

/**
 * A creature's details: its resistances (physical, fire, energy, poison, ice, death, holy, mana, in
 * per cent) by the kind of creature it is. Only a creature on the asking hero's map is described.
 */
final class Lookups {

    /** The resistances of each kind of creature the maps put down; placeholders. */
    static final Map<String, float[]> RESISTANCES = Map.of(
            "Guard", new float[]{20f, -10f, 0f, 5f, 0f, -25f, 10f, 0f});

    private Lookups() {
    }

    static void npcDetails(MainGameServer server, MainSession session, NpcDetailsCallback request) throws IOException {
        Hero hero = session.heroInRealm();
        float[] found = null;
        if (hero != null) {
            for (Creature creature : server.creaturesOn(hero.mapId)) {
                if (creature.id == request.getTargetEntityId()) {
                    found = RESISTANCES.get(creature.name);
                }
            }
        }
        float[] resistances = found;
        session.respond(request, body -> {
            body.writeBoolean(resistances != null);
            if (resistances != null) {
                for (float resistance : resistances) {
                    body.writeFloat(resistance);
                }
            }
        });
    }
}
