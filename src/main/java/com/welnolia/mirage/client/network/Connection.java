package com.welnolia.mirage.client.network;

import com.badlogic.gdx.Gdx;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.network.event.callback.CallbackManager;
import com.welnolia.mirage.client.network.event.callback.PooledCallbackFactory;
import com.welnolia.mirage.client.network.event.callback.impl.menu.HandshakeCallback;
import com.welnolia.mirage.client.network.event.incoming.AbstractIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.network.event.outgoing.AbstractPoolableOutgoingCall;
import com.welnolia.mirage.client.network.event.outgoing.PooledOutgoingCallFactory;
import com.welnolia.mirage.client.screen.menu.MenuScreen;
import com.welnolia.mirage.client.screen.menu.table.MainMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageBackTable;
import com.welnolia.mirage.client.screen.menu.table.MessageTable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a {@link Socket} connection to the server.
 */
public class Connection implements Runnable
{
	/**
	 * The stream fields and socket stay null until run() connects. Incoming bytes are read on the
	 * worker thread that runs run(), and outgoing calls are written by the single executor thread.
	 */
	private BufferedInputStream bufferedIn;
	private BufferedOutputStream bufferedOut;
	private DataInputStream dataIn;
	private DataOutputStream dataOut;
	private AbstractPoolableCallback initialCallback;
	private Socket socket;

	private GameController gameController;
	private boolean isListening;
	private PooledIncomingEventFactory pooledIncomingEventFactory;
	private PooledOutgoingCallFactory pooledOutgoingCallFactory;
	private PooledCallbackFactory pooledCallbackFactory;
	private ExecutorService outgoingCallEventExecutor;
	private CallbackManager callbackManager;

	/**
	 * Creates a new {@link Connection} instance.
	 *
	 * @param gameController a reference to the {@link GameController} instance
	 */
	public Connection(GameController gameController)
	{
		this.gameController = gameController;

		// Initialise network fields
		this.isListening = false;
		this.pooledIncomingEventFactory = new PooledIncomingEventFactory();
		this.pooledOutgoingCallFactory = new PooledOutgoingCallFactory(gameController);
		this.pooledCallbackFactory = new PooledCallbackFactory(gameController);
		// A single thread runs queued calls one at a time, in the order they were submitted, so
		// their bytes never interleave on dataOut.
		this.outgoingCallEventExecutor = Executors.newSingleThreadExecutor();
		this.callbackManager = new CallbackManager();
	}

	/**
	 * Runs on a worker thread. It connects, sends the handshake, then blocks reading events until
	 * disconnect() clears isListening or reading fails. Menu changes are posted to the render
	 * thread through Gdx.app.postRunnable.
	 */
	@Override
	public void run()
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				gameController.getMenuScreen().setActiveTable(new MessageTable("Connecting...", gameController));
			}
		});

		// Set before connecting, so a failure caught by the generic handler still passes the guard
		// in connectionIssue().
		isListening = true;

		try 
		{
			InetAddress ipAddress = InetAddress.getByName(System.getProperty("server", "203.0.113.10"));
			SocketAddress hostAddress = new InetSocketAddress(ipAddress, 1337);
			socket = new Socket();
			// Disables Nagle's algorithm so small calls are sent at once instead of being held
			// back to batch.
			socket.setTcpNoDelay(true);
			// Reads block indefinitely, so a SocketTimeoutException here can only come from the
			// 10000 ms limit on connect().
			socket.setSoTimeout(0); // Infinite
			socket.connect(hostAddress, 10000);

			bufferedIn = new BufferedInputStream(socket.getInputStream());
			dataIn = new DataInputStream(bufferedIn);

			bufferedOut = new BufferedOutputStream(socket.getOutputStream());
			dataOut = new DataOutputStream(bufferedOut);

			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					gameController.getMenuScreen().setActiveTable(new MessageTable("Checking version...", gameController));
				}
			});

			// Send the handshake, carrying the initial callback
			getCallback(HandshakeCallback.class).load(initialCallback).send();

			while(isListening)
			{
				// The short is the event's ordinal and indexes forOrdinal directly. A negative
				// value, or one at or past the array length, throws
				// ArrayIndexOutOfBoundsException, which reaches connectionIssue().
				NetworkEvent networkEvent = NetworkEvent.forOrdinal[dataIn.readShort()];
				AbstractIncomingEvent latestEvent;
				if(networkEvent == NetworkEvent.CALLBACK_FLAG)
				{
					// A callback response carries a 4-byte key instead of an event ID.
					int eventKey = dataIn.readInt();
					latestEvent = callbackManager.getCallback(eventKey);
					// With no matching event, the payload length is unknown, so the stream cannot
					// be resynchronised. The connection is dropped instead.
					if(latestEvent == null)
					{
						connectionIssue(new NullPointerException("Received callback response for a request we didn't send (callback key: " + eventKey + ")"));
						return;
					}
				}else
				{
					latestEvent = pooledIncomingEventFactory.getPushedEvent(this, networkEvent, gameController);
					if(latestEvent == null)
					{
						connectionIssue(new NullPointerException("Received unknown event (event id: " + networkEvent + ")"));
						return;
					}
				}
				// readVars must consume exactly this event's bytes. Otherwise the next readShort
				// starts mid-payload.
				latestEvent.readVars(dataIn);

				if(latestEvent.isIngameLogicEvent())
				{
					/*
					 * Logic events are handed over to the ingame engine
					 * instead of being handled on this worker thread.
					 */
					gameController.getIngameEngine().submitEvent(latestEvent);
				}else
				{
					/*
					 * If the event isn't game relevant, then we handle
					 * it immediately on this worker thread.  In the cases
					 * where we require synchronisation, the appropriate
					 * code portion should be wrapped in a postRunnable()
					 * call.
					 */
					latestEvent.doEvents();
				}
			}
		}catch (SocketTimeoutException e) // Connecting took longer than 10 seconds
		{
			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					MenuScreen menuScreen = gameController.getMenuScreen();
					menuScreen.setActiveTable(new MessageBackTable("Connection timed out :(", new MainMenuTable(gameController)));
					gameController.setScreen(menuScreen);
				}
			});
		}catch (ConnectException e)
		{
			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					MenuScreen menuScreen = gameController.getMenuScreen();
					menuScreen.setActiveTable(new MessageBackTable("Sorry, the server appears to be down :(", new MainMenuTable(gameController)));
					gameController.setScreen(menuScreen);
				}
			});
		}catch (Exception e)
		{
			connectionIssue(e);
		}
	}

	/**
	 * Handles any connection exceptions.
	 *
	 * @param e the {@link Exception}
	 */
	public synchronized void connectionIssue(Exception e)
	{
		// Only the first issue while connected disconnects and shows the message. Later calls find
		// isListening false and do nothing.
		if(isListening)
		{
			disconnect();

			e.printStackTrace();

			Gdx.app.postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					MenuScreen menuScreen = gameController.getMenuScreen();
					menuScreen.setActiveTable(new MessageBackTable("You have been disconnected", new MainMenuTable(gameController)));
					gameController.setScreen(menuScreen);
				}
			});
		}
	}

	/**
	 * Disconnects from the server.
	 */
	public synchronized void disconnect()
	{
		if(!isListening)
		{
			return;
		}

		try
		{
			// Cleared first so the read loop ends and later connectionIssue() calls become no-ops.
			isListening = false;

			pooledIncomingEventFactory.clear();
			pooledOutgoingCallFactory.clear();
			pooledCallbackFactory.clear();
			callbackManager.clear();

			dataIn.close();
			bufferedIn.close();

			dataOut.flush();
			dataOut.close();
			bufferedOut.close();
		}catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}finally
		{
			try
			{
				// The socket stays null if run() never got as far as creating it.
				if(socket != null)
					socket.close();
			}catch(Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks if the connection is alive.
	 *
	 * @return still connected?
	 */
	public boolean isConnected()
	{
		// All four checks must pass. Socket.isConnected() alone stays true after the socket is
		// closed.
		return socket != null && !socket.isClosed() && socket.isConnected() && !socket.isOutputShutdown() && !socket.isInputShutdown();
	}

	/**
	 * Sets the first callback, which is sent along with the handshake
	 * once connected.
	 *
	 * @param callback the callback to set
	 */
	public void setInitialCallback(AbstractPoolableCallback callback)
	{
		// Read once, when run() sends the handshake, so it must be set before run() starts.
		this.initialCallback = callback;
	}

	/**
	 * Queues up the supplied {@link AbstractPoolableOutgoingCall} instance to
	 * be sent across the wire.
	 *
	 * @param call the {@link AbstractPoolableOutgoingCall} to send
	 */
	public void sendCall(AbstractPoolableOutgoingCall call)
	{
		call.setDataOut(dataOut);
		this.outgoingCallEventExecutor.submit(call);
	}

	/**
	 * Queues up the supplied {@link AbstractPoolableCallback} instance to
	 * be sent across the wire, and registers it so the server's response
	 * can be matched to it.
	 *
	 * @param callback the {@link AbstractPoolableCallback} to send
	 */
	public void sendCallback(AbstractPoolableCallback callback)
	{
		// Registered before submitting, so the server's response cannot arrive ahead of its
		// registration.
		this.callbackManager.putCallback(callback);
		callback.setDataOut(dataOut);
		this.outgoingCallEventExecutor.submit(callback);
	}

	/**
	 * @return the {@link PooledOutgoingCallFactory} instance.
	 */
	public PooledOutgoingCallFactory getPooledOutgoingCallFactory()
	{
		return pooledOutgoingCallFactory;
	}

	/**
	 * Pops a {@link AbstractPoolableOutgoingCall} of type T.
	 *
	 * @param eventType the event type
	 * @return a {@link AbstractPoolableOutgoingCall} instance
	 */
	public <T extends AbstractPoolableOutgoingCall> T getCall(Class<T> eventType)
	{
		return pooledOutgoingCallFactory.getEvent(eventType);
	}

	/**
	 * @return the {@link PooledCallbackFactory} instance.
	 */
	public PooledCallbackFactory getPooledCallbackFactory()
	{
		return pooledCallbackFactory;
	}

	/**
	 * Pops a {@link AbstractPoolableCallback} of type T.
	 *
	 * @param eventType the event class type
	 * @return a {@link AbstractPoolableCallback} instance
	 */
	public <T extends AbstractPoolableCallback> T getCallback(Class<T> eventType)
	{
		return pooledCallbackFactory.getEvent(eventType);
	}
}
