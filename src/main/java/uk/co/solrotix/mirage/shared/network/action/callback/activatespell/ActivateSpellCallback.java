/*
 * Carries a request to activate one spell and names ActivateSpellResponse as its reply type. A
 * caller fills it with build, write sends the spell's integer id, and readFields on the receiving
 * side turns that int back into a SpellType through SpellType.forId.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.activatespell;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;
import uk.co.solrotix.mirage.shared.statics.SpellType;

@ToString
public class ActivateSpellCallback extends RespondingAction<ActivateSpellResponse>
{
	@Getter
	private SpellType spellType;

	public ActivateSpellCallback() throws Exception
	{
		super (ActionId.CALLBACK_ACTIVATE_SPELL, ActivateSpellResponse.class);
	}
	
	public ActivateSpellCallback build(SpellType spellType)
	{
		this.spellType = spellType;

		return this;
	}

	@Override
	public void reset()
	{

	}

	@Override
	public void readFields(DataInputStream stream) throws IOException
	{
		spellType = SpellType.forId(stream.readInt());
	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		// Only the id goes on the wire, so write and readFields must both use a single 4-byte int.
		stream.writeInt(spellType.getId());
	}
}
