/*
 * Hosts a single WorldMapWidget that fills the panel. buildUi creates it, refresh recentres it
 * with refresh(true) each time the panel is selected, and showSpot passes a spot and view point
 * straight through to it. The panel registers no events.
 */
package app.ui.appearance;

import app.ClientGame;
import app.assets.GameAssetManager;
import app.input.base.GameScreen;
import app.worldmap.WorldMapWidget;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

/**
 * Sidebar panel showing the world map, with the player and the party members on it.
 */
public class Element extends AppearanceScreen {

    /**
     * No initialiser, because buildUi sets this field during the superclass constructor and an
     * initialiser would then reset it to null.
     */
    private WorldMapWidget worldMap;

    public Element(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    protected void onShow(Stage stage) {
    }

    @Override
    protected void buildUi(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        worldMap = new WorldMapWidget(game, skin);
        // expand and fill let the map take all of the panel's space.
        add(worldMap).expand().fill();
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {
    }

    /**
     * Opening the panel centres the map on the player's current spot again.
     */
    @Override
    public void refresh() {
        worldMap.refresh(true);
    }

    @Override
    public void resize(int width, int height) {
    }

    /** Centres the map on a spot; used when a party member's position is opened from chat. */
    public void showSpot(int spot, int viewPointX, int viewPointY) {
        worldMap.showSpot(spot, viewPointX, viewPointY);
    }
}
