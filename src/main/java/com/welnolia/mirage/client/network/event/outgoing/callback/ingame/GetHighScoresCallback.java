/*
 * Fetches the high-score list: the request has no body, readVars decodes a count followed by that
 * many entries into HighScoreHolder objects, and doEvents hands the collected array to the table
 * given at construction.
 */
package com.welnolia.mirage.client.network.event.outgoing.callback.ingame;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.type.Vocation;
import com.welnolia.mirage.client.network.event.outgoing.callback.AbstractCallback;
import com.welnolia.mirage.client.screen.ingame.android.table.character.HighScoresTable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetHighScoresCallback extends AbstractCallback {

  private Array<HighScoreHolder> highScoreHolders;
  private HighScoresTable highScoresTable;
  
  public GetHighScoresCallback(GameController gameController, HighScoresTable highScoresTable) {
    super(48, gameController);
    this.highScoresTable = highScoresTable;
    ingameLogicEvent = true;
    highScoreHolders = new Array<HighScoreHolder>();
  }
  
  @Override
  public void readVars(DataInputStream dataIn) throws Exception {
    // The count is read as a signed short, so a negative value skips the loop and leaves the list
    // empty.
    int numberOfHighScores = dataIn.readShort();
    for (int i = 0; i < numberOfHighScores; ++i) {
      // Java evaluates constructor arguments left to right, so the wire order for each entry is
      // name, level as an int, experience as a long, then vocation id as a short.
      highScoreHolders.add(new HighScoreHolder(
        dataIn.readUTF(),
        dataIn.readInt(),
        dataIn.readLong(),
        dataIn.readShort()
      ));
    }
  }
  
  @Override
  public void doEvents() throws Exception {
    highScoresTable.setHighScores(highScoreHolders);
  }
  
  @Override
  protected void writeVars(DataOutputStream dataOut) throws IOException {
  }
  
  /**
   * Inner class, so each instance is tied to the enclosing callback; the vocation id is converted
   * through Vocation.forId when the holder is built.
   */
  public class HighScoreHolder {
    public String heroName;
    public int level;
    public long experience;
    public Vocation vocation;
    public HighScoreHolder(String heroName, int level, long experience, int vocation) {
      this.heroName = heroName;
      this.level = level;
      this.experience = experience;
      this.vocation = Vocation.forId(vocation);
    }
  }

}
