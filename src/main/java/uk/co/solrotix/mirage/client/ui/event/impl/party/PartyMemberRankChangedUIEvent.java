/*
 * build sets the member id and rank and returns this same object so the call can be chained. reset
 * restores -1 and PartyRank.MEMBER rather than null, so getPartyRank returns MEMBER between a
 * reset and the next build.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.party;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.statics.PartyRank;

/**
 * Represents an event from the UI that a party member's rank has changed.
 */
public class PartyMemberRankChangedUIEvent extends UIEvent {
    private int partyMemberId;
    private PartyRank partyRank;

    public int getPartyMemberId() {
        return partyMemberId;
    }

    public PartyRank getPartyRank() {
        return partyRank;
    }

    public PartyMemberRankChangedUIEvent build(int partyMemberId, PartyRank partyRank) {
        this.partyMemberId = partyMemberId;
        this.partyRank = partyRank;

        return this;
    }

    public void reset() {
        this.partyMemberId = -1;
        this.partyRank = PartyRank.MEMBER;
    }
}
