// Stand-in for a party as the game server keeps it (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.solrotix.mirage.shared.network.dto.descriptor.HeroDescriptor;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;
import uk.co.solrotix.mirage.shared.statics.ConnectionStatus;
import uk.co.solrotix.mirage.shared.statics.PartyRank;

/** A party: its members by hero id (in the order they joined) and the invitations its leader has sent. */
class Party {

    static final int MAX_MEMBERS = 6;

    final int id;
    final Map<Integer, PartyMember> members = new LinkedHashMap<>();
    /** Invitations by the invited hero's id. */
    final Map<Integer, PartyInvitation> invitations = new LinkedHashMap<>();

    Party(int id) {
        this.id = id;
    }

    static HeroDescriptor descriptor(UkGameServer.Hero hero) {
        return new HeroDescriptor(hero.dto.getHeroId(), hero.dto.getName(), hero.dto.getVocation());
    }

    PartyMember join(UkGameServer.Hero hero, PartyRank rank) {
        PartyMember member = new PartyMember(descriptor(hero), ConnectionStatus.ONLINE, rank);
        members.put(hero.dto.getHeroId(), member);
        hero.party = this;
        return member;
    }

    PartyMember leader() {
        for (PartyMember member : members.values()) {
            if (member.getPartyRank() == PartyRank.LEADER) {
                return member;
            }
        }
        return null;
    }

    boolean isLeader(int heroId) {
        PartyMember member = members.get(heroId);
        return member != null && member.getPartyRank() == PartyRank.LEADER;
    }

    List<Integer> memberIds() {
        return new ArrayList<>(members.keySet());
    }
}
