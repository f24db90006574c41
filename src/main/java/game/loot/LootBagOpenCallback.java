/*
 * Request for the contents of a loot bag, answered with a LootBagOpenResponse. It owns one Emote
 * that holds the target. open passes the caller's value to that Emote's copyFrom, and the Emote
 * itself reads, writes and resets the body.
 */
package game.loot;

import app.grid.Emote;
import app.network.RespondingAction;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Asks what the loot bag with the given unique id holds.
 */
@ToString
public class LootBagOpenCallback extends RespondingAction<LootBagOpenResponse> {
    /**
     * The field is final and created once, so every send goes through this same instance.
     */
    @Getter private final Emote target = new Emote();

    public LootBagOpenCallback() throws Exception {
        super(MessageKind.CALLBACK_LOOT_INFO, LootBagOpenResponse.class);
    }

    public LootBagOpenCallback open(Emote target) {
        this.target.copyFrom(target);
        return this;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        target.readFrom(in);
    }

    @Override
    public void perform() {
        // ActionRouter.release calls perform before pooling, so the target is reset before the
        // request is lent out again.
        target.reset();
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        target.writeTo(out);
    }
}
