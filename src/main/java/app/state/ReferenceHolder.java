/*
 * Event wrapping one PartyInvitation reference. setReferenceType stores it and returns this, and
 * reset clears it to null.
 */
package app.state;

import GaldaVio.Event;
import app.party.model.PartyInvitation;

import lombok.Getter;

public class ReferenceHolder extends Event
{
    @Getter private PartyInvitation referenceType;

    public ReferenceHolder setReferenceType(PartyInvitation referenceType) {
        this.referenceType = referenceType;
        return this;
    }

    @Override public void reset() {
        referenceType = null;
    }
}
