/*
 * Sends a body entity's unique id, appearance and grid position plus a float time to expiry. The
 * three components are final instances created with the command; build passes each caller's
 * component to load on them, while write, read and reset walk them in the same fixed order, ending
 * with the float. Because read relies purely on that order, adding or reordering a component means
 * changing write and read together.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.UniqueIdComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
public class BodyCommand extends Action {
	
	/**
	 * Final, so build, read and reset work on these same objects and the getters keep returning
	 * the same instances.
	 */
	@Getter private final UniqueIdComponent uniqueIdComponent = new UniqueIdComponent();
	@Getter private final CreatureAppearanceComponent creatureAppearanceComponent = new CreatureAppearanceComponent();
	@Getter private final GridPositionComponent gridPositionComponent = new GridPositionComponent();
	@Getter private float timeToexpiry;
	
	public BodyCommand() {
		super(ActionId.COMMAND_BODY_ENTITY);
	}
	
	public BodyCommand build(final UniqueIdComponent uniqueId, final CreatureAppearanceComponent creatureAppearance, final GridPositionComponent gridPosition, final float timeToexpiry) {
		uniqueIdComponent.load(uniqueId);
		creatureAppearanceComponent.load(creatureAppearance);
		gridPositionComponent.load(gridPosition);
		this.timeToexpiry = timeToexpiry;
		return this;
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		// Written in id, appearance, position order; read consumes the bytes in exactly this
		// order.
		uniqueIdComponent.write(stream);
		creatureAppearanceComponent.write(stream);
		gridPositionComponent.write(stream);
		stream.writeFloat(timeToexpiry);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		uniqueIdComponent.read(stream);
		creatureAppearanceComponent.read(stream);
		gridPositionComponent.read(stream);
		timeToexpiry = stream.readFloat();
	}

	@Override
	public void reset() {
		uniqueIdComponent.reset();
		creatureAppearanceComponent.reset();
		gridPositionComponent.reset();
		// After reset each component is back to its own reset state and the expiry is 0.
		timeToexpiry = 0.0f;
	}
}
