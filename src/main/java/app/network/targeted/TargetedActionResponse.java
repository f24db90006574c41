/*
 * Reads the reply to a TargetedActionCallback: a success flag and then, only when it is true, a
 * shop, a float progress and a long cooldown.
 */
package app.network.targeted;

import app.dto.TownService;
import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * On success: the shop, the player's carried weight and the player's currency.
 */
@ToString
@Getter
public class TargetedActionResponse extends ResponseBody {
    private boolean success;
    private TownService shop;
    private float progress;
    private long cooldown;

    @Override
    public void handle() {
        shop = null;
        progress = 1;
        cooldown = 0;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        success = in.readBoolean();
        // On failure nothing more is read, so shop, progress and cooldown keep whatever values
        // they held before.
        if (!success) return;
        shop = TownService.readService(in);
        progress = in.readFloat();
        cooldown = in.readLong();
    }
}
