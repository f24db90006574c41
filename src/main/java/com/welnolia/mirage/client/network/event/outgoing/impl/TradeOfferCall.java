/*
 * Outgoing trade offer listing the offered items. Each item is sent as its item id and its stack
 * count.
 */
package com.welnolia.mirage.client.network.event.outgoing.impl;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;

import java.io.DataOutputStream;
import java.io.IOException;

public class TradeOfferCall extends AbstractPoolableOutgoingCall {

    private Array<ItemDTO> itemDTOsOffered;

    public TradeOfferCall() {
        super(NetworkEvent.EVENT_TRADE_OFFER);
    }

    public TradeOfferCall load(Array<ItemDTO> itemDTOsOffered) {
        this.itemDTOsOffered = itemDTOsOffered;
        return this;
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        // Layout: a four-byte count, then for each item a four-byte id and a two-byte stack count.
        // Two items give 4 + 2 × 6 = 16 bytes after the header.
        dataOut.writeInt(this.itemDTOsOffered.size);
        for (ItemDTO itemDTO : this.itemDTOsOffered) {
            dataOut.writeInt(itemDTO.getItemId());
            dataOut.writeShort(itemDTO.getStacks());
        }
    }

    @Override
    public void reset() {
        // load keeps a reference to the caller's array rather than a copy, so this empties that
        // array when the call is pooled.
        this.itemDTOsOffered.clear();
    }
}
