/*
 * Carries a request to punish a hero, naming the rule broken, the punishment, its length and unit,
 * and a free-text comment, and turns it into a fixed-order binary record. The sender fills it with
 * build and calls write; the receiver calls readFields, which must read exactly what write emits
 * and in the same order. The reply type is PunishPlayerResponse.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.punishplayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.statics.DurationType;
import uk.co.solrotix.mirage.shared.statics.Punishment;
import uk.co.solrotix.mirage.shared.statics.Rule;

@ToString
public class PunishPlayerCallback extends RespondingAction<PunishPlayerResponse> {
    @Getter
    private int heroId;

    @Getter
    private Rule rule;

    @Getter
    private Punishment punishment;

    @Getter
    private int duration;

    @Getter
    private DurationType durationType;

    @Getter
    private String comment;

    public PunishPlayerCallback() throws Exception {
        super(ActionId.CALLBACK_PUNISH_PLAYER, PunishPlayerResponse.class);
    }

    public PunishPlayerCallback build(
            final int heroId,
            final Rule rule,
            final Punishment punishment,
            final int duration,
            final DurationType durationType,
            final String comment) {
        this.heroId = heroId;
        this.rule = rule;
        this.punishment = punishment;
        this.duration = duration;
        this.durationType = durationType;
        this.comment = comment;
        return this;
    }

    @Override
    public void readFields(final DataInputStream stream) throws IOException {
        heroId = stream.readInt();
        rule = Rule.forId(stream.readByte());
        // The byte read here is signed, so punishments and duration types must keep ordinals from
        // 0 to 127 or the array index turns negative; the rule travels as its own id instead of an
        // ordinal.
        punishment = Punishment.forOrdinal[stream.readByte()];
        duration = stream.readInt();
        durationType = DurationType.forOrdinal[stream.readByte()];
        comment = stream.readUTF();
    }

    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(heroId);
        stream.writeByte(rule.id);
        stream.writeByte(punishment.ordinal());
        stream.writeInt(duration);
        stream.writeByte(durationType.ordinal());
        // writeUTF throws on a null comment and on one over 65535 encoded bytes, so build must
        // pass a real string (empty is fine).
        stream.writeUTF(comment);
    }

    @Override
    public void reset() {
        this.heroId = -1;
        this.comment = "";
    }
}
