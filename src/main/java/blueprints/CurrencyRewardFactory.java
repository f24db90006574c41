/*
 * Turns a copper coin total into platinum, silver and copper item stacks, resolving their
 * blueprints through a BlueprintCache built with an XorCipher. buildCoinStacks splits the total
 * into its non-empty denominations, while buildCoinArray always yields three entries. Both mark
 * the stacks with fixed negative instance ids: -3, -2 and -1.
 */
package blueprints;

import app.dto.BaseStats;

import app.network.ItemBlueprintLookup;

import app.texture.XorCipher;

import com.badlogic.gdx.utils.Array;

import app.item.type.ItemLocation;

import java.util.ArrayList;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class CurrencyRewardFactory implements ItemBlueprintLookup {

    private final BlueprintCache blueprintCache;

    public CurrencyRewardFactory() {
        XorCipher xorContext = new XorCipher((byte) 0x89);
        blueprintCache = new BlueprintCache(xorContext);
    }

    /**
     * Returns an empty list for zero or negative totals; otherwise, for example, 1,234,567 copper
     * gives 123 platinum, the 4,567 left gives 45 silver and 67 copper, and any denomination whose
     * count is zero is left out.
     */
    public ArrayList<BaseStats> buildCoinStacks(long totalCoins) {
        ArrayList<BaseStats> items = new ArrayList<>();
        if (totalCoins <= 0) {
            return items;
        }

        // 10,000 copper = 1 platinum
        long platinum = totalCoins / 10000;
        long coinsCopper = totalCoins % 10000;
        if (platinum > 0) {
            BaseStats item = new BaseStats(findItemBlueprint(33), (int) platinum, false, false, ItemLocation.INVENTORY);
            item.setInstanceId(-3);
            items.add(item);
        }

        // 100 copper = 1 silver
        long silver = (coinsCopper/ 100);
        long coinsCopper2 = coinsCopper % 100;
        if (silver > 0) {
            BaseStats item = new BaseStats(findItemBlueprint(34), (int) silver, false, false, ItemLocation.INVENTORY);
            item.setInstanceId(-2);
            items.add(item);
        }

        if (coinsCopper2 > 0) {
            BaseStats item = new BaseStats(findItemBlueprint(35), (int) coinsCopper2, false, false, ItemLocation.INVENTORY);
            item.setInstanceId(-1);
            items.add(item);
        }
        return items;
    }

    /**
     * Unlike buildCoinStacks, adds all three stacks even when a count is zero, and passes true
     * rather than false as the fourth constructor flag.
     */
    public Array<BaseStats> buildCoinArray(long totalCoins) {
        Array<BaseStats> items = new Array<>();
        if (totalCoins <= 0) {
            return items;
        }

        // 10,000 copper = 1 platinum
        long platinum = totalCoins / 10000;
        BaseStats item = new BaseStats(findItemBlueprint(33), (int) platinum, false, true, ItemLocation.INVENTORY);
        item.setInstanceId(-3);
        items.add(item);

        // 100 copper = 1 silver
        long silver = Math.min(totalCoins / 100, 100);
        item = new BaseStats(findItemBlueprint(34), (int) silver, false, true, ItemLocation.INVENTORY);
        item.setInstanceId(-2);
        items.add(item);

        long copper = Math.min(totalCoins, 100);
        item = new BaseStats(findItemBlueprint(35), (int) copper, false, true, ItemLocation.INVENTORY);
        item.setInstanceId(-1);
        items.add(item);

        return items;
    }

    /**
     * Delegates to the cache, so it returns null when the item's file is absent or cannot be read.
     */
    @Override
    public ItemBlueprint findItemBlueprint(int itemId) {
        return blueprintCache.getBlueprint(itemId);
    }
}
