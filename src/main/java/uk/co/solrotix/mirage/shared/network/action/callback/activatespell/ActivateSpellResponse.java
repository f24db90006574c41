/*
 * Reply to a spell activation: a success flag and, on success only, the current mana. write sends
 * a boolean, then an int only when successful, and read follows that layout, so both sides must
 * keep the same conditional order.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.activatespell;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.Response;

@ToString
public class ActivateSpellResponse extends Response
{
	@Getter
	private boolean successful;
	
	@Getter
	private int currentMana;

	public ActivateSpellResponse buildFailure()
	{
		// The mana value passed here is never sent, since write drops currentMana whenever
		// successful is false.
		return build(false, 1);
	}
	
	public ActivateSpellResponse build(boolean successful, int currentMana)
	{
		this.successful = successful;
		this.currentMana = currentMana;
		
		return this;
	}

	@Override
	public void reset()
	{
		successful = false;
		currentMana = 0;
	}

	@Override
	public void write(DataOutputStream stream) throws IOException
	{
		stream.writeBoolean(successful);
		
		if (successful)
			stream.writeInt(currentMana);
	}

	@Override
	public void read(DataInputStream stream) throws IOException
	{
		if (successful = stream.readBoolean())
			currentMana = stream.readInt();
	}
}
