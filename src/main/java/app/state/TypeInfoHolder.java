/*
 * Event wrapping one PartyInvitationDetails. setTypeInfo stores it and returns this for chaining,
 * and reset clears it to null.
 */
package app.state;

import GaldaVio.Event;
import app.party.model.PartyInvitationDetails;

import lombok.Getter;

public class TypeInfoHolder extends Event
{
    @Getter private PartyInvitationDetails typeInfo;

    public TypeInfoHolder setTypeInfo(PartyInvitationDetails config) {
        typeInfo = config;
        return this;
    }
    
    @Override
    public void reset() {
        typeInfo = null;
    }
}
