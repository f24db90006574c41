/*
 * Event carrying an id and two sets: one of invitation details and one of invitations.
 */
package app.state;

import java.util.HashSet;

import GaldaVio.Event;
import app.party.model.PartyInvitation;
import app.party.model.PartyInvitationDetails;

import lombok.Getter;

public class SetStateHolder extends Event
{
    @Getter private HashSet<PartyInvitationDetails> typeSet;
    @Getter private HashSet<PartyInvitation> referenceSet;
    private int setId;

    /**
     * Stores the given sets themselves rather than copies, so later changes made by the caller
     * show through the getters. Null is accepted.
     */
    public SetStateHolder setSets(int setId, HashSet<PartyInvitationDetails> types,
                                  HashSet<PartyInvitation> references)
    {
        this.setId = setId;
        this.typeSet = types;
        this.referenceSet = references;
        return this;
    }

    @Override
    public void reset() {
        // -1 together with null sets marks an empty event.
        setId = -1;
        typeSet = null;
        referenceSet = null;
    }
}
