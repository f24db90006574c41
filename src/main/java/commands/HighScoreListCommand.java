/*
 * Carries a high-score list as a short count followed by one hero record per entry. readFrom
 * appends the records, writeTo emits the size and then each record in list order, and perform
 * empties the list so the instance can be refilled.
 */
package commands;

import app.hero.HeroRecord;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public class HighScoreListCommand
        extends Action
{

    private final ArrayList<HeroRecord> highScoreHolders;

    public HighScoreListCommand(){
        super(MessageKind.COMMAND_HIGH_SCORES_LIST);
        this.highScoreHolders = new ArrayList<>();
    }

    @Override
    public void readFrom(ActionInputStream protocol)
            throws IOException {
        // A count of zero or less reads no records. readFrom does not clear the list first, so any
        // earlier entries stay ahead of the new ones.
        short highScoreHoldersCount = protocol.readShort();
        for (int i = 0; i < highScoreHoldersCount; ++i) {
            this.highScoreHolders.add(
                    new HeroRecord(
                            protocol
                    )
            );
        }
    }

    @Override
    public void writeTo(ActionOutputStream protocol)
            throws IOException {
        protocol.writeShort(
                this.highScoreHolders.size()
        );
        for (int i = 0; i < this.highScoreHolders.size(); ++i) {
            this.highScoreHolders.get(i)
                    .writeTo(
                            protocol
                    );
        }
    }

    @Override
    public void perform() {
        this.highScoreHolders.clear();
    }
}
