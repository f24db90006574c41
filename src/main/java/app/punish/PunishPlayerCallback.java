/*
 * Models a request to punish a hero, sent as a responding action whose reply is read as
 * PunishPlayerResponse. Callers fill every field through populate, which returns this same
 * instance; writeTo serializes the fields, and readBody restores them from a stream in the same
 * order. perform resets some of the fields.
 */
package app.punish;

import app.network.RespondingAction;
import app.item.type.DurationUnit;
import app.item.type.PunishmentType;
import app.item.type.RuleViolation;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class PunishPlayerCallback extends RespondingAction<PunishPlayerResponse> {

    private int heroId;
    private RuleViolation rule;
    private PunishmentType punishment;
    private int duration;
    private DurationUnit durationType;
    private String comment;
    private boolean ipBan;

    public PunishPlayerCallback() throws Exception {
        super(MessageKind.CALLBACK_PUNISH_PLAYER, PunishPlayerResponse.class);
    }

    @Override
    public void readBody(ActionInputStream input) throws IOException {
        // The read order must match writeTo exactly: int, byte, byte, int, byte, UTF string,
        // boolean, or every later field is misread.
        heroId = input.readInt();
        rule = RuleViolation.fromCode(input.readByte());
        // Punishment and unit travel as ordinals used as indexes into these arrays, so each array
        // must list its values in ordinal order for a round trip; rule instead uses its own code.
        punishment = element(PunishmentType.ALL, input.readByte());
        duration = input.readInt();
        durationType = element(DurationUnit.units, input.readByte());
        comment = input.readUTF();
        ipBan = input.readBoolean();
    }

    /**
     * Returns values[index] and throws IOException for any index outside 0 to length minus 1; with
     * three values, index 3 or -1 fails here rather than with ArrayIndexOutOfBoundsException.
     */
    private static <T> T element(T[] values, int index) throws IOException {
        if (index < 0 || index >= values.length) {
            throw new IOException("Index out of range: " + index);
        }
        return values[index];
    }

    public PunishPlayerCallback populate(int heroId,
                                         RuleViolation rule,
                                         PunishmentType punishment,
                                         int duration,
                                         DurationUnit durationType,
                                         String comment,
                                         boolean ipBan) {
        this.heroId = heroId;
        this.rule = rule;
        this.punishment = punishment;
        this.duration = duration;
        this.durationType = durationType;
        this.comment = comment;
        this.ipBan = ipBan;
        return this;
    }

    @Override
    public void perform() {
        // Only the hero id, comment and ban flag are reset; rule, punishment, duration and unit
        // keep their values.
        this.heroId = -1;
        this.comment = "";
        this.ipBan = false;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeInt(heroId);
        out.writeByte(rule.code);
        out.writeByte(punishment.ordinal());
        out.writeInt(duration);
        out.writeByte(durationType.ordinal());
        out.writeUTF(comment);
        out.writeBoolean(ipBan);
    }

}
