package eZGedrPWZDmkS0wsAtRE83owe1B;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

/**
 * Response to the request that was sent by {@link EquipItemCallback}.
 */
@ToString
public class EquipItemResponse extends ResponseBody
{
	private @Getter boolean successful;
	
	@Override
	public void handle()
	{
		// Clears the result after handling, so isSuccessful() returns false until the next
		// readBody.
		successful = false;
	}

	@Override
	public void readBody(ActionInputStream b) throws IOException
	{
		successful = b.readBoolean();
	}
}
