/*
 * Shows a mini-map inside a non-bouncing scroll pane and keeps the player centred in it. setMap
 * passes map data to the MiniMap and forces a new layout, while refresh looks up the player entity
 * and queues a scroll to its current render position. If there is no player entity, refresh does
 * nothing.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.ui.component.MiniMap;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.world.MapData;

public class MapTable extends AbstractAndroidCharacterTable {

    private MiniMap miniMap;
    private Table centreTable;
    private ScrollPane scrollPane;

    public MapTable(final IngameScreen parent, final Stage stage, final Skin skin, final MirageGame game) {
        super(parent, stage, skin, game);

        // create the minimap
        this.miniMap = new MiniMap(stage, game);
        // The minimap sits in its own table, which becomes the scroll pane's content, so the pane
        // can measure and scroll it.
        this.centreTable = new Table(skin);
        this.centreTable.add(this.miniMap);

        // create a scroll pane so we can whoop it all over the place
        this.scrollPane = new ScrollPane(this.centreTable, skin, "android");
        // With overscroll off on both axes, scrolling stops at the map's edges instead of
        // springing past them.
        this.scrollPane.setOverscroll(false, false);
        // Smooth scrolling is off, so scrollTo jumps straight to the target rather than easing
        // towards it.
        this.scrollPane.setSmoothScrolling(false);
        this.add(this.scrollPane).expand().fill();
    }



    @Override
    protected void constructTable() {
    }

    public void setMap(final MapData map) {
        this.miniMap.setMap(map);
        // The minimap's size can change with a new map, so the scroll pane must recompute its
        // scroll range.
        this.centreTable.invalidateHierarchy();
    }

    @Override
    public void refresh() {
        this.scrollToPosition();
    }

    @Override
    protected void afterAddingToStage(final Stage stage) {
    }


    /**
     * Scroll the mini-map so the player is in the middle
     */
    private void scrollToPosition() {
        final Entity playerEntity = this.mirageGame.getIngameEngine().getPlayerEntity();
        if (playerEntity == null) {
            return;
        }
        // The scroll is deferred with postRunnable so it runs on the rendering thread after this
        // call returns.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // what is the player's current render position?
                final RenderPositionComponent position = componentRetriever.RENDER_POSITION.get(playerEntity);
                final float x = position.getX();
                final float y = position.getY();

                // now scroll to that point
                scrollPane.scrollTo(x, y, 16, 16, true, true);
            }
        });
    }

    @Override
    public void resize(int width, int height) {
    }
}
