/*
 * Decodes item blueprints as ActionOutputStream writes them: a presence flag, then an int id
 * resolved through the injected lookup.
 */
package app.network;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class ActionInputStream extends DataInputStream {
	
	private final ItemBlueprintLookup itemLookup;

	public ActionInputStream(InputStream in, ItemBlueprintLookup itemLookup) {
		super(in);
		this.itemLookup = itemLookup;
	}
	
	public ItemBlueprint readItemBlueprint() throws IOException {
		// A false flag means null was written and no id follows.
		if (!readBoolean()) return null;
		return itemLookup.findItemBlueprint(readInt());
	}

}
