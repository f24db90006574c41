// Stand-in for the main client's game server, which is not rebuilt here: party members' connection and position.
package standin.main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.item.type.ConnectionState;
import app.network.Action;
import app.network.ActionOutputStream;
import commands.PartyMemberConnectionStatusCommand;
import commands.PartyMemberPositionCommand;
import standin.main.MainGameServer.Hero;
import standin.main.MainGameServer.Party;

/**
 * A member whose connection closes stays in its party, shown disconnected to the others, and is
 * online again when it enters the realm, where it gets its party back. The other members see
 * where each member stands (tile and map) after each step or map change.
 */
final class PartyStatus {

    /** The party members whose connection closed and who have not entered the realm since. */
    private static final Set<Hero> DISCONNECTED = ConcurrentHashMap.newKeySet();

    private PartyStatus() {
    }

    static ConnectionState state(Hero member) {
        return DISCONNECTED.contains(member) ? ConnectionState.DISCONNECTED : ConnectionState.ONLINE;
    }

    /** The party block of EnteredRealmCommand: the party id, -1 for none, then its members and invitations. */
    static void writeParty(MainGameServer server, ActionOutputStream body, Hero hero) throws IOException {
        DISCONNECTED.remove(hero);
        synchronized (server) {
            Party party = hero.party;
            body.writeInt(party == null ? -1 : party.id);
            if (party == null) {
                return;
            }
            body.writeInt(party.members.size());
            for (Hero member : party.members) {
                MainSession.writeMember(body, party, member);
            }
            body.writeInt(party.invited.size());
            for (java.util.Map.Entry<Hero, Hero> each : party.invited.entrySet()) {
                MainSession.writeInvitation(body, party, each.getKey(), each.getValue());
            }
        }
    }

    /** The hero's connection closed: the other members see it disconnected. */
    static void disconnected(MainGameServer server, MainSession session, Hero hero) throws Exception {
        DISCONNECTED.add(hero);
        connection(server, session, hero, ConnectionState.DISCONNECTED);
    }

    /** The hero entered the realm: the other members see it online, and where it stands. */
    static void entered(MainGameServer server, MainSession session, Hero hero) throws Exception {
        if (hero.party != null) {
            connection(server, session, hero, ConnectionState.ONLINE);
            position(server, session, hero);
        }
    }

    private static void connection(MainGameServer server, MainSession session, Hero hero, ConnectionState state) throws Exception {
        toOthers(server, hero, session.command(PartyMemberConnectionStatusCommand.class, body -> {
            body.writeInt(hero.id);
            body.writeByte(state.ordinal());
        }));
    }

    static void position(MainGameServer server, MainSession session, Hero hero) throws Exception {
        if (hero.party == null) {
            return;
        }
        toOthers(server, hero, session.command(PartyMemberPositionCommand.class, body -> {
            synchronized (server) {
                body.writeInt(hero.id);
                body.writeInt(hero.x);
                body.writeInt(hero.y);
                body.writeShort(hero.mapId);
            }
        }));
    }

    private static void toOthers(MainGameServer server, Hero hero, Action command) throws IOException {
        Party party = hero.party;
        if (party == null) {
            return;
        }
        for (Hero member : new ArrayList<>(party.members)) {
            MainSession other = server.sessionOf(member);
            if (member != hero && other != null) {
                other.send(command);
            }
        }
    }
}
