/*
 * Asks to activate one spell as a CALLBACK_ACTIVATE_SPELL message that expects an
 * ActivateSpellResponse. The spell travels as its int id: writeTo writes it, and readBody turns it
 * back into a SpellType.
 */
package network.spell;

import app.network.RespondingAction;
import app.ability.SpellType;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ActivateSpellCallback extends RespondingAction<ActivateSpellResponse> {

  @Getter
  private SpellType spellType;

  public ActivateSpellCallback() throws Exception {
    super(MessageKind.CALLBACK_ACTIVATE_SPELL, ActivateSpellResponse.class);
  }

  @Override
  public void readBody(ActionInputStream input) throws IOException {
    spellType = SpellType.byId(input.readInt());
  }

  public ActivateSpellCallback setSpellType(SpellType spellType) {
    this.spellType = spellType;
    return this;
  }

  @Override
  public void perform() {
    // Nothing to clear
  }

  @Override
  public void writeTo(ActionOutputStream output) throws IOException {
    // setSpellType must be called first, because a null spellType throws NullPointerException
    // here.
    output.writeInt(spellType.getId());
  }
}
