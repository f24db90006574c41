/*
 * Requests a high-score table of one HighScoresType. The type travels as a single byte holding its
 * enum ordinal, and read rejects any byte that does not index the cached constant array. The
 * nested enum also pairs each constant with a display label and can look a constant up by that
 * label.
 */
package uk.co.solrotix.mirage.shared.network.action.request;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
@ToString
public class GetHighScoresRequest extends Action {

    private HighScoresType highScoresType;

    public GetHighScoresRequest() {
        super(ActionId.REQUEST_GET_HIGH_SCORES);
    }

    public GetHighScoresRequest build(HighScoresType highScoresType) {
        this.highScoresType = highScoresType;
        return this;
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // readByte is signed, so the range check must reject both negative values and values past
        // the last constant before indexing.
        final int ordinal = stream.readByte();
        if (ordinal < 0 || ordinal >= HighScoresType.forOrdinal.length) {
            throw new IOException("Invalid high scores type: " + ordinal);
        }
        this.highScoresType = HighScoresType.forOrdinal[ordinal];
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // The ordinal is the wire value, so reordering, inserting or removing constants changes
        // what every existing byte means.
        stream.writeByte(this.highScoresType.ordinal());
    }

    @Override
    public void reset() {
        this.highScoresType = HighScoresType.LEVEL;
    }

    /**
     * Lombok generates the constructor that takes the display label for each constant.
     */
    @AllArgsConstructor
    public enum HighScoresType {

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
         * Caches values() once so read can index by ordinal without building a new array on each
         * call.
         */
        public static final HighScoresType[] forOrdinal = values();

        public final String name;

        /**
         * Matches the display label ignoring case, so "melee (knight)" gives MELEE_KNIGHT; any
         * text that matches no label, including null, falls back to LEVEL.
         */
        public static HighScoresType forName(final String name) {
            for (HighScoresType highScoresType : values()) {
                if (highScoresType.name.equalsIgnoreCase(name)) {
                    return highScoresType;
                }
            }

            return LEVEL;
        }

    }

}
