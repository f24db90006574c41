/*
 * Event carrying a member id and rank. setMember sets both and returns this, and reset restores
 * them to id -1 with rank MEMBER.
 */
package app.state;

import GaldaVio.Event;
import app.item.type.PartyMemberRank;

public class MemberStateHolder extends Event
{
    private int memberId;
    private PartyMemberRank memberState;

    public MemberStateHolder setMember(int memberId, PartyMemberRank memberState) {
        this.memberId = memberId;
        this.memberState = memberState;
        return this;
    }

    @Override
    public void reset() {
        memberId = -1;
        memberState = PartyMemberRank.MEMBER;
    }
}
