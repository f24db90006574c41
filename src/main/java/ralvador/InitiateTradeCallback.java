/*
 * Request that asks to start a trade with the entity whose id it carries and expects an
 * InitiateTradeResponse. The id is the whole body. ActionRouter.release calls perform, which puts
 * the id back to its reset value before the instance is pooled.
 */
package ralvador;

import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class InitiateTradeCallback extends RespondingAction<InitiateTradeResponse> {

    /**
     * Travels as a single int; perform() resets it to -1.
     */
    private int targetEntityId;

    /**
     * The no-argument constructor is what ActionRouter.getHandler calls by reflection to build new
     * instances.
     */
    public InitiateTradeCallback() throws Exception {
        super(MessageKind.CALLBACK_INITIATE_TRADE, InitiateTradeResponse.class);
    }

    @Override
    public void readBody(final ActionInputStream stream) throws IOException {
        // Must stay in step with writeTo, which writes exactly one int.
        targetEntityId = stream.readInt();
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public InitiateTradeCallback setTargetEntityId(final int targetEntityId) {
        this.targetEntityId = targetEntityId;
        return this;
    }

    @Override
    public void perform() {
        targetEntityId = -1;
    }

    @Override
    public void writeTo(final ActionOutputStream stream) throws IOException {
        stream.writeInt(targetEntityId);
    }

}
