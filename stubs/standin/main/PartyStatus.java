// Stand-in for the main client's game server, which is not rebuilt here: where party members stand.
package standin.main;

import java.util.ArrayList;

import commands.PartyMemberPositionCommand;
import standin.main.MainGameServer.Hero;
import standin.main.MainGameServer.Party;

/** The other members of a hero's party in the realm see where it stands (tile and map) after each step or map change. */
final class PartyStatus {

    private PartyStatus() {
    }

    static void position(MainGameServer server, MainSession session, Hero hero) throws Exception {
        Party party = hero.party;
        if (party == null) {
            return;
        }
        PartyMemberPositionCommand position = session.command(PartyMemberPositionCommand.class, body -> {
            synchronized (server) {
                body.writeInt(hero.id);
                body.writeInt(hero.x);
                body.writeInt(hero.y);
                body.writeShort(hero.mapId);
            }
        });
        for (Hero member : new ArrayList<>(party.members)) {
            MainSession other = server.sessionOf(member);
            if (member != hero && other != null) {
                other.send(position);
            }
        }
    }
}
