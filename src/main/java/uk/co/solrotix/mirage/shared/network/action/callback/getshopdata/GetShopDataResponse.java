/*
 * Reply to a shop data request that begins with a success flag. Only when the flag is true do the
 * interaction definition, a float capacity and a long currency follow, in that order. buildSuccess
 * fills all four, buildFailure sets only the flag, and read mirrors write field for field. reset
 * sets the three payload fields to null, 1 and 0.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getshopdata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.InteractionDefinitionDTO;

public class GetShopDataResponse extends Response {

    @Override
    public String toString() {
        return "GetShopDataResponse(" +
                "success=" + this.isSuccess() +
                ", interactionDefinitionDTO=" + this.getInteractionDefinitionDTO() +
                ", currentCapacity=" + this.getCurrentCapacity() +
                ", currency=" + this.getCurrency() +
                ")";
    }

    @Getter
    private boolean success;

    @Getter
    private InteractionDefinitionDTO interactionDefinitionDTO;

    @Getter
    private float currentCapacity;

    @Getter
    private long currency;

    public GetShopDataResponse buildSuccess(final InteractionDefinitionDTO interactionDefinitionDTO,
            final float currentCapacity, final long currency) {
        this.success = true;
        this.interactionDefinitionDTO = interactionDefinitionDTO;
        this.currentCapacity = currentCapacity;
        this.currency = currency;
        return this;
    }

    public GetShopDataResponse buildFailure() {
        this.success = false;
        return this;
    }

    @Override
    public void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeBoolean(this.success);
        // On failure only the one boolean byte is written, so the interaction definition is not
        // touched and may be null here.
        if (!success) return;
        this.interactionDefinitionDTO.write(dataOutputStream);
        dataOutputStream.writeFloat(this.currentCapacity);
        dataOutputStream.writeLong(this.currency);
    }

    @Override
    public void read(final DataInputStream dataInputStream) throws IOException {
        this.success = dataInputStream.readBoolean();
        // A false flag ends the read, leaving the payload fields holding whatever they had before.
        if (!success) return;
        // The order must match write: definition first, then capacity, then currency; any shift
        // would misread the bytes that follow.
        this.interactionDefinitionDTO = InteractionDefinitionDTO.readInteractionDefinition(dataInputStream);
        this.currentCapacity = dataInputStream.readFloat();
        this.currency = dataInputStream.readLong();
    }

    @Override
    public void reset() {
        this.interactionDefinitionDTO = null;
        this.currentCapacity = 1;
        this.currency = 0;
    }
}
