/*
 * Carries current health, mana and nourishment, built from a VitalsComponent or from three values.
 * They are serialised as two ints and a float, 12 bytes in all.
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
public class PlayerRegenerationCommand extends Action {

  private int currentHealth;
  private int currentMana;
  private float currentNourishment;

  public PlayerRegenerationCommand() {
    super(ActionId.COMMAND_PLAYER_REGENERATION);
  }

  public PlayerRegenerationCommand build(VitalsComponent vitals) {
    // The component's nourishment field becomes currentNourishment, and the argument order health,
    // mana, nourishment matches the parameters of the three-value build.
    return build(vitals.currentHealth, vitals.currentMana, vitals.nourishment);
  }

  public PlayerRegenerationCommand build(int currentHealth, int currentMana, float currentNourishment) {
    this.currentHealth = currentHealth;
    this.currentMana = currentMana;
    this.currentNourishment = currentNourishment;
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    // write and read share the order int health, int mana, float nourishment; swapping any pair on
    // one side would read one field's bits as another's.
    stream.writeInt(currentHealth);
    stream.writeInt(currentMana);
    stream.writeFloat(currentNourishment);
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    currentHealth = stream.readInt();
    currentMana = stream.readInt();
    currentNourishment = stream.readFloat();
  }

  @Override
  public void reset() {
    currentHealth = 0;
    currentMana = 0;
    currentNourishment = 0f;
  }
}
