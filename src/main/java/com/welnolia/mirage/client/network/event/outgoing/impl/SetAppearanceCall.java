/*
 * Outgoing appearance change built from an AppearanceViewer. The viewer is read when writeVars
 * runs, not when load is called, so any changes made before the call is run are what get sent.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;
import com.welnolia.mirage.client.type.ColourLookup;

import java.io.DataOutputStream;
import java.io.IOException;

public class SetAppearanceCall extends AbstractPoolableOutgoingCall {

    private AppearanceViewer appearanceViewer;

    public SetAppearanceCall() {
        super(NetworkEvent.EVENT_SET_APPEARANCE);
    }

    public SetAppearanceCall load(AppearanceViewer appearanceViewer) {
        this.appearanceViewer = appearanceViewer;
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // Five bytes follow in a fixed order: sprite number 0, sprite number 1, tint 1's lookup
        // id, sprite number 3, tint 3's lookup id. Sprite 2 and tints 0 and 2 are not sent. Tints
        // go out as ColourLookup ids, not raw colour values, and each value keeps only its low
        // eight bits.
        dataOut.writeByte(this.appearanceViewer.getSpriteNumbers()[0]);
        dataOut.writeByte(this.appearanceViewer.getSpriteNumbers()[1]);
        dataOut.writeByte(ColourLookup.forColour(this.appearanceViewer.getSpriteTints()[1]).id);
        dataOut.writeByte(this.appearanceViewer.getSpriteNumbers()[3]);
        dataOut.writeByte(ColourLookup.forColour(this.appearanceViewer.getSpriteTints()[3]).id);
    }

    @Override
    public void reset() {

    }
}
