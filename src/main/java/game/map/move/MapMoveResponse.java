/*
 * Reply holding a success flag and, only when the flag is true, a service record read by
 * TownService.readService; handle clears the record but leaves the flag as it was.
 */
package game.map.move;

import app.dto.TownService;
import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class MapMoveResponse extends ResponseBody {
    private boolean success;
    private TownService zoneIndex;

    @Override
    public void handle() {
        zoneIndex = null;
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        success = in.readBoolean();
        if (!success) return;
        zoneIndex = TownService.readService(in);
    }
}
