/*
 * Status icon that draws only when the player's nourishment is zero, or when the tile the player
 * stands on is flagged occupied-by-player or safe. Every frame adds the frame time to a timer;
 * once 0.1 seconds have built up, checkIfDraw re-reads map, player, vitals and tile and updates
 * the cached draw flag. Between checks the flag is reused.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.world.MapData;
import uk.co.solrotix.mirage.shared.world.TileData;

public class RegenDisabledButton extends StatusEffectButton {
	private final MirageGame mirageGame;
	
	private final ComponentRetriever componentRetriever;
	
	private float deltaSinceLastCheck;
	
	private boolean draw;

	public RegenDisabledButton(final MirageGame mirageGame, final Skin skin) {
		super(skin, "no-regen");
		this.mirageGame = mirageGame;
		componentRetriever = mirageGame.getComponentRetriever();
		deltaSinceLastCheck = 0F;
		// The icon stays hidden until the first check sets the flag.
		draw = false;
		
		// Removes the click and change listeners added by ThumbButton, so tapping this icon
		// neither fires a ChangeEvent nor changes its selection.
		clearListeners();
		setBackgroundColor(Color.YELLOW);
	}
	
	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		deltaSinceLastCheck += Gdx.graphics.getDeltaTime();
		// re-check visibility at most every 0.1 seconds
		if (deltaSinceLastCheck >= 0.1) {
			checkIfDraw();
		}
		
		drawInternal(batch, parentAlpha);
	}
	
	public void checkIfDraw() {
		// The timer is reset before the early returns. If the map, player, position or tile is
		// missing, the flag keeps its previous value until the next check.
		deltaSinceLastCheck = 0F;
		
		MapData mapData = mirageGame.getIngameEngine().getMapData();
		if (mapData == null) {
			return;
		}
		
		Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();
		if (playerEntity == null) {
			return;
		}
		
		float nourishment = componentRetriever.VITALS.get(playerEntity).nourishment;
		// Zero nourishment shows the icon whatever tile the player is on.
		if (nourishment == 0F) {
			draw = true;
			return;
		}
		
		GridPositionComponent gridPositionComponent = componentRetriever.GRID_POSITION.get(playerEntity);
		if (gridPositionComponent == null) {
			return;
		}
		
		TileData tileData = mapData.getTileData(gridPositionComponent.x, gridPositionComponent.y);
		if (tileData == null) {
			return;
		}
		
		draw = tileData.isOccupiedByPlayer() || tileData.safe;
	}
	
	private void drawInternal(final Batch batch, final float parentAlpha) {
		if (!draw) {
			return;
		}
		super.draw(batch, parentAlpha);
	}
}
