/*
 * Reads the reply to the ferry data callback: a success flag, then a TownService only when the
 * flag is true.
 */
package ferry;

import app.dto.TownService;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class GetFerryDataResponse extends ResponseBody {

    @Getter private boolean success;
    @Getter private TownService interactionDefinitionDTO;

    @Override
    public void handle() {
        interactionDefinitionDTO = null;
    }

    @Override
    public void readBody(ActionInputStream stream) throws IOException
    {
        success = stream.readBoolean();

        // On failure nothing more is read, so the service field keeps its prior value, null on a
        // fresh object.
        if (!success) {
            return;
        }

        interactionDefinitionDTO = TownService.readService(
                stream
        );
    }
}
