/*
 * Outgoing ferry request of kind CALLBACK_TAKE_FERRY that expects a TakeFerryResponse. Only the
 * NPC id and the destination id go on the wire. The currency blueprint and level requirement are
 * transient and stay on the client object.
 */
package d2EBgWUnp771JthHSjis8VEjUT;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

@ToString
@Getter(value = AccessLevel.PUBLIC)
public class TakeFerryCallback extends RespondingAction<TakeFerryResponse> {

    public TakeFerryCallback() throws Exception {
        super(MessageKind.CALLBACK_TAKE_FERRY, TakeFerryResponse.class);
    }

    private int ferryNpcId;
    private int destinationId;
    private transient ItemBlueprint currencyBlueprint;
    private transient int levelRequirement;

    /**
     * Reads the two ints in the same order writeTo writes them, so changing one method means
     * changing the other.
     */
    @Override
    public void readBody(ActionInputStream in) throws IOException {
        this.ferryNpcId = in.readInt();
        this.destinationId = in.readInt();
    }

    /**
     * Sets all four fields and returns this, so the call can be chained.
     */
    public TakeFerryCallback configure(int ferryNpcId, int destinationId, ItemBlueprint currencyBlueprint, int levelRequirement) {
        this.ferryNpcId = ferryNpcId;
        this.destinationId = destinationId;
        this.currencyBlueprint = currencyBlueprint;
        this.levelRequirement = levelRequirement;
        return this;
    }


    /**
     * Resets the fields to -1, -1, null and 0 rather than acting on the request.
     */
    @Override
    public void perform() {
        this.ferryNpcId = -1;
        this.destinationId = -1;
        this.currencyBlueprint = null;
        this.levelRequirement = 0;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(ferryNpcId);
        out.writeInt(destinationId);
    }
}
