/*
 * Turns an item id read from the stream back into its blueprint.
 */
package app.network;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public interface ItemBlueprintLookup {

	public ItemBlueprint findItemBlueprint(int itemId);

}
