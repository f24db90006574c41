/*
 * Base for request/response network events: each one is sent to the server tagged with a
 * per-instance key, and when the reply comes back it is handled as an incoming event. send() hands
 * the instance to the connection, and run writes the frame to the stream that setDataOut last
 * supplied. Because of that, setDataOut must come before run, and run clears the stream
 * afterwards. Once doEvents has handled the reply, the instance goes back to the factory pool
 * given in init.
 */
package com.welnolia.mirage.client.network.event.callback;

import com.badlogic.gdx.utils.Pool;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractIncomingEvent;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

public abstract class AbstractPoolableCallback extends AbstractIncomingEvent implements Pool.Poolable, Runnable {
	private DataOutputStream dataOut;
	private PooledCallbackFactory pooledCallbackFactory;
	
	private int callbackKey;
	
	public AbstractPoolableCallback(NetworkEvent networkEvent, boolean ingameLogicEvent) {
		super(networkEvent, null, ingameLogicEvent);
		
		// The key is fixed at construction, so a pooled instance keeps the same key every time it
		// is reused. It is written with each request so the reply can be matched to this instance.
		callbackKey = UUID.randomUUID().hashCode();
	}

	public void init(GameController gameController, PooledCallbackFactory pooledCallbackFactory) {
		setGameController(gameController);
		this.pooledCallbackFactory = pooledCallbackFactory;
	}

	private void send(DataOutputStream dataOut) {
		// Locks on the stream so frames from threads sharing it are not interleaved between the
		// header and the flush.
		synchronized (dataOut) {
			try {
				// Frame layout: the event ordinal as a short, the callback key as an int, then the
				// subclass's fields from writeVars.
				dataOut.writeShort(getNetworkEvent().ordinal());
				dataOut.writeInt(callbackKey);

				writeVars(dataOut);
				
				dataOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Hands this instance to the game controller's connection instead of writing directly; the
	 * bytes themselves are written by run.
	 */
	public void send() {
		getGameController().getConnection().sendCallback(this);
	}
	
	protected abstract void writeVars(DataOutputStream dataOut) throws IOException;

	public void setDataOut(DataOutputStream dataOut) {
		this.dataOut = dataOut;
	}
	
	public int getCallbackKey() {
		return callbackKey;
	}
	
	@Override
	public void run() {
		// setDataOut must be called first, since synchronizing on a null stream throws a
		// NullPointerException.
		send(dataOut);
		
		// Clearing the reference keeps a pooled instance from holding a stream between uses.
		dataOut = null;
	}

	@Override
	public void doEvents() throws Exception {
		super.doEvents();
		
		// The instance is recycled only after the subclass has handled the reply. Instances built
		// without init have no factory and are not pooled.
		if(pooledCallbackFactory != null) {
			pooledCallbackFactory.returnToPool(this);
		}
	}
}
