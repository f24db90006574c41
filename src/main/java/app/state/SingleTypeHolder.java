/*
 * Event wrapping a single PartyInvitation. setSingleType stores it and returns this, and reset
 * sets it back to null.
 */
package app.state;

import GaldaVio.Event;
import app.party.model.PartyInvitation;

import lombok.Getter;

public class SingleTypeHolder extends Event
{
    @Getter private PartyInvitation singleType;


    public SingleTypeHolder setSingleType(PartyInvitation singleType) {
        this.singleType = singleType;
        return this;
    }

    @Override
    public void reset() {
        singleType = null;
    }
}
