/*
 * Requests entry into the game world with a chosen hero, reads the server's snapshot of the
 * player's state, and builds the local player entity from it. load must run before sending: it
 * sets the hero whose id is written and creates the event objects and list that readVars fills.
 * doEvents either loads the needed map first or reuses the current one, then applies the snapshot
 * on the libGDX render thread. The player entity comes from the joined-creature event and receives
 * stats, a target reticle and player markers before the engine enters the game and the inventory
 * is applied.
 */
package com.welnolia.mirage.client.network.event.callback.impl.menu;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.hero.FriendDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.PlayerTargetComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.ThePlayerComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.callback.AbstractPoolableCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.PingPongCallback;
import com.welnolia.mirage.client.network.event.incoming.impl.CreatureJoinedMapEvent;
import com.welnolia.mirage.client.network.event.incoming.impl.PlayerCarriedItemsEvent;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.SpriteLayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EnterRealmCallback extends AbstractPoolableCallback {

	/*-----------------------------------------------
	 * Members
	 *-----------------------------------------------*/
	protected HeroDTO heroDTO;
	protected int mapId;
	/**
	 * Helper events created in load with a null second argument; their readVars and doEvents are
	 * reused to parse and then apply the creature and inventory parts of the reply.
	 */
	protected CreatureJoinedMapEvent creatureJoinedMapEvent;
	/**
	 * Created once and reused on later replies; it only holds the parsed stats, which are copied
	 * into an engine-made component when applied.
	 */
	protected StatsComponent statsComp;
	protected PlayerCarriedItemsEvent playerInventoryEvent;
	protected ArrayList<FriendDTO> friendDTOs;
	protected long currentRealmTime;
	
	/*-----------------------------------------------
	 * Constructor
	 *-----------------------------------------------*/
	public EnterRealmCallback() {
		super(NetworkEvent.EVENT_ENTER_REALM, false);
	}
	
	public EnterRealmCallback load(final HeroDTO heroDTO) {
		this.heroDTO = heroDTO;
		creatureJoinedMapEvent = new CreatureJoinedMapEvent(getGameController(), null);
		playerInventoryEvent = new PlayerCarriedItemsEvent(getGameController(), null);
		friendDTOs = new ArrayList<FriendDTO>();
		return this;
	}

	/*-----------------------------------------------
	 * Reading
	 *-----------------------------------------------*/
	@Override
	public void readVars(final DataInputStream dataIn) throws Exception {
		// The reads must follow the server's order exactly: map id, joined creature, stats,
		// carried items, a short friend count followed by that many friends, then the realm time.
		mapId = dataIn.readInt();
		creatureJoinedMapEvent.readVars(dataIn);
		if (statsComp == null) {
			statsComp = new StatsComponent();
		}
		statsComp.load(dataIn);
		playerInventoryEvent.readVars(dataIn);
		// readShort is signed, so a count above 32767 comes back negative and the loop adds no
		// friends.
		int numberOfFriends = dataIn.readShort();
		for (int i = 0; i < numberOfFriends; i++) {
			// Friends are appended; the list is emptied only when load creates a new one.
			friendDTOs.add(new FriendDTO(dataIn));
		}
		currentRealmTime = dataIn.readLong();
	}
	
	/*-----------------------------------------------
	 * Events
	 *-----------------------------------------------*/
	@Override
	protected void doEvents(final GameController gameController, final IngameEngine ingameEngine, final AssetController assetController, final IngameScreen ingameScreen, final ComponentRetriever componentRetriever, final Connection connection) throws Exception {
		final Runnable enterRealmRunnable = new Runnable() {

			@Override
			public void run() {
				try {
					// Staff chat rooms are added only when the screen's admin type id is at least
					// the one that CM_CHAT requires.
					if (ingameScreen.getAdminType().id >= ChatChannel.CM_CHAT.adminType.id) {
						ingameScreen.getAndroidChatTable().addChatroom(ChatChannel.CM_CHAT);
						ingameScreen.getAndroidChatTable().addChatroom(ChatChannel.MAP);
					}
					ingameScreen.getAndroidCharacterTable().getFriendsTable().setFriends(friendDTOs);
					// Must run before the lookup below, which finds the player entity by the
					// creature id this event parsed.
					creatureJoinedMapEvent.doEvents();
					IngameEngine ingameEngine = gameController.getIngameEngine();
					Entity playerEntity = ingameEngine.getCreature(creatureJoinedMapEvent.creatureDataComp.creatureId);
					// A new component from the engine receives a copy of the parsed stats, so
					// statsComp stays free for reuse.
					StatsComponent newStatsComp = ingameEngine.createComponent(StatsComponent.class);
					newStatsComp.load(statsComp);
					playerEntity.add(newStatsComp);
					ingameEngine.getMapData().removeCreature(playerEntity);
					Entity targetReticleEntity = ingameEngine.createEntity();
					SpriteComponent spriteComponent = ingameEngine.createComponent(SpriteComponent.class);
					// The reticle uses frame 1 of the targets sheet, tinted white at alpha 0.75.
					spriteComponent.load(SpriteLayer.CURRENT_TARGET_INDICATOR, assetController.getTargetsSheet()[1], new Color(1f,1f,1f,0.75f), 18f, 18f);
					targetReticleEntity.add(spriteComponent);
					RenderPositionComponent renderPositionComponent = ingameEngine.createComponent(RenderPositionComponent.class);
					targetReticleEntity.add(renderPositionComponent);
					ingameEngine.addEntity(targetReticleEntity);
					PlayerTargetComponent playerTargetComponent = gameController.getIngameEngine().createComponent(PlayerTargetComponent.class);
					playerTargetComponent.load(targetReticleEntity, gameController);
					playerEntity.add(ingameEngine.createComponent(ThePlayerComponent.class));
					playerEntity.add(playerTargetComponent);
					// enterGame gets the realm time from the reply; the inventory is applied only
					// after it.
					gameController.getIngameEngine().enterGame(playerEntity, currentRealmTime);
					playerInventoryEvent.doEvents();
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							connection.getCallback(PingPongCallback.class).load().send();
						}
						
					});
				} catch (Exception e) {
					// Any exception stops the remaining steps and is only printed; doEvents has
					// already returned by then.
					e.printStackTrace();
				}
			}
			
		};
		// If the current map already matches, the entry is posted at once; otherwise setMap
		// switches maps and its callback posts the same runnable.
		if (ingameEngine.getMapData().id == mapId) {
			Gdx.app.postRunnable(enterRealmRunnable);
		} else {
			ingameEngine.setMap(mapId, new Runnable() {

				@Override
				public void run() {
					Gdx.app.postRunnable(enterRealmRunnable);
				}
				
			});
		}
	}

	/*-----------------------------------------------
	 * Writing
	 *-----------------------------------------------*/
	@Override
	protected void writeVars(final DataOutputStream dataOut) throws IOException {
		dataOut.writeInt(heroDTO.getHeroId());
	}
	
	/*-----------------------------------------------
	 * Reset
	 *-----------------------------------------------*/
	@Override
	public void reset() {
		// Only the hero is cleared; the parsed fields stay until load or readVars overwrite them.
		heroDTO = null;
	}

}
