/*
 * Builds a client-side entity for a creature that has appeared on the current map, from the data
 * carried in the command. It fills creature data, grid position and vitals components, then adds
 * type-specific parts: NPC interactions for friendly NPCs and a large white light for players. It
 * also attaches movement, sprite animation, a nameplate, the sprite, a render position and an
 * optional emote and PvP flag before registering the entity with the engine. After registration it
 * plays a warp effect for warp arrivals and adds players to the map chatroom and party check. If
 * the command carries a movement direction, the creature starts one tile back from its target,
 * fully transparent, with a fade-in.
 */
package uk.co.solrotix.mirage.client.network.handler.command;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.poolable.ActiveLightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.FadeInComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.GridMovementComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.LightComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.MovingMarkerComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.PvpFlagComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import uk.co.solrotix.mirage.client.game.system.render.HudRenderSystem;
import uk.co.solrotix.mirage.client.game.util.CreatureUtils;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.network.handler.ClientSideActionHandler;
import uk.co.solrotix.mirage.client.type.SpriteLayer;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.component.NpcInteractionsComponent;
import uk.co.solrotix.mirage.shared.component.PlayerMarkerComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.network.action.command.CreatureJoinedMapCommand;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.CreatureType;
import uk.co.solrotix.mirage.shared.statics.Direction;
import uk.co.solrotix.mirage.shared.statics.Emote;
import uk.co.solrotix.mirage.shared.statics.LightSizeType;
import uk.co.solrotix.mirage.shared.statics.MapTravelType;
import uk.co.solrotix.mirage.shared.statics.PvpSkullStatus;

public class CreatureJoinedMapCommandHandler extends ClientSideActionHandler<CreatureJoinedMapCommand> {
	
	public CreatureJoinedMapCommandHandler(MirageGame game) {
		super(game);
	}

	@Override
	public void handleAction(CreatureJoinedMapCommand action,
			MirageGame game, Connection connection) {
		IngameEngine engine = game.getIngameEngine();
		
		Entity creature = engine.createEntity();
		
		// Each component comes from engine.createComponent and is filled by load from the matching
		// part of the command, so the entity does not hold the command's own component objects.
		CreatureDataComponent dc = engine.createComponent(CreatureDataComponent.class);
		dc.load(action.getCreatureDataComponent());
		creature.add(dc);
		
		GridPositionComponent pc = engine.createComponent(GridPositionComponent.class);
		pc.load(action.getGridPositionComponent());
		creature.add(pc);
		
		VitalsComponent vc = engine.createComponent(VitalsComponent.class);
		vc.load(action.getVitalsComponent());
		creature.add(vc);
		
		//load component based on whether it is a player or an NPC
		if(dc.creatureType == CreatureType.NPC_FRIENDLY) {
			
			NpcInteractionsComponent c = engine.createComponent(NpcInteractionsComponent.class);
			c.load(action.getNpcInteractionsComponent());
			creature.add(c);
			
		} else if(dc.creatureType == CreatureType.PLAYER) {
			
			LightComponent lc = engine.createComponent(LightComponent.class);
			lc.load(LightSizeType.LARGE, Color.WHITE);
			creature.add(lc);
			
			creature.add(engine.createComponent(ActiveLightComponent.class));
		}
		
		GridMovementComponent gmc = engine.createComponent(GridMovementComponent.class);
		// The movement speed set here is also used below to work out the fade-in time for a
		// creature that arrives while moving.
		gmc.load(dc.movementSpeed);
		creature.add(gmc);
		
		SpriteMovementAnimationComponent smac = engine.createComponent(SpriteMovementAnimationComponent.class);
		smac.load(action.getCreatureAppearanceComponent(), dc.direction, game.getAssetController());
		creature.add(smac);
		
		game.getIngameEngine().getSystem(HudRenderSystem.class).addNameplate(creature, dc.name, game.getAssetController().getSkin());
		
		//calculate health color immediately for this new creature
		CreatureUtils.calculateHealthColor(creature, game);
		
		SpriteComponent sc = engine.createComponent(SpriteComponent.class);
		sc.load(SpriteLayer.CREATURE, smac.getStandingFrames(), smac.getLayerColours(), 18, 18);
		sc.scale = action.getCreatureAppearanceComponent().scale;
		// Any scale above 1.0 moves the sprite from the CREATURE layer to CREATURE_BIG.
		sc.renderLayer = sc.scale > 1.0f ? SpriteLayer.CREATURE_BIG : SpriteLayer.CREATURE;
		creature.add(sc);
		
		//position creature & move to wherever they need to be
		RenderPositionComponent rc = engine.createComponent(RenderPositionComponent.class);
		// Tile coordinates times 16 give pixel coordinates, e.g. tile (3,5) renders at (48,80).
		rc.build(pc.x * 16, pc.y * 16);
		rc.yOffset = 1;
		//if scaling, shift the creature vertically
		if(sc.scale - 1 > 0) {
			// This raises a scaled creature by half of its extra height. E.g. scale 2.0 gives
			// yOffset 1 + (32/2 - 8) = 9, while scale 1.0 skips this and keeps 1.
			rc.yOffset += (sc.scale * 16.0f)/2.0f - 8;
		}
		creature.add(rc);
		
		//set emote
		if(action.getEmoteComponent().emoteType != Emote.NONE) {
			EmoteComponent ec = engine.createComponent(EmoteComponent.class);
			ec.load(action.getEmoteComponent().emoteType);
			creature.add(ec);
		}		
		
		//set skull status
		if(action.getPvpSkullStatus() != PvpSkullStatus.NONE) {
			creature.add(engine.createComponent(PvpFlagComponent.class).load(action.getPvpSkullStatus()));				
		}
		
		//if player, mark it as such...
		if(dc.creatureId >= 0) {
			PlayerMarkerComponent pmc = engine.createComponent(PlayerMarkerComponent.class);
			creature.add(pmc);
		}
		
		//add the creature (after added components)
		engine.addNewCreature(creature, false);
		
		// The warp poof is added only after addNewCreature, once the creature is registered with
		// the engine.
		if(action.getMapTravelType() == MapTravelType.WARP) {
			CreatureUtils.addWarpPoof(creature, engine, game.getAssetController(), game.getComponentRetriever());
		}
		
		//add to chatroom immediately *if player*
		if(dc.creatureId >= 0) {
			game.getIngameScreen().getChatGameTable().addPlayerToChatroom(ChatChannel.MAP, dc.creatureId, dc.name, dc.vocation, dc.adminType);
			
			//check whether their party status needs to change & do so
			engine.getClientPartyService().checkNewCreatureOnMapPartyStatus(dc.creatureId);
		}
		
		//set direction (stopped if none)
		if(action.getDirection() != null && action.getDirection() != Direction.NONE) {
			gmc.direction = action.getDirection();
			smac.spriteDirection = action.getDirection();
			
			// Checked first so a creature never gets a second moving marker.
			if(!game.getComponentRetriever().MOVING_MARKER.has(creature)) {
				creature.add(engine.createComponent(MovingMarkerComponent.class));
			}
			
			FadeInComponent fic = engine.createComponent(FadeInComponent.class);
			// The fade time is the reciprocal of the movement speed, e.g. speed 4 gives 0.25.
			fic.fadeInTime = 1.0f/dc.movementSpeed;
			creature.add(fic);
			
			//fade it to zero
			for(Color tint : sc.spriteTints) {
				// Every tint layer starts fully transparent, so the FadeInComponent starts from
				// invisible.
				tint.a = 0.0f;
			}
			
			GridPositionComponent toPosition = action.getGridPositionComponent();
			
			//set to correct position relative to where they should be moving
			switch(gmc.direction) {
				case EAST:					
					rc.setX(toPosition.x * 16 - 16);
					rc.setY(toPosition.y * 16);
					break;
				case NORTH:
					rc.setX(toPosition.x * 16);
					rc.setY(toPosition.y * 16 - 16);
					break;
				case SOUTH:
					rc.setX(toPosition.x * 16);
					rc.setY(toPosition.y * 16 + 16);
					break;
				case WEST:
					rc.setX(toPosition.x * 16 + 16);
					rc.setY(toPosition.y * 16);
					break;
				case NONE:
					rc.setX(toPosition.x * 16);
					rc.setY(toPosition.y * 16);
					smac.spriteDirection = Direction.SOUTH;
					break;
			}
		}
	}
}
