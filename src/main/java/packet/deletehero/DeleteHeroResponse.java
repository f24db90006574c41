/*
 * Decodes the reply to a DeleteHeroCallback into a result type read from a single byte of the
 * body.
 */
package packet.deletehero;

import app.network.ResponseBody;
import app.network.ActionInputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class DeleteHeroResponse extends ResponseBody {
    @Getter
    private DeleteHeroResponseType deleteHeroResponseType;

    @Override
    public void handle() {
        this.deleteHeroResponseType = DeleteHeroResponseType.FAILURE;
    }

    @Override
    public void readBody(ActionInputStream b) throws IOException {
        this.deleteHeroResponseType = DeleteHeroResponseType.values()[b.readByte()];
    }

    /**
     * readBody maps by ordinal, so 0 is SUCCESS, 1 FAILURE and 2 INCORRECT_PASSWORD; reordering or
     * inserting constants changes how replies decode.
     */
    public enum DeleteHeroResponseType {
        SUCCESS,
        FAILURE,
        INCORRECT_PASSWORD
    }
}
