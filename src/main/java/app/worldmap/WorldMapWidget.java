/*
 * Shows a pannable, zoomable map of one floor inside a scene2d table, with markers for the local
 * player and for online party members on that floor. Floor images come from atlas regions named by
 * floor index and are cached in WorldMapRegion objects. Touch, scroll and the WorldMapControls
 * buttons change viewX, viewY, zoom and the floor; each change ends in clampView, which keeps the
 * scaled image covering the widget. drawBackground then draws the image offset so that the point
 * (viewX, viewY) sits at the widget centre, followed by the markers.
 */
package app.worldmap;

import app.grid.TilePosition;

import app.atlas.HostedTextureAtlas;

import app.ClientGame;

import client.visuals.ColorPalette;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import game.util.PartyManager;

import app.party.model.PartyInvitationDetails;
import app.item.type.ConnectionState;

import java.util.HashMap;

public class WorldMapWidget extends Table {
	private WorldMapRegion currentSpot;
	/**
	 * Map-pixel coordinates shown at the widget centre; each map pixel is one tile, since markers
	 * are placed at (tile - 1) * zoom.
	 */
	private float viewX;
	private float viewY;
	/**
	 * Screen pixels per map pixel; zoomTo keeps it within 3 to 15.
	 */
	private float zoom = 5;
	/**
	 * When true, refresh leaves the view where it is; when false, refresh reloads the player's
	 * floor and centres on the player. The reset button is enabled only while it is true.
	 */
	private boolean followPlayer;
	private final ClientGame game;
	private final PartyManager worldData;
	/**
	 * Floors already loaded, keyed by floor index.
	 */
	private final HashMap<Integer, WorldMapRegion> spotCache;
	private final TextureAtlas.AtlasRegion playerMarker;
	private final WorldMapControls controls;
	private Vector2 dragOffset = new Vector2();

	public WorldMapWidget(ClientGame game, Skin skin) {
		super(skin);
		this.game = game;
		this.worldData = game.getPartyManager();
		spotCache = new HashMap<>();

		// to let player drag the map around
		setTouchable(Touchable.enabled);
		// A capture listener sees touches before child actors do. Returning true from touchDown
		// makes it the target of the drag events that follow.
		addCaptureListener(new InputListener() {
			@Override
			public boolean touchDown(@SuppressWarnings("NullableProblems") InputEvent event, float x, float y,
									 int pointer, int button) {
				if (getStage() != null) {
					// this is used to intercept scroll events
					getStage().setScrollFocus(WorldMapWidget.this);
				}
				// Start point of the drag. Each drag event then moves the view by the step since
				// the previous event.
				dragOffset.set(x, y);
				return true;
			}

			@Override
			public void touchDragged(@SuppressWarnings("NullableProblems") InputEvent event, float x, float y,
									 int pointer) {
				if (currentSpot == null) { return; }
				Vector2 end = new Vector2(x, y);
				Vector2 diff = end.cpy().sub(dragOffset);
				dragOffset = end;
				// Dividing by zoom turns screen pixels into map pixels, and the view moves
				// opposite to the finger. Example: a 10 px drag to the right at zoom 5 lowers
				// viewX by 2.
				viewX -= diff.x / zoom;
				viewY -= diff.y / zoom;
				// disable following
				setFollowPlayer(true);
				clampView();
			}
		});
		addListener(new InputListener() {
			@Override
			public boolean scrolled(@SuppressWarnings("NullableProblems") InputEvent event, float x, float y,
									float amountX, float amountY) {
				// Each scroll-down step (positive amountY) zooms out by one level.
				return zoomTo(zoom - amountY);
			}
		});

		playerMarker = game.getAssetManager().getRegion("worldmap-player-marker");

		controls = new WorldMapControls(game, skin);
		controls.getResetButton().addListener(new ChangeListener() {
			@Override
			public void changed(@SuppressWarnings("NullableProblems") ChangeEvent event,
								@SuppressWarnings("NullableProblems") Actor actor) {
				// Clearing the flag and calling refresh(true) reloads the player's current floor
				// at zoom 5 and centres on the player.
				setFollowPlayer(false);
				zoom = 5;
				refresh(true);
			}
		});
		controls.getFloorDownButton().addListener(new ChangeListener() {
			@Override
			public void changed(@SuppressWarnings("NullableProblems") ChangeEvent event,
								@SuppressWarnings("NullableProblems") Actor actor) {
				// selectSpot ignores floors that have no atlas region, so the floor stays as it
				// is.
				selectSpot(currentSpot.getIndex() - 1);
			}
		});
		controls.getFloorUpButton().addListener(new ChangeListener() {
			@Override
			public void changed(@SuppressWarnings("NullableProblems") ChangeEvent event,
								@SuppressWarnings("NullableProblems") Actor actor) {
				selectSpot(currentSpot.getIndex() + 1);
			}
		});
		controls.getZoomInButton().addListener(new ChangeListener() {
			@Override
			public void changed(@SuppressWarnings("NullableProblems") ChangeEvent event,
								@SuppressWarnings("NullableProblems") Actor actor) {
				zoomTo(zoom + 1);
			}
		});
		controls.getZoomOutButton().addListener(new ChangeListener() {
			@Override
			public void changed(@SuppressWarnings("NullableProblems") ChangeEvent event,
								@SuppressWarnings("NullableProblems") Actor actor) {
				zoomTo(zoom - 1);
			}
		});

		add(controls).top().left().expand();
	}

	private void setFollowPlayer(boolean isFollow) {
		this.followPlayer = isFollow;
		controls.getResetButton().setDisabled(!isFollow);
	}

	/**
	 * Returns true whenever a floor is shown, so scroll events are consumed even when the zoom
	 * cannot change. If the map at the new zoom would be narrower or shorter than the widget, zoom
	 * stays put. Example: a 200 px wide floor in an 800 px widget is refused at zoom 3, since 600
	 * < 800.
	 */
	private boolean zoomTo(float newZoom) {
		if (currentSpot == null) {
			return false;
		}
		newZoom = Math.min(15, Math.max(3, newZoom));
		if (currentSpot.getWidth() * newZoom < getWidth()
				|| currentSpot.getHeight() * newZoom < getHeight()) {
			// map is too small to zoom now
			return true;
		}
		zoom = newZoom;
		setFollowPlayer(true);
		clampView();
		updateZoomButtons();
		return true;
	}

	private void updateNavButtons() {
		// With no floor loaded, 404 falls outside the range, so both floor buttons are disabled.
		int index = (currentSpot != null) ? currentSpot.getIndex() : 404;
		// floors range from -5 up to 0
		boolean inRange = index <= 0 && index >= -5;
		boolean allowDown = inRange && index > -5;
		boolean allowUp = inRange && index < 0;
		controls.getFloorDownButton().setDisabled(!allowDown);
		controls.getFloorUpButton().setDisabled(!allowUp);
	}

	private void updateZoomButtons() {
		controls.getZoomInButton().setDisabled(zoom == 15);
		controls.getZoomOutButton().setDisabled(zoom == 3);
	}

	/**
	 * The remainders give the screen position of the map's left and bottom edges, measured with
	 * the zoom in effect before the loop below.
	 */
	private void clampView() {
		float w = getWidth() / 2;
		float h = getHeight() / 2;
		float horRemainder = w - viewX * zoom;
		float verRemainder = h - viewY * zoom;
		// Raises zoom until the scaled map covers the widget in both directions.
		while (currentSpot.getWidth() * zoom < getWidth() || currentSpot.getHeight() * zoom < getHeight()) {
			zoom += 1;
		}
		float minWidth = getWidth() - currentSpot.getWidth() * zoom;
		// A positive remainder leaves a gap on the left, so the left edge is pinned to 0. Example:
		// an 800 px widget at zoom 5 gives viewX = 400 / 5 = 80. minWidth is the lowest allowed
		// edge position, at which the right edge meets the widget's right side.
		if (horRemainder > 0) {
			viewX = w / zoom;
		} else if (horRemainder < minWidth) {
			// Example: a 300 px floor at zoom 5 is 1500 px wide, so viewX = (1500 - 400) / 5 =
			// 220, which puts the left edge at 400 - 1100 = -700 = 800 - 1500.
			viewX = (currentSpot.getWidth() * zoom - getWidth() / 2) / zoom;
		}

		float minHeight = getHeight() - currentSpot.getHeight() * zoom;
		if (verRemainder > 0) {
			viewY = h / zoom;
		} else if (verRemainder < minHeight) {
			viewY = (currentSpot.getHeight() * zoom - getHeight() / 2) / zoom;
		}
	}

	public void refresh(boolean reposition) {
		int spot = game.getGameSession().getMapManager().getMapId();
		// The floor is reloaded and zoom reset when nothing is loaded, when asked, or when the
		// flag is false; otherwise the current floor, zoom and view are kept.
		if (currentSpot == null || reposition || !followPlayer) {
			currentSpot = loadSpot(spot);
			setFollowPlayer(false);
			zoom = 5;
		}
		updateNavButtons();
		updateZoomButtons();

		if (followPlayer) {
			return;
		}
		Entity playerEntity = game.getGameSession().getPlayerEntity();
		if (playerEntity == null) {
			return;
		}

		TilePosition position = game.getMappers().tilePositionMapper.get(playerEntity);
		if (position == null) {
			return;
		}
		// Tile positions are offset by one against map pixels, which matches the marker drawing
		// below.
		viewX = position.tileX - 1;
		viewY = position.tileY - 1;
		clampView();
	}

	public void showSpot(int spot, int viewPointX, int viewPointY) {
		currentSpot = loadSpot(spot);
		setFollowPlayer(true);
		zoom = 5;
		updateNavButtons();
		updateZoomButtons();

		viewX = viewPointX - 1;
		viewY = viewPointY - 1;
		clampView();
	}

	/**
	 * Takes scroll focus every frame, so mouse-wheel events reach the scrolled listener without
	 * the map being clicked first.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (getStage() != null) {
			getStage().setScrollFocus(this);
		}
	}

	@Override
	public void layout() {
		// The widget size may have changed, so the view is clamped again for the new size.
		super.layout();
		if (currentSpot != null) {
			clampView();
		}
	}

	@Override
	protected void drawBackground(Batch batch, float x, float y, float parentAlpha) {
		super.drawBackground(batch, x, y, parentAlpha);
		if (currentSpot == null) {
			return;
		}

		float w = getWidth() / 2;
		float h = getHeight() / 2;
		// Screen position of the map's bottom-left corner, chosen so that (viewX, viewY) falls on
		// the widget centre.
		float startX = w - viewX * zoom;
		float startY = h - viewY * zoom;
		batch.setColor(Color.WHITE);
		batch.draw(currentSpot.getRegion(), startX, startY, 0, 0,
				currentSpot.getWidth(), currentSpot.getHeight(),
				zoom, zoom, 0);

		drawSpots(batch, startX, startY);
		drawPlayerMarker(batch, startX, startY);
	}

	private void drawSpots(Batch batch, float srcX, float srcY) {
		if (!worldData.isInParty()) {
			return;
		}
		if (currentSpot == null) {
			return;
		}
		// Iterates over a copy of the member values instead of the live map view.
		for (PartyInvitationDetails member : new java.util.ArrayList<>(worldData.getMembers().values())) {
			if (member.getDescriptor().getHeroId() == game.getPlayerData().getHeroId()) {
				continue;
			}
			// A member is drawn only if getDuration matches the shown floor index.
			if (member.getDuration() != currentSpot.getIndex()) {
				continue;
			}
			if (member.getCategory() != ConnectionState.ONLINE) {
				continue;
			}
			batch.setColor(ColorPalette.getEnumColor(member.getDescriptor().getVocation()));
			batch.draw(playerMarker,
					srcX + (member.getHeroId() - 1) * zoom, srcY + (member.getLevel() - 1) * zoom,
					0, 0,
					playerMarker.getRegionWidth(), playerMarker.getRegionHeight(),
					zoom, zoom, 0);
		}
		// Resetting to white keeps the party tint off the player marker and any later draws.
		batch.setColor(Color.WHITE);
	}

	private void drawPlayerMarker(Batch batch, float srcX, float srcY) {
		Entity entity = game.getGameSession().getPlayerEntity();
		if (entity == null) {
			return;
		}
		TilePosition position = game.getMappers().tilePositionMapper.get(entity);
		if (position == null) {
			return;
		}
		// Drawn with the batch's current colour, which is white after drawBackground.
		batch.draw(playerMarker,
				srcX + (position.tileX - 1) * zoom, srcY + (position.tileY - 1) * zoom,
				0, 0,
				playerMarker.getRegionWidth(), playerMarker.getRegionHeight(),
				zoom, zoom, 0);
	}

	/**
	 * Keeps the current zoom and view, then re-clamps only on the next drag, zoom or layout.
	 */
	private void selectSpot(int spotId) {
		WorldMapRegion spot = loadSpot(spotId);
		if (spot != null) {
			currentSpot = spot;
			setFollowPlayer(true);
			updateNavButtons();
			updateZoomButtons();
		}
	}

	private WorldMapRegion loadSpot(int spotId) {
		WorldMapRegion spot = spotCache.get(spotId);
		if (spot == null) {
			HostedTextureAtlas atlas = game.getAssetManager().get("worldmap/worldmap.atlas", HostedTextureAtlas.class);
			// Regions are named by the decimal floor index, such as "-2". A missing region is not
			// cached, so the atlas is searched again on every request for that floor.
			TextureAtlas.AtlasRegion region = atlas.findRegion(String.valueOf(spotId));
			if (region == null) {
				return null;
			}
			spot = new WorldMapRegion(spotId, region);
			spotCache.put(spotId, spot);
		}
		return spot;
	}

}
