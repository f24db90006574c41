/*
 * Announces an area attack: origin tile, direction, coverage shape, attack kind, whether it was
 * thrown and the attacker's id. write and read handle the seven fields in the same order.
 * Direction and attack go as their one-byte ids and come back through forId lookups, while
 * coverage goes as its ordinal and is read by indexing AOECoverage.forOrdinal, so reordering
 * AOECoverage changes the meaning of stored bytes.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.statics.AOECoverage;
import uk.co.solrotix.mirage.shared.statics.Attack;
import uk.co.solrotix.mirage.shared.statics.Direction;

@ToString
public class CreatureAOEAttackedCommand extends Action {

	@Getter private int originX;
	@Getter private int originY;
	@Getter private Direction direction;
	@Getter private AOECoverage aoeCoverage;
	@Getter private Attack attack;
	@Getter private boolean thrown;
	@Getter private int attackerId;
	
	public CreatureAOEAttackedCommand() {
		super(ActionId.COMMAND_AOE_EFFECT);
	}
	
	public CreatureAOEAttackedCommand build(int originX, int originY, Direction direction, AOECoverage aoeCoverage, Attack attack, boolean thrown, int attackerId) {
		this.originX = originX;
		this.originY = originY;
		this.direction = direction;
		this.aoeCoverage = aoeCoverage;
		this.attack = attack;
		this.thrown = thrown;
		this.attackerId = attackerId;
		return this;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(originX);
		stream.writeInt(originY);
		// writeByte keeps only the low 8 bits and readByte returns a signed value, so the lookups
		// receive -128 to 127; for example 200 would be read back as -56.
		stream.writeByte(direction.id);
		stream.writeByte(aoeCoverage.ordinal());
		stream.writeByte(attack.getId());
		stream.writeBoolean(thrown);
		stream.writeInt(attackerId);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		originX = stream.readInt();
		originY = stream.readInt();
		direction = Direction.forId(stream.readByte());
		aoeCoverage = AOECoverage.forOrdinal[stream.readByte()];
		attack = Attack.forId(stream.readByte());
		thrown = stream.readBoolean();
		attackerId = stream.readInt();
	}

	@Override
	public void reset() {
		// Resets to origin (0, 0), NONE direction and attack, BOMB_TINY coverage, not thrown and
		// attacker -1, all non-null, so write does not fail on the enum fields after reset.
		originX = 0;
		originY = 0;
		direction = Direction.NONE;
		aoeCoverage = AOECoverage.BOMB_TINY;
		attack = Attack.NONE;
		thrown = false;
		attackerId = -1;
	}

}
