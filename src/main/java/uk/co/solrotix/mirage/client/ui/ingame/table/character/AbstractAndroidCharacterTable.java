/*
 * Base class for the character-screen tables: it passes the screen, stage, skin and game up to
 * AbstractGameTable, does nothing on back presses, and returns false for every key down.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;

public abstract class AbstractAndroidCharacterTable extends AbstractGameTable {

    public AbstractAndroidCharacterTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);

    }

    @Override
    public void backPressed(){

    }

    @Override
    public boolean processKeyDown(int keycode){
        return false;
    }

    /**
     * Each subclass reloads its content here.
     */
    public abstract void refresh();


}
