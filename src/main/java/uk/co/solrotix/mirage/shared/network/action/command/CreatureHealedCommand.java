/*
 * Reports that a creature was healed: the kind of heal, who healed whom, the amount, the resulting
 * health, and whether to show an effect. build sets all six fields, and write and read move them
 * in one fixed order. reset returns to HealType.HEALTH with -1 ids, zero amounts and no effect.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.HealType;

@Getter
public class CreatureHealedCommand extends Action {

    private HealType healType;
    private int creatureHealerId;
    private int creatureId;
    private int healAmount;
    private int newHealth;
    private boolean showEffect;

    // region overrides

    @Override
    public String toString() {
        return "CreatureHealedCommand(" +
                "healType=" + getHealType() +
                ", creatureHealerId=" + getCreatureHealerId() +
                ", creatureId=" + getCreatureId() +
                ", healAmount=" + getHealAmount() +
                ", newHealth=" + getNewHealth() +
                ", showEffect=" + isShowEffect() +
                ')';
    }

    // endregion

    public CreatureHealedCommand() {
        super(ActionId.COMMAND_CREATURE_HEALED);
    }

    public CreatureHealedCommand build(HealType healType, int creatureHealerId, int creatureId, int healAmount,
            int newHealth, boolean showEffect) {

        this.healType = healType;
        this.creatureHealerId = creatureHealerId;
        this.creatureId = creatureId;
        this.healAmount = healAmount;
        this.newHealth = newHealth;
        this.showEffect = showEffect;

        return this;
    }

    // region actionPipeline

    @Override
    public void write(DataOutputStream stream) throws IOException {
        // 18 bytes in total: the heal type ordinal in one byte, four 4-byte ints, and one byte for
        // the boolean. healType travels by ordinal, so the order of the HealType constants is part
        // of the format.
        stream.writeByte(healType.ordinal());
        stream.writeInt(creatureHealerId);
        stream.writeInt(creatureId);
        stream.writeInt(healAmount);
        stream.writeInt(newHealth);
        stream.writeBoolean(showEffect);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // HealType.forOrdinal is indexed with the raw byte, matching the ordinal that write puts
        // first.
        healType = HealType.forOrdinal[stream.readByte()];
        creatureHealerId = stream.readInt();
        creatureId = stream.readInt();
        healAmount = stream.readInt();
        newHealth = stream.readInt();
        showEffect = stream.readBoolean();
    }

    // endregion

    @Override
    public void reset() {
        healType = HealType.HEALTH;
        creatureHealerId = -1;
        creatureId = -1;
        healAmount = 0;
        newHealth = 0;
        showEffect = false;
    }
}
