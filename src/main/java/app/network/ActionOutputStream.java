/*
 * Data stream that adds a nullable item blueprint encoding.
 */
package app.network;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class ActionOutputStream extends DataOutputStream {

	public ActionOutputStream(OutputStream out) {
		super(out);
	}
	
	public void writeItemBlueprint(ItemBlueprint item) throws IOException {
		// Null becomes one false byte; otherwise true then the four-byte id, as readItemBlueprint
		// expects.
		if (item == null) {
			writeBoolean(false);
		} else {
			writeBoolean(true);
			writeInt(item.getId());
		}
	}

}
