package dortaRix;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

/**
 * Asks for one high score listing, identified by a single byte.
 */
@ToString
public class GetHighScoresRequest extends Action {
	/**
	 * Enum with types of high scores that can be inquired.
	 */
	public static enum HighScoresType {
		LEVEL("Level"),
		LEVEL_KNIGHT("Level (Knight)"),
		LEVEL_RANGER("Level (Ranger)"),
		LEVEL_MAGE("Level (Mage)"),
		LEVEL_SHAMAN("Level (Shaman)"),
		MELEE("Melee"),
		MELEE_KNIGHT("Melee (Knight)"),
		MELEE_RANGER("Melee (Ranger)"),
		MELEE_MAGE("Melee (Mage)"),
		MELEE_SHAMAN("Melee (Shaman)"),
		DISTANCE("Distance"),
		DISTANCE_KNIGHT("Distance (Knight)"),
		DISTANCE_RANGER("Distance (Ranger)"),
		DISTANCE_MAGE("Distance (Mage)"),
		DISTANCE_SHAMAN("Distance (Shaman)"),
		MAGIC("Magic"),
		MAGIC_KNIGHT("Magic (Knight)"),
		MAGIC_RANGER("Magic (Ranger)"),
		MAGIC_MAGE("Magic (Mage)"),
		MAGIC_SHAMAN("Magic (Shaman)"),
		DEFENCE("Defence"),
		DEFENCE_KNIGHT("Defence (Knight)"),
		DEFENCE_RANGER("Defence (Ranger)"),
		DEFENCE_MAGE("Defence (Mage)"),
		DEFENCE_SHAMAN("Defence (Shaman)");

		/**
		 * Cached result of values().
		 */
		public final static HighScoresType[] VALUES = values();

		/**
		 * Label belonging to the type of high score listing.
		 */
		public final String label;

		/**
		 * Creates a new enum constant with the given parameter(s).
		 * @param label label of this high score type.
		 */
		private HighScoresType(final String label) {
			this.label = label;
		}
	}

	/**
	 * Type of high score requested in this request.
	 */
	@Getter
	private HighScoresType highScoresType;

	/**
	 * Creates a new request object.
	 */
	public GetHighScoresRequest() {
		super(MessageKind.REQUEST_GET_HIGH_SCORES);
	}

	@Override
	public void readFrom(ActionInputStream in) throws IOException {
		final byte index = in.readByte();
		// Rejects negative bytes and anything from 25 up, the number of constants.
		if (index < 0 || index >= HighScoresType.VALUES.length) {
			throw new IOException("Invalid high scores type: " + index);
		}
		highScoresType = HighScoresType.VALUES[index];
	}

	@Override
	public void perform() {
		highScoresType = HighScoresType.LEVEL;
	}

	@Override
	public void writeTo(ActionOutputStream out) throws IOException {
		out.writeByte(highScoresType.ordinal());
	}

	/**
	 * Sets the HighScoreType for this request.
	 * @param highScoresType new type of high score request
	 * @return "this" object, to allow chaining.
	 */
	public GetHighScoresRequest setHighScoresType(final HighScoresType highScoresType) {
		this.highScoresType = highScoresType;
		return this;
	}
}
