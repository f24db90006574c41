/*
 * Answer to the unequip request: readBody takes one boolean as the outcome, getSuccessful returns
 * it, and handle sets it back to false.
 */
package app.item;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.ToString;

@ToString
public class ItemToInventoryResponse extends ResponseBody {
    private boolean successful;

    public boolean getSuccessful() {
        return successful;
    }

    @Override
    public void handle() {
        successful = false;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        successful = in.readBoolean();
    }
}
