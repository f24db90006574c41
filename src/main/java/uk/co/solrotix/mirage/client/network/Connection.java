/*
 * Runs the client's socket session on its own thread. It connects, hands the output stream to
 * ActionManager and starts the handshake. It then reads action ids from the server in a loop,
 * turning each one into a pooled or pending action for ActionManager to read and process. The
 * isListening flag is shared by the read loop, disconnect and connectionIssue; the last two are
 * synchronized, and disconnect does nothing once the flag is false. Screen changes are posted to
 * the libGDX application thread with postRunnable rather than made from the socket thread.
 */
package uk.co.solrotix.mirage.client.network;

import com.badlogic.gdx.Gdx;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lombok.Setter;
import uk.co.solrotix.mirage.client.ClientConstants;
import uk.co.solrotix.mirage.client.DevConstants;
import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.menu.MenuScreen;
import uk.co.solrotix.mirage.client.ui.menu.table.MainMenuTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageBackTable;
import uk.co.solrotix.mirage.client.ui.menu.table.MessageTable;
import uk.co.solrotix.mirage.shared.network.Action;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.action.callback.handshake.HandshakeCallback;

public class Connection implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(Connection.class);

	@Setter
	private Action initialAction;

	private Socket socket;
	private ActionManager actionManager;
	private MirageGame mirageGame;
	private boolean isListening;

	public Connection(ActionManager actionManager, MirageGame mirageGame) {
		this.actionManager = actionManager;
		this.mirageGame = mirageGame;
		this.isListening = false;
	}

	@Override
	public void run() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				mirageGame.getMenuScreen().setActiveTable(new MessageTable("Connecting...", mirageGame));
			}
		});

		// The flag is set before connecting so that any failure below still lets the finally
		// block's disconnect clean up, and lets connectionIssue show its message.
		isListening = true;

		try {
			// A system property overrides the built-in server address; the port is always the
			// built-in one.
			String serverAddress = System.getProperty(DevConstants.SYSTEM_PROPERTY_SERVER_ADDRESS);
			if(serverAddress == null) {
				serverAddress = ClientConstants.SERVER_ADDRESS;
			}

			InetSocketAddress socketAddress = new InetSocketAddress(InetAddress.getByName(serverAddress), ClientConstants.SERVER_PORT);
			socket = new Socket();
			// Disabling Nagle's algorithm sends each small flushed action at once. A zero read
			// timeout lets readShort block until data arrives, so the SocketTimeoutException
			// caught below comes from the 10 second connect timeout.
			socket.setTcpNoDelay(true);
			socket.setSoTimeout(0);

			socket.connect(socketAddress, 10000);

			BufferedInputStream bufferedInputStream = new BufferedInputStream(socket.getInputStream());
			DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);

			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream());
			DataOutputStream dataOutputStream = new DataOutputStream(bufferedOutputStream);

			// Actions can only be written after the output stream is set here, so the handshake is
			// posted after this call.
			actionManager.initActionSender(dataOutputStream);

			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					mirageGame.getMenuScreen().setActiveTable(new MessageTable("Checking version...", mirageGame));
					perform(newAction(HandshakeCallback.class).build("0.5.59", ""));
				}
			});

			while(isListening) {
				// Each message starts with a short that indexes ActionId.forOrdinal; an
				// out-of-range index throws and ends in connectionIssue through the general catch.
				short actionIdOrdinal = dataInputStream.readShort();
				ActionId actionId = ActionId.forOrdinal[actionIdOrdinal];

				if(log.isDebugEnabled()) {
					log.debug("Received [{}]", actionId.name());
				}

				if(!isListening) {
					break;
				}

				// create an action according to our response id and pass it the data stream
				Action action = null;

				if(actionId == ActionId.ACTION_RESPONSE_FLAG) {
					// A reply carries the int key its request was stored under.
					// getRespondingAction removes the entry, so a second reply with the same key
					// is treated as unknown.
					int callbackKey = dataInputStream.readInt();

					action = actionManager.getRespondingAction(callbackKey);

					if(action == null) {
						// connectionIssue disconnects and shows the menu message; the finally
						// block's disconnect then returns at once.
						connectionIssue(new NullPointerException("Received callback response for a request we didn't send (callback key: " + callbackKey + ")"));
						return;
					}
				} else {
					action = actionManager.newAction(actionId.getActionClass());

					if(action == null) {
						connectionIssue(new NullPointerException("Received unknown event (event id: " + actionId + ")"));
						return;
					}
				}

				// ActionManager#handleAction will pass the response data to the action which we got above
				// if it's a RespondingAction or allow it to read the request initiated by the server and then
				// submit it to the ActionProcessor
				actionManager.handleAction(action, dataInputStream);
			}
		} catch(SocketTimeoutException ste) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					MenuScreen menuScreen = mirageGame.getMenuScreen();
					menuScreen.setActiveTable(new MessageBackTable("Connection timed out :(",
							new MainMenuTable(mirageGame)));
					mirageGame.setScreen(menuScreen);
				}
			});
		} catch(ConnectException ce) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					MenuScreen menuScreen = mirageGame.getMenuScreen();
					menuScreen.setActiveTable(new MessageBackTable("Sorry, the server appears to be down :(",
							new MainMenuTable(mirageGame)));
					mirageGame.setScreen(menuScreen);
				}
			});
		} catch(Exception ex) {
			// Also reached when disconnect closes the socket under a blocked read; isListening is
			// then already false, so no message is shown.
			connectionIssue(ex);
		} finally {
			disconnect();
		}
	}

	/**
	 * The disconnected message is shown only for the first failure while listening, since
	 * disconnect lowers the flag before the message is posted.
	 */
	public synchronized void connectionIssue(Exception ex) {
		if(isListening) {
			disconnect();

			log.error("Disconnected", ex);

			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					MenuScreen menuScreen = mirageGame.getMenuScreen();
					menuScreen.setActiveTable(new MessageBackTable("You have been disconnected",
							new MainMenuTable(mirageGame)));
					mirageGame.setScreen(menuScreen);
				}
			});
		}
	}

	public synchronized void disconnect() {
		if(!isListening) {
			return;
		}

		try {
			isListening = false;
			initialAction = null;

			// Pending responding actions, the action pool and the processor are all cleared with
			// the session.
			actionManager.clear();

			socket.close();
		} catch(Exception ex) {
			log.error("Error disconnecting", ex);
		}
	}

	public boolean isConnected() {
		// True only when the socket exists, is open and connected, and has neither direction shut
		// down.
		return !(socket == null || socket.isClosed() || !socket.isConnected() || socket.isOutputShutdown() || socket.isInputShutdown());
	}

	public void perform(Action action) {
		// Actions performed while offline are dropped with a warning rather than queued.
		if(!isConnected()) {
			log.warn("Unable to send Action [{}] as the connection is not active", action.getActionId());
			return;
		}

		actionManager.execute(action);
	}

	public <T extends Action> T newAction(Class<T> actionClass) {
		return actionManager.newAction(actionClass);
	}

	/**
	 * The stored action is sent at most once: it is cleared after perform, and disconnect also
	 * clears it.
	 */
	public void fireInitialAction() {
		if(initialAction == null) {
			log.error("No initial Action set...");
			return;
		}

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				mirageGame.getMenuScreen().setActiveTable(new MessageTable("Please wait...", mirageGame));
			}
		});

		perform(initialAction);

		initialAction = null;
	}
}
