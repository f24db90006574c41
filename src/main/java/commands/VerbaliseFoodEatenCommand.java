package commands;

import app.ability.FoodSound;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class VerbaliseFoodEatenCommand extends Action {

	//#region Components
	@Getter
	private int creatureId;

	@Getter
	private FoodSound foodNoise;
	//#endregion

	public VerbaliseFoodEatenCommand() {
		super(MessageKind.COMMAND_VERBALISE_FOOD_EATEN);
	}

	/**
	 * Reads and applies incoming data to this action, updating its entities or attributes.
	 *
	 * @param b The input stream to read data from.
	 * @throws IOException if an I/O error occurs during reading.
	 */
	@Override
	public void readFrom(ActionInputStream b) throws IOException {
		this.creatureId = b.readInt();
		// The sound is a FoodSound ordinal in one byte, so changing the constant order changes
		// what peers decode. An unknown byte throws ArrayIndexOutOfBoundsException.
		this.foodNoise = FoodSound.VALUES[b.readByte()];
	}

	/**
	 * Resets this action's fields to their default values.
	 */
	@Override
	public void perform() {
		this.creatureId = 0;
		this.foodNoise = FoodSound.NONE;
	}

	/**
	 * Writes the action data to the specified output stream for transmission.
	 *
	 * @param f The output stream to write data to.
	 * @throws IOException if an I/O error occurs during writing.
	 */
	@Override
	public void writeTo(ActionOutputStream f) throws IOException {
		// The order must match read: the int id first, then the sound byte.
		f.writeInt(this.creatureId);
		f.writeByte(this.foodNoise.ordinal());
	}

}
