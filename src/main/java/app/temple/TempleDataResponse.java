/*
 * Response body for a temple data request: readBody reads a success flag and, only when it is
 * true, a town service definition; handle sets that definition to null.
 */
package app.temple;

import app.dto.TownService;

import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;

@Getter
public class TempleDataResponse extends ResponseBody {

	private boolean success;
	private TownService interactionDefinition;

	@Override
	public void handle() {
		interactionDefinition = null;
	}


	@Override
	public void readBody(ActionInputStream in) throws IOException {
		success = in.readBoolean();
		// On failure nothing more is read, and interactionDefinition keeps its earlier value.
		if (!success) return;
		interactionDefinition = TownService.readService(in);
	}

	@Override
	public String toString() {
		return "GetTempleDataResponse(success=" + isSuccess() + ", interactionDefinitionDTO=" + getInteractionDefinition()
				+ ")";
	}

}
