/*
 * Runs one client session on its own thread. run() resolves the host and opens a TCP socket, then
 * hands the output stream to the CallbackDispatcher. It posts the handshake and any queued crash
 * reports on the UI thread, then loops, reading message kinds and passing each payload to a
 * callback. Every exit from run() passes through disconnect(), which clears dispatcher state and
 * resets the event id offset, and all UI changes go through Gdx.app.postRunnable.
 */
package actions.dispatch;

import app.config.GameConfig;
import app.dialogs.HandshakeCallback;
import app.menu.MenuScreen;
import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.MessageKind;
import app.screen.deletehero.LoadingDialog;
import app.screen.deletehero.MainMenuScreen;
import app.screen.deletehero.OkDialog;
import app.ClientGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import dortaRix.UnhandledClientExceptionRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ServerConnection implements Runnable
{
	private Socket socket;
	private CallbackDispatcher actionClient;
	private ClientGame game;
	/**
	 * Set true when run() starts and false only in disconnect(); disconnect() and handleError() do
	 * nothing while it is false, so a second call does nothing.
	 */
	private boolean running;
	/**
	 * Sent by sendInitialAction() once connected, then cleared; disconnect() also drops it.
	 */
	@Setter
	private Action pendingAction;
	/**
	 * Loaded at the start of run(), so sendInitialAction() and handleError() need run() to have
	 * started before they show text.
	 */
	private I18NBundle bundle;
	/**
	 * Subtracted from each incoming short to index MessageKind.ALL_KINDS; with offset 100, an
	 * incoming 103 selects index 3.
	 */
	private int eventIdOffset;

	public ServerConnection(CallbackDispatcher actionClient, ClientGame game)
	{
		this.actionClient = actionClient;
		this.game = game;
		this.running = false;
	}

	public <T extends Action> T getService(Class<T> handler)
	{
		return actionClient.getHandler(handler);
	}

	public boolean isConnected()
	{
		// Stays false until run() has created the socket, and becomes false once either direction
		// is shut down.
		return this.socket != null && !this.socket.isClosed() && this.socket.isConnected() && !this.socket.isOutputShutdown() && !this.socket.isInputShutdown();
	}

	public synchronized void disconnect()
	{
		// Makes repeated calls harmless, for example handleError() followed by the finally block
		// in run().
		if (!running)
		{
			return;
		}

		running = false;
		pendingAction =  null;
		actionClient.clearAll();

		try
		{
			this.socket.close();
		}
		catch (Exception ex)
		{
			log.error("Error disconnecting", ex);
		}

		// Resets the offset here and in the dispatcher, so a new session starts from 0.
		updateEventIdOffset(0);
	}

	public void sendInitialAction()
	{
		if (pendingAction == null)
		{
			log.error("No initial Action set...");
			return;
		}

		// A null name, or one made only of spaces and dashes, counts as unresolved; the user sees
		// an error dialog and pendingAction is kept.
		if (game.getDeviceInfo().getName() == null ||
			game.getDeviceInfo().getName().trim().replaceAll("-", "").isEmpty())
		{
			Gdx.app.postRunnable(() -> game.getCurrentScreen().showDialog(new OkDialog(bundle.get("unable_to_resolve_mac_address"), new MainMenuScreen(game))));
		}
		else
		{
			Gdx.app.postRunnable(() -> game.getCurrentScreen().showDialog(new LoadingDialog(bundle.get("please_wait_dots"), game)));
			sendAction(pendingAction);
			pendingAction = null;
		}
	}

	public void updateEventIdOffset(int offset)
	{
		eventIdOffset = offset;
		// The dispatcher gets the same offset, so ids written and ids read stay matched.
		actionClient.sendById(eventIdOffset);
	}

	public synchronized void handleError(Exception ex)
	{
		// Only the first error while running is reported, because disconnect() sets running to
		// false.
		if (running)
		{
			// disconnect and report the error
			disconnect();
			game.reportException(ex);

			Gdx.app.postRunnable(new Runnable()
			{
				public void run()
				{
					MenuScreen currentScreen = game.getCurrentScreen();
					currentScreen.showDialog(new OkDialog(bundle.get("you_have_been_disconnected"), new MainMenuScreen(game)));
					game.setScreen(currentScreen);
				}
			});
		}
	}

	@Override
	public void run()
	{
		bundle = (I18NBundle) game.getAssetManager().get("i18n/bundle");
		Gdx.app.postRunnable(() -> game.getCurrentScreen().showDialog(new LoadingDialog(bundle.get("connecting_dots"), game)));

		running = true;
		try
		{
			// Host precedence is the "server" system property, then preference "h-ptr" in debug
			// builds, otherwise "h".
			String host = System.getProperty("server");
			// no host given as a system property, use the one from the preferences
			if (host == null)
			{
				if (GameConfig.debugEnabled)
				{
					// use the PTR host
					host = game.getPreferences().getString("h-ptr");
				}
				else
				{
					// otherwise use the regular host
					host = game.getPreferences().getString("h");
				}

			}

			InetAddress serverAddr = InetAddress.getByName(host);
			InetSocketAddress sockaddr = new InetSocketAddress(serverAddr, game.getPreferences().getInt("p").intValue());

			// Create your socket
			socket = new Socket();

			// Disable Nagle's Algorithm
			socket.setTcpNoDelay(true);

			// disable socket read timeout
			socket.setSoTimeout(0);

			// Connect with 10 s timeout
			socket.connect(sockaddr, 10000);

			// open the streams
			ActionInputStream in = new ActionInputStream(
				new BufferedInputStream(socket.getInputStream()),
				game.getAssetManager().getSceneRenderer()
			);

			// open the streams
			ActionOutputStream out = new ActionOutputStream(
				new BufferedOutputStream(socket.getOutputStream())
			);

			// hand the output stream to the dispatcher
			actionClient.sendRequest(out);

			// On the UI thread, crash reports are copied and cleared so each is sent once, ahead
			// of the handshake.
			Gdx.app.postRunnable(() ->
			{
				game.getCurrentScreen().showDialog(new LoadingDialog(bundle.get("checking_version_dots"), game));
				if (!game.crashReports.isEmpty())
				{
					ArrayList<String> stackTraces = new ArrayList<>(game.crashReports);
					game.crashReports.clear();
					stackTraces.forEach(reportNewIssuesResponse -> sendAction(getService(UnhandledClientExceptionRequest.class).setStackTrace(reportNewIssuesResponse)));
				}
				sendAction(getService(HandshakeCallback.class).withVersionInfo(
					"0.8.57",
					"",
					0));
			});

			MessageKind callbackKey;
			Action callback;
			while (running)
			{
				// Each message starts with a short holding an offset-shifted index into ALL_KINDS.
				callbackKey = MessageKind.ALL_KINDS[in.readShort() - eventIdOffset];

				if (log.isDebugEnabled())
				{
					log.debug("Received [{}]", callbackKey.name());
				}
				// If disconnect() ran on another thread while this read was blocked, the message
				// is dropped and the loop ends.
				if (!running)
				{
					return;
				}

				// check for a standard response
				if (callbackKey == MessageKind.ACTION_RESPONSE_FLAG)
				{
					// fetch the event id
					int eventId = in.readInt();

					// check the callback is still registered
					callback = actionClient.removeCallback(eventId);

					// A response id with no registered callback is treated as a protocol error and
					// ends the session.
					if (callback == null)
					{
						// invalid or expired event id receieved
						handleError(new NullPointerException("Received callback response for a request we didn't send (callback key: " + callbackKey + ")"));
						return;
					}
				}
				else
				{
					// Any kind other than a response is handled by the handler registered for its
					// callback class.
					callback = actionClient.getHandler(callbackKey.callbackClass());

					if (callback == null)
					{
						// invalid callback key received
						handleError(new NullPointerException("Received unknown event (event id: " + callbackKey + ")"));
						return;
					}
				}

				// The dispatcher reads the rest of this message from the stream for the chosen
				// callback.
				actionClient.receive(callback, in);
			}
		}
		catch (SocketTimeoutException e)
		{
			// Reads never time out (setSoTimeout(0)), so this comes from the 10 second connect
			// limit.
			Gdx.app.postRunnable(new Runnable()
			{
				public void run()
				{
					MenuScreen currentScreen = game.getCurrentScreen();
					currentScreen.showDialog(new OkDialog(bundle.get("connection_timed_out"), new MainMenuScreen(game)));
					game.setScreen(currentScreen);
				}
			});
		}
		catch (ConnectException e)
		{
			// A refused connection shows the server-down dialog and, unlike handleError(), reports
			// no exception.
			Gdx.app.postRunnable(
				() ->
				{
					MenuScreen currentScreen = game.getCurrentScreen();
					currentScreen.showDialog(new OkDialog(bundle.get("sorry_server_is_down"), new MainMenuScreen(game)));
					game.setScreen(currentScreen);
				}
			);
		}
		catch (Exception ex)
		{
			handleError(ex);
		}
		finally
		{
			// Closes the socket and resets state on every exit path, including the early returns
			// in the loop.
			disconnect();
		}
	}

	public void sendAction(Action action)
	{
		// Actions sent while not connected are logged and dropped, not queued.
		if (!isConnected())
		{
			log.warn("Unable to send Action [{}] as the connection is not active", action.getActionId());
			return;
		}

		actionClient.dispatch(action);
	}
}
