/*
 * Measures round-trip time: the reply has no body, and doEvents reports the milliseconds elapsed
 * since sendTime to the game screen.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.ingame;

import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PingPongCallback extends AbstractCallback {
  
  /**
   * Set when the object is created rather than when it is written, so any delay before sending
   * counts toward the measured time.
   */
  private long sendTime = System.currentTimeMillis();
  
  public PingPongCallback(GameController gameController) {
    super(12, gameController);
  }

  @Override
  public void readVars(DataInputStream dataIn) throws Exception {}
  
  @Override
  public void doEvents() throws Exception {
    gameController.getGameScreen().pong(System.currentTimeMillis() - sendTime);
  }
  
  @Override
  protected void writeVars(DataOutputStream dataOut) throws IOException {}

}
