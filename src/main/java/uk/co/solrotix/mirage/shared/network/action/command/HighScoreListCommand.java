/*
 * Carries a list of high-score entries. build appends the given descriptors to a list the instance
 * owns, write sends a two-byte count followed by each descriptor's own encoding, and read decodes
 * that many descriptors back into the list. Because both build and read append, reset must clear
 * the list before an instance is reused.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HighScoreDescriptor;

@Getter
@ToString
public class HighScoreListCommand extends Action {
    private final ArrayList<HighScoreDescriptor> highScoreHolders;

    public HighScoreListCommand() {
        super(ActionId.COMMAND_HIGH_SCORES_LIST);
        highScoreHolders = new ArrayList<>();
    }

    public HighScoreListCommand build(final List<HighScoreDescriptor> highScoreHolders) {
        this.highScoreHolders.addAll(highScoreHolders);

        return this;
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeShort(highScoreHolders.size());
        for (int x = 0; x < highScoreHolders.size(); x++) {
            highScoreHolders.get(x).write(stream);
        }
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        // The count is a signed short, so the list survives the round trip only up to 32767
        // entries; each HighScoreDescriptor constructor reads its own bytes in turn.
        final short numberOfHighScoreHolders = stream.readShort();
        for (int x = 0; x < numberOfHighScoreHolders; x++) {
            highScoreHolders.add(new HighScoreDescriptor(stream));
        }
    }

    @Override
    public void reset() {
        highScoreHolders.clear();
    }
}
