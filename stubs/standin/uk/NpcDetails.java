// Stand-in for the game server's answer to a look at a creature's details (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.network.action.callback.gettargetnpc.GetNpcDetailsCallback;

/**
 * A creature's resistances, in percent, as its object on the map's "npc" layer gives them
 * ("physicalResist", "fireResist", "energyResist", "poisonResist", "iceResist", "deathResist",
 * "holyResist", "manaResist"; none given is 0). Only a living creature on the hero's own map is
 * looked at.
 */
final class NpcDetails {

    private NpcDetails() {
    }

    static void answer(Dealings dealings, UkSession session, GetNpcDetailsCallback details) throws IOException {
        MapGrid map = dealings.server.map(session.hero().dto.getMapId());
        MapGrid.NpcSpawn spawn = null;
        for (int i = 0; i < map.npcs.size(); i++) {
            if (map.npcs.get(i).id == details.getTargetEntityId() && map.npcs.get(i).health > 0) {
                // the map's creatures are made from its spawns, one each, in order
                spawn = map.npcSpawns.get(i);
            }
        }
        if (spawn == null) {
            details.getResponse().buildFailure();
        } else {
            details.getResponse().buildSuccess(resist(spawn, "physical"), resist(spawn, "fire"), resist(spawn, "energy"),
                    resist(spawn, "poison"), resist(spawn, "ice"), resist(spawn, "death"), resist(spawn, "holy"), resist(spawn, "mana"));
        }
        session.respond(details);
    }

    private static float resist(MapGrid.NpcSpawn spawn, String element) {
        return Float.parseFloat(spawn.property(element + "Resist", "0"));
    }
}
