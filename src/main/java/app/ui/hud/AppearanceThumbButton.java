/*
 * A thumb button that draws a tinted border gradient inside its icon padding, on top of the faded
 * button look. It registers for ContextPoolable events on the game's event manager. The first such
 * event applies that event's context to the border and sets a flag, and later events are ignored.
 * removeFromGroup asks the server for the hero's appearance only while that flag is unset. draw
 * lays the border out before drawing it, so the border follows the button's current bounds.
 */
package app.ui.hud;

import actions.dispatch.ServerConnection;

import app.ClientGame;

import client.ui.widget.TintedSpriteWidget;

import client.visuals.ColorPalette;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import contextpool.ContextPoolable;

import qILKD7gJu4Ch9x5ebJgCYoQC0b.GetAppearanceCallback;

import GaldaVio.EventListener;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.FadedThumbButton;

public class AppearanceThumbButton extends FadedThumbButton {
	private final TintedSpriteWidget borderGradient;
	private final ClientGame context;
	/**
	 * Set once by the first ContextPoolable event and never cleared here. It gates both the event
	 * listener and the server request.
	 */
	private boolean appearanceApplied;
	
	public AppearanceThumbButton(ClientGame context, Skin skin) {
		super(skin, "appearance", context);
		this.context = context;
		
		this.borderGradient = new TintedSpriteWidget(context);
		setNormalAndBackgroundColors(ColorPalette.getNamedColor("faded"), ColorPalette.getNamedColor("faded"));
		setCheckedStateColors(Color.WHITE, Color.CYAN, Color.CYAN);
		setPressedColor(Color.CYAN);
		
		// The anonymous listener reads and writes this button's fields through this alias.
		AppearanceThumbButton self = this;
		context.getEventManager().register(ContextPoolable.class, new EventListener<ContextPoolable>() {
			@Override
			public void handle(ContextPoolable poolable) {
				if(self.appearanceApplied) {
					return;
				}
				self.appearanceApplied = true;
				self.borderGradient.applyState(poolable.getContext());
			}
		});
	}
	
	public void removeFromGroup() {
		if(appearanceApplied) {
			return;
		}
		// Request the creature's appearance unless it has already been applied
		ServerConnection server = context.getConnection();
		GetAppearanceCallback action = server.getService(GetAppearanceCallback.class);
		server.sendAction(action.setCreatureId(context.getPlayerData().getHeroId()));
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Layout runs on every draw before the border is drawn, so a move or resize of the button
		// shows at once; the early return in layout keeps repeat calls cheap.
		layout();
		borderGradient.draw(batch, parentAlpha);
	}
	
	public void setBorderRegions(int region1, int region2, int region3, Color color2, Color color3) {
		// The third slot keeps the border's current second region id, so only slots one, two and
		// four take new values. Slots one and three are tinted white.
		int[] regions = {region1, region2, borderGradient.getRegionId2(), region3};
		borderGradient.setRegions(regions, new Color[]{Color.WHITE, color2, Color.WHITE, color3});
	}
	
	@Override
	public void layout() {
		float padding = getIconPadding();
		// Skip repositioning when the border is already in place and of the right size
		if(getX() + padding == borderGradient.getX() && getY() + padding == borderGradient.getY()
				&& getWidth() - (padding * 2) == borderGradient.getWidth() && getHeight() - (padding * 2) == borderGradient.getHeight()) {
			return;
		}
		borderGradient.setPosition(getX() + padding, getY() + padding);
		borderGradient.setSize(getWidth() - (padding * 2), getHeight() - (padding * 2));
	}
}
