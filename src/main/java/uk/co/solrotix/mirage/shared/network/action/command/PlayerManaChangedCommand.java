/*
 * Carries a single mana value as a four-byte int; it can be built from a raw number or taken
 * straight from a VitalsComponent.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;

@Getter
@ToString
public class PlayerManaChangedCommand extends Action {

  private int currentMana;

  public PlayerManaChangedCommand() {
    super(ActionId.COMMAND_PLAYER_MANA_CHANGED);
  }

  /**
   * Copies only vitals.currentMana into the int field, so the command keeps a snapshot and later
   * changes to the component do not reach it.
   */
  public PlayerManaChangedCommand build(VitalsComponent vitals) {
    return build(vitals.currentMana);
  }

  public PlayerManaChangedCommand build(int currentMana) {
    this.currentMana = currentMana;
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    stream.writeInt(currentMana);
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    currentMana = stream.readInt();
  }

  @Override
  public void reset() {
    currentMana = 0;
  }
}
