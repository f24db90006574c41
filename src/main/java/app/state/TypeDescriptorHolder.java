/*
 * Event pairing a PartyInvitation with its PartyInvitationDetails, which are set together and
 * cleared together.
 */
package app.state;

import GaldaVio.Event;
import app.party.model.PartyInvitation;
import app.party.model.PartyInvitationDetails;

import lombok.Getter;

public class TypeDescriptorHolder extends Event
{
    @Getter private PartyInvitation descriptor;
    @Getter private PartyInvitationDetails typeConfig;

    /**
     * Sets both fields in one call and returns this for chaining. Neither argument is checked, so
     * either one may be null.
     */
    public TypeDescriptorHolder setDescriptorAndConfig(PartyInvitation descriptor, 
                                                       PartyInvitationDetails config) {
        this.descriptor = descriptor;
        typeConfig = config;
        return this;
    }
    
    @Override
    public void reset() {
        descriptor = null;
        typeConfig = null;
    }
}
