/*
 * Requests one category of high scores and fills a given high-scores table with the result. load
 * must supply the target table and the category before readVars runs, because the category decides
 * the record layout. writeVars sends only the category id as one byte. readVars collects
 * HighScoreHolder rows, doEvents passes them with the category to the table, and reset clears the
 * rows.
 */
package com.welnolia.mirage.client.network.event.callback.impl.ingame;

import com.badlogic.gdx.utils.Array;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.character.HighScoresTable;
import com.welnolia.mirage.client.type.HighScoresType;
import com.welnolia.mirage.client.type.Vocation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GetHighScoresCallback extends AbstractPoolableCallback {
    
    private HighScoresTable highScoresTable;
    private HighScoresType highScoresType;
    
    private Array<HighScoreHolder> highScoreHolders = new Array<HighScoreHolder>();

    public GetHighScoresCallback() {
        super(NetworkEvent.EVENT_HIGH_SCORES, true);
    }
    
    public GetHighScoresCallback load(HighScoresTable highScoresTable, HighScoresType highScoresType) {
        this.highScoresTable = highScoresTable;
        this.highScoresType = highScoresType;
        
        return this;
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // The count is a signed short, so a negative value skips the loop.
        int numberOfHighScores = dataIn.readShort();        
        for (int i = 0; i < numberOfHighScores; i++) {
            // Java evaluates constructor arguments left to right, so each row is read as name, an
            // int, then the remaining fields in argument order. LEVEL rows carry a long experience
            // between the int and the short vocation id. The four skill categories have no
            // experience field and store 0.
            switch (highScoresType) {
                case LEVEL : 
                    highScoreHolders.add(new HighScoreHolder(dataIn.readUTF(), dataIn.readInt(), dataIn.readLong(), dataIn.readShort()));
                    break;
                case MELEE :
                    highScoreHolders.add(new HighScoreHolder(dataIn.readUTF(), dataIn.readInt(), 0, dataIn.readShort()));
                    break;
                case DISTANCE :
                    highScoreHolders.add(new HighScoreHolder(dataIn.readUTF(), dataIn.readInt(), 0, dataIn.readShort()));
                    break;
                case MAGIC :
                    highScoreHolders.add(new HighScoreHolder(dataIn.readUTF(), dataIn.readInt(), 0, dataIn.readShort()));
                    break;
                case DEFENSE :
                    highScoreHolders.add(new HighScoreHolder(dataIn.readUTF(), dataIn.readInt(), 0, dataIn.readShort()));
                    break;
            }
        }
    }

    @Override
    protected void writeVars(DataOutputStream dataOut) throws IOException {
        dataOut.writeByte(highScoresType.id);
    }

    @Override
    public void reset() {
        highScoreHolders.clear();
    }

    @Override
    protected void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection)
            throws Exception {
        // Passes this callback's own list, which reset empties.
        highScoresTable.setHighScores(highScoreHolders, highScoresType);
    }
    
    /**
     * One row of a high-score listing. The vocation is resolved from its numeric id through
     * Vocation.forId.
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
