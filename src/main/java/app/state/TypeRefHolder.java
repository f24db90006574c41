/*
 * Event wrapping one PartyInvitation as typeRef. setTypeRef stores it and returns this, and reset
 * nulls it.
 */
package app.state;

import GaldaVio.Event;
import app.party.model.PartyInvitation;

import lombok.Getter;

public class TypeRefHolder extends Event
{
    @Getter private PartyInvitation typeRef;

    public TypeRefHolder setTypeRef(PartyInvitation ref) {
        typeRef = ref;
        return this;
    }
    
    @Override
    public void reset() {
        typeRef = null;
    }
}
