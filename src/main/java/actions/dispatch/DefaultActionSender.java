package actions.dispatch;

import app.network.RespondingAction;
import app.network.ActionOutputStream;
import app.network.ActionHandler;
import app.network.Action;
import routing.ActionRouter;

import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DefaultActionSender implements ActionHandler
{
	private ActionRouter router;
	@Setter
	private ActionOutputStream stream;
	@Setter
	private int eventIdOffset;


	public DefaultActionSender(ActionRouter eventHandler)
	{
		this.router = eventHandler;
	}

	@Override
	public void handleAction(Action action)
	{

		/* first send the action to the server */
		try
		{
			/* now to send the actual request to the server */
			action.writeAction(stream, eventIdOffset);
			// Flush each action so it leaves the buffer at once.
			stream.flush();
		}
		catch (Exception e)
		{
			log.error(String.format("Something went wrong sending an action [%s]", action.getActionId()), e);
			// we don't have a response
			if (action instanceof RespondingAction)
			{
				// A failed send gets no server response, so responding actions are routed locally
				// instead.
				router.route(action);
			}
		}

		/* next route any non-response actions */
		if (!(action instanceof RespondingAction))
		{
			// Non-responding actions are routed even when the send failed.
			router.route(action);
		}
	}
}
