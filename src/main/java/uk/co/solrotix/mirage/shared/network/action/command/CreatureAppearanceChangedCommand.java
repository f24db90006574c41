/*
 * Tells which creature's appearance changed, sending its int id followed by the appearance
 * component's own encoding. The component is a final instance created with the command; build
 * hands the given component to its load, and read and reset also act on it in place. Anyone
 * holding the object from the getter sees it change on the next build, read or reset.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@ToString
public class CreatureAppearanceChangedCommand extends Action {

	@Getter private int creatureId;
	@Getter private final CreatureAppearanceComponent creatureAppearanceComponent = new CreatureAppearanceComponent();
	
	public CreatureAppearanceChangedCommand() {
		super(ActionId.COMMAND_CREATURE_APPEARANCE_CHANGED);
	}
	
	public CreatureAppearanceChangedCommand build(int creatureId, CreatureAppearanceComponent creatureAppearanceComponent) {
		this.creatureId = creatureId;
		this.creatureAppearanceComponent.load(creatureAppearanceComponent);
		return this;
	}
	
	@Override
	public void write(DataOutputStream stream) throws IOException {
		stream.writeInt(creatureId);
		creatureAppearanceComponent.write(stream);
	}

	@Override
	public void read(DataInputStream stream) throws IOException {
		// Id is read before the component, matching write, since the component reads its part
		// straight after.
		creatureId = stream.readInt();
		creatureAppearanceComponent.read(stream);
	}

	@Override
	public void reset() {
		creatureId = -1;
		// Sets the id to -1 and resets the owned component in place rather than replacing it.
		creatureAppearanceComponent.reset();;
	}
}
