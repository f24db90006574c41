/*
 * Response that reports whether enchanter data was found and, on success, carries one interaction
 * definition. The success flag is written first; the definition follows only when the flag is
 * true, and read checks the flag the same way before decoding it with
 * InteractionDefinitionDTO.readInteractionDefinition.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.getenchanterdata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.InteractionDefinitionDTO;

@ToString
public class GetEnchanterDataResponse extends Response {

    @Getter
    private boolean success;

    @Getter
    private InteractionDefinitionDTO interactionDefinitionDTO;

    public GetEnchanterDataResponse buildSuccess(InteractionDefinitionDTO interactionDefinitionDTO) {
        this.success = true;
        this.interactionDefinitionDTO = interactionDefinitionDTO;
        return this;
    }

    public GetEnchanterDataResponse buildFailure() {
        this.success = false;
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeBoolean(this.success);

        // On failure only the flag is sent, so a failure needs no definition.
        if (!this.success) return;
        this.interactionDefinitionDTO.write(out);
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        this.success = in.readBoolean();
        // Mirrors write: a false flag leaves the stored definition untouched.
        if (!this.success) return;
        this.interactionDefinitionDTO = InteractionDefinitionDTO.readInteractionDefinition(in);
    }

    @Override
    public void reset() {
        this.interactionDefinitionDTO = null;
    }

}
