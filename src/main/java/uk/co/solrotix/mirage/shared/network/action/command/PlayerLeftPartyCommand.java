/*
 * Uses the same layout as the joined-party command: an int party id followed by the PartyMember's
 * own serialised form, with build, read and reset handling the same two fields.
 */
package uk.co.solrotix.mirage.shared.network.action.command;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyMember;

@Getter
@ToString
public class PlayerLeftPartyCommand extends Action {

  private int partyId;
  private PartyMember partyMember;

  public PlayerLeftPartyCommand() {
    super(ActionId.COMMAND_PLAYER_LEFT_PARTY);
  }

  public PlayerLeftPartyCommand build(int partyId, PartyMember partyMember) {
    this.partyId = partyId;
    this.partyMember = partyMember;
    return this;
  }

  @Override
  public void write(DataOutputStream stream) throws IOException {
    stream.writeInt(partyId);
    // partyMember must be non-null here; reset sets it to null, so build has to run before write.
    partyMember.write(stream);
  }

  @Override
  public void read(DataInputStream stream) throws IOException {
    this.partyId = stream.readInt();
    // The stream must hold a complete PartyMember right after the id, since the PartyMember
    // constructor consumes those bytes itself.
    this.partyMember = new PartyMember(stream);
  }

  @Override
  public void reset() {
    this.partyId = -1;
    this.partyMember = null;
  }
}
