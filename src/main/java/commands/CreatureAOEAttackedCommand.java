/*
 * Carries an area attack event under COMMAND_AOE_EFFECT: origin cell, direction, coverage shape,
 * attack kind, whether it was thrown, and the attacker id. readFrom and writeTo handle the fields
 * in the same fixed order, so any change to one must be matched in the other. perform sets every
 * field back to a default.
 */
package commands;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.item.type.AoeCoverage;
import app.item.type.AttackType;
import app.item.type.Direction;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class CreatureAOEAttackedCommand extends Action {
    @Getter
    private int originX;
    @Getter
    private int originY;
    @Getter
    private Direction direction;
    @Getter
    private AoeCoverage aoeCoverage;
    @Getter
    private AttackType attack;
    @Getter
    private boolean thrown;
    @Getter
    private int attackerId;

    public CreatureAOEAttackedCommand() {
        super(MessageKind.COMMAND_AOE_EFFECT);
    }

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        originX = b.readInt();
        originY = b.readInt();
        direction = Direction.fromCode(b.readByte());
        // The coverage byte is an index into AoeCoverage.VALUES. Reordering those constants
        // changes what a given byte means, and a byte outside the array throws.
        aoeCoverage = AoeCoverage.VALUES[b.readByte()];
        attack = AttackType.fromByte(b.readByte());
        thrown = b.readBoolean();
        attackerId = b.readInt();
    }

    @Override
    public void perform() {
        originX = 0;
        originY = 0;
        direction = Direction.NONE;
        aoeCoverage = AoeCoverage.BOMB_TINY;
        attack = AttackType.DEFAULT;
        thrown = false;
        attackerId = -1;
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(originX);
        f.writeInt(originY);
        // Direction travels as its code and comes back through Direction.fromCode, while coverage
        // travels as its ordinal. Each write must stay paired with its own kind of read.
        f.writeByte(direction.code);
        f.writeByte(aoeCoverage.ordinal());
        f.writeByte(attack.getId());
        f.writeBoolean(thrown);
        f.writeInt(attackerId);
    }
}
