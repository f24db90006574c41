/*
 * Reports that a player's trade is finalised; the kind REQUEST_PLAYER_TRADE_FINALISED is its whole
 * content, since readFrom, perform and writeTo are empty and handle no fields.
 */
package dortaRix;

import app.network.MessageKind;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.ToString;

@ToString
public class PlayerTradeFinalisedRequest extends Action {

    public PlayerTradeFinalisedRequest() {
        super(MessageKind.REQUEST_PLAYER_TRADE_FINALISED);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
    }

    @Override
    public void perform() {
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
    }
}
