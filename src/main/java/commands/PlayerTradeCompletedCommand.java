/*
 * Reports a finished trade with the player's capacity, currency and two lists of item stats, the
 * items taken and the items given. Each list is sent as an int count followed by that many
 * BaseStats records. readFrom appends to the final lists without clearing them, so perform must
 * run before an instance is read again, or old items stay in the lists.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;
import java.util.ArrayList;

import app.dto.BaseStats;
import lombok.Getter;
import lombok.ToString;

@ToString
public class PlayerTradeCompletedCommand extends Action {
    @Getter private float currentCapacity;
    @Getter private long currency;
    @Getter private final ArrayList<BaseStats> itemsTaken = new ArrayList<>();
    @Getter private final ArrayList<BaseStats> itemsGiven = new ArrayList<>();

    public PlayerTradeCompletedCommand() {
        super(MessageKind.COMMAND_PLAYER_TRADE_COMPLETED);
    }

    @Override
    public void readFrom(final ActionInputStream in) throws IOException {
        currentCapacity = in.readFloat();
        currency = in.readLong();
        final int takenCount = in.readInt();
        // A count of zero or less reads nothing and leaves the list unchanged.
        for(int i = 0; i < takenCount; i++){
            itemsTaken.add(new BaseStats(in));
        }
        final int givenCount = in.readInt();
        for(int i = 0; i < givenCount; i++){
            itemsGiven.add(new BaseStats(in));
        }
    }

    @Override
    public void perform() {
        currentCapacity = 0;
        currency = 0;
        itemsTaken.clear();
        itemsGiven.clear();
    }

    @Override
    public void writeTo(final ActionOutputStream out) throws IOException {
        out.writeFloat(currentCapacity);
        out.writeLong(currency);
        // For example, two taken items and none given are written as a float, a long, the int 2,
        // two BaseStats records and the int 0.
        out.writeInt(itemsTaken.size());
        for(int i = 0; i < itemsTaken.size(); i++){
            itemsTaken.get(i).writeTo(out);
        }
        out.writeInt(itemsGiven.size());
        for(int i = 0; i < itemsGiven.size(); i++){
            itemsGiven.get(i).writeTo(out);
        }
    }

}
