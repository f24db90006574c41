/*
 * Holds whether a spell activation succeeded and, only on success, the mana left afterwards.
 */
package network.spell;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ActivateSpellResponse extends ResponseBody {

  @Getter
  private boolean successful;
  @Getter
  private int currentMana;

  @Override
  public void handle() {
    successful = false;
    currentMana = 0;
  }

  @Override
  public void readBody(ActionInputStream input) throws IOException {
    // The mana value is only sent when the spell was activated
    if (successful = input.readBoolean()) {
      currentMana = input.readInt();
    }
  }
}
