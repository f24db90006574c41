/*
 * Reply to a loot bag request: two floats, a one-byte item count, then that many item records,
 * each read by BaseStats. readBody appends to the list without clearing it, so handle must empty
 * the list between uses.
 */
package game.loot;

import app.dto.BaseStats;
import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

/**
 * The player's carried weight and capacity, then the items in the bag.
 */
@ToString
@Getter
public class LootBagOpenResponse extends ResponseBody {
    private float x;
    private float y;
    private final ArrayList<BaseStats> lootItems = new ArrayList<>();

    @Override
    public void handle() {
        x = 0;
        y = 1;
        lootItems.clear();
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        x = in.readFloat();
        y = in.readFloat();
        // The count is a signed byte, so at most 127 items are read, and a negative count reads
        // none.
        byte lootCount = in.readByte();
        for (int i = 0; i < lootCount; i++) {
            lootItems.add(new BaseStats(in));
        }
    }
}
