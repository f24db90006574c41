/*
 * Reports whether a hotkey binding succeeded and carries the bound item definition only on
 * success. The boolean written first tells read whether a definition follows.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.sethotkey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;

@ToString
public class SetHotkeyResponse extends Response {

    @Getter private boolean successful;
    @Getter private ItemDefinitionDTO itemDefinitionDTO;

    public SetHotkeyResponse build(boolean successful, ItemDefinitionDTO itemDefinitionDTO) {
        this.successful = successful;
        this.itemDefinitionDTO = itemDefinitionDTO;
        return this;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.writeBoolean(successful);
        if (successful) {
            // A successful response needs a non-null definition, because this line dereferences
            // it.
            itemDefinitionDTO.write(out);
        }
    }

    @Override
    public void read(DataInputStream in) throws IOException {
        successful = in.readBoolean();
        if (successful) {
            // On failure the field is not touched here, so it keeps whatever it held unless reset
            // ran first.
            itemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(in);
        }
    }

    @Override
    public void reset() {
        successful = false;
        itemDefinitionDTO = null;
    }

}
