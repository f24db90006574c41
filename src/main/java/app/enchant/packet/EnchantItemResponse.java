/*
 * Holds the enchant reply: readBody reads a float capacity followed by the enchanted item's stats,
 * and handle sets these back to 1.0 and null.
 */
package app.enchant.packet;

import app.dto.BaseStats;
import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class EnchantItemResponse extends ResponseBody {
	private float currentCapacity;
	private BaseStats enchantedItemDTO;
	
	// Restores the default state before the response is read again
	@Override
	public void handle() {
		currentCapacity = 1.0F;
		enchantedItemDTO = null;
	}
	
	@Override
	public void readBody(ActionInputStream input) throws IOException {
		// The float must be read first, because the BaseStats constructor then reads its data from
		// the same stream.
		currentCapacity = input.readFloat();
		enchantedItemDTO = new BaseStats(input);
	}
}
