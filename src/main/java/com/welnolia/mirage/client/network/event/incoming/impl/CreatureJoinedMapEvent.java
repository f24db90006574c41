/*
 * Builds a client-side creature entity when the server reports one entering the map. readVars
 * decodes a chain of components into scratch instances held by this pooled event, with extra data
 * only for players (PvP type) and friendly NPCs (interactions). doEvents copies these into fresh
 * engine-pooled components and derives movement, animation, sprite, name text, render position and
 * health colour from them. It then registers the entity through addNewCreature, may add a warp
 * effect, and puts any creature with a non-negative id into the map chatroom.
 */
package com.welnolia.mirage.client.network.event.incoming.impl;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.AssetController;
import com.welnolia.mirage.client.game.IngameEngine;
import com.welnolia.mirage.client.game.component.ComponentRetriever;
import com.welnolia.mirage.client.game.component.poolable.CreatureRenderMetaComponent;
import com.welnolia.mirage.client.game.component.poolable.EmoteComponent;
import com.welnolia.mirage.client.game.component.poolable.GridMovementComponent;
import com.welnolia.mirage.client.game.component.poolable.LightComponent;
import com.welnolia.mirage.client.game.component.poolable.NpcInteractionsComponent;
import com.welnolia.mirage.client.game.component.poolable.PvpFlagComponent;
import com.welnolia.mirage.client.game.component.poolable.RenderPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteComponent;
import com.welnolia.mirage.client.game.component.poolable.SpriteMovementAnimationComponent;
import com.welnolia.mirage.client.game.component.poolable.TextComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.VitalsComponent;
import com.welnolia.mirage.client.game.util.CreatureUtils;
import com.welnolia.mirage.client.network.Connection;
import com.welnolia.mirage.client.network.NetworkEvent;
import com.welnolia.mirage.client.network.event.incoming.AbstractPoolableIncomingEvent;
import com.welnolia.mirage.client.network.event.incoming.PooledIncomingEventFactory;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.CreatureType;
import com.welnolia.mirage.client.type.EmoteType;
import com.welnolia.mirage.client.type.LightSizeType;
import com.welnolia.mirage.client.type.MapTravelType;
import com.welnolia.mirage.client.type.PVPType;
import com.welnolia.mirage.client.type.SpriteLayer;

import java.io.DataInputStream;

public class CreatureJoinedMapEvent extends AbstractPoolableIncomingEvent {

    /**
     * Scratch components are created on first use and reloaded for each message, so one event
     * instance reuses them instead of allocating per packet. They are copied from and never
     * attached to an entity themselves.
     */
    public CreatureDataComponent creatureDataComp;
    /**
     * Appearance is read only to build the movement animation and the sprite scale; no copy of it
     * is attached to the entity.
     */
    private CreatureAppearanceComponent creatureAppearanceComp;
    public GridPositionComponent gridPositionComp;
    public VitalsComponent vitalsComp;
    public EmoteComponent emoteComp;
    public PVPType pvpType;
    public NpcInteractionsComponent npcInteractionsComp;
    private MapTravelType mapTravelType;

    public CreatureJoinedMapEvent(GameController gameController, PooledIncomingEventFactory eventFactory) {
        super(NetworkEvent.EVENT_CREATURE_JOINED_MAP, gameController, eventFactory, true);
    }

    @Override
    public void readVars(DataInputStream dataIn) throws Exception {
        // Each component reads its own slice of the stream, so this sequence is the wire order and
        // must match the sender.
        if (this.creatureDataComp == null) this.creatureDataComp = new CreatureDataComponent();
        this.creatureDataComp.load(dataIn);
        if (this.creatureAppearanceComp == null) this.creatureAppearanceComp = new CreatureAppearanceComponent();
        this.creatureAppearanceComp.load(dataIn);
        if (this.gridPositionComp == null) this.gridPositionComp = new GridPositionComponent();
        this.gridPositionComp.load(dataIn);
        if (this.vitalsComp == null) this.vitalsComp = new VitalsComponent();
        this.vitalsComp.load(dataIn);
        if (this.emoteComp == null) this.emoteComp = new EmoteComponent();
        this.emoteComp.load(dataIn);
        //Only players carry a PvP type
        if (this.creatureDataComp.creatureType == CreatureType.PLAYER) this.pvpType = PVPType.forId(dataIn.readByte());
        else this.pvpType = PVPType.NONE;
        // Interaction data is present only for friendly NPCs. For other types this field keeps
        // whatever an earlier message left, and doEvents checks the type again before using it.
        if (this.creatureDataComp.creatureType == CreatureType.NPC_FRIENDLY) {
            if (this.npcInteractionsComp == null) this.npcInteractionsComp = new NpcInteractionsComponent();
            this.npcInteractionsComp.load(dataIn);
        }

        // The travel type is always the final byte, after any optional sections.
        this.mapTravelType = MapTravelType.forId(dataIn.readByte());
    }

    @Override
    public void doEvents(GameController gameController, IngameEngine ingameEngine, AssetController assetController,
            IngameScreen ingameScreen, ComponentRetriever componentRetriever, Connection connection) throws Exception {
        final Entity creatureEntity = ingameEngine.createEntity();

        // Fresh components from the engine are loaded from the scratch ones, because the scratch
        // instances are overwritten by the next message read into this event.
        final CreatureDataComponent newCreatureDataComp = ingameEngine.createComponent(CreatureDataComponent.class);
        newCreatureDataComp.load(this.creatureDataComp);
        creatureEntity.add(newCreatureDataComp);

        //Grid position
        final GridPositionComponent newGridPositionComp = ingameEngine.createComponent(GridPositionComponent.class);
        newGridPositionComp.load(this.gridPositionComp);
        creatureEntity.add(newGridPositionComp);

        //vitals
        final VitalsComponent newVitalsComp = ingameEngine.createComponent(VitalsComponent.class);
        newVitalsComp.load(this.vitalsComp);
        creatureEntity.add(newVitalsComp);

      //NPC IA
        if (this.creatureDataComp.creatureType == CreatureType.NPC_FRIENDLY) {
            final NpcInteractionsComponent newNpcInteractionsComp = ingameEngine.createComponent(NpcInteractionsComponent.class);
            newNpcInteractionsComp.load(this.npcInteractionsComp);
            creatureEntity.add(newNpcInteractionsComp);
        }

        // Only players carry a light, which is white and LARGE.
        if (this.creatureDataComp.creatureType == CreatureType.PLAYER) {
            //Light
            final LightComponent lightComp = ingameEngine.createComponent(LightComponent.class);
            lightComp.load(LightSizeType.LARGE, Color.WHITE);
            creatureEntity.add(lightComp);
        }

        //Grid movement
        final GridMovementComponent gridMovementComp = ingameEngine.createComponent(GridMovementComponent.class);
        // The initial speed comes straight from the creature data; CreatureGainedLevelEvent later
        // replaces it when a level is gained.
        gridMovementComp.load(newCreatureDataComp.movementSpeed);
        creatureEntity.add(gridMovementComp);

        //Sprite movement animation
        final SpriteMovementAnimationComponent spriteMovementAnimationComp = ingameEngine.createComponent(SpriteMovementAnimationComponent.class);
        // The animation is built from the appearance and facing direction. Its standing frames and
        // layer colours feed the sprite below, so it must be created first.
        spriteMovementAnimationComp.load(this.creatureAppearanceComp, newCreatureDataComp.direction, assetController);
        creatureEntity.add(spriteMovementAnimationComp);

        //Creature name
        final TextComponent textComp = ingameEngine.createComponent(TextComponent.class);
        textComp.load(newCreatureDataComp.name, Color.WHITE);
        creatureEntity.add(textComp);

        final SpriteComponent spriteComp = ingameEngine.createComponent(SpriteComponent.class);
        spriteComp.load(SpriteLayer.CREATURE, spriteMovementAnimationComp.getStandingFrames(),
                spriteMovementAnimationComp.getLayerColours(), 18, 18);
        spriteComp.scale = this.creatureAppearanceComp.scale;
        // Any scale above 1 moves the sprite from the layer just loaded to a separate big-creature
        // layer.
        spriteComp.renderLayer = spriteComp.scale > 1 ? SpriteLayer.CREATURE_BIG : SpriteLayer.CREATURE;
        creatureEntity.add(spriteComp);

        //Render position which we will always keep up to date
        final RenderPositionComponent renderPositionComp = ingameEngine.createComponent(RenderPositionComponent.class);
        // Grid cells are 16 pixels wide, so cell (3, 5) starts at pixel (48, 80).
        renderPositionComp.load(newGridPositionComp.x * 16, newGridPositionComp.y * 16);
        renderPositionComp.yOffset = 1;
        // Enlarged sprites are lifted by half their extra height. For example, scale 2 gives 16 *
        // 2 / 2 - 8 = 8, so yOffset becomes 9, while scale 1 keeps yOffset at 1.
        if (spriteComp.scale - 1 > 0) renderPositionComp.yOffset += (16 * spriteComp.scale / 2) - 8;
        creatureEntity.add(renderPositionComp);

        //Render meta for health color and health static shit
        final CreatureRenderMetaComponent creatureRenderMetaComp = ingameEngine.createComponent(CreatureRenderMetaComponent.class);
        // The component is added empty; calculateHealthColor below receives it together with the
        // new vitals and the name text.
        creatureEntity.add(creatureRenderMetaComp);

        //calculate health color for name text
        CreatureUtils.calculateHealthColor(newVitalsComp, creatureRenderMetaComp, textComp, gameController,
                componentRetriever.THE_PLAYER.has(creatureEntity));

        //Emote
        if (this.emoteComp.emoteType != EmoteType.NONE) {
            // A fresh emote component is used because the scratch emoteComp belongs to the event
            // and is overwritten by the next message.
            final EmoteComponent newEmoteComp = ingameEngine.createComponent(EmoteComponent.class);
            newEmoteComp.load(this.emoteComp.emoteType);
            creatureEntity.add(newEmoteComp);
        }

        //PvP flag
        if (this.pvpType != PVPType.NONE) creatureEntity.add(ingameEngine.createComponent(PvpFlagComponent.class).load(this.pvpType));

        // The warp effect is added only after registration and is given the creature entity
        // itself.
        ingameEngine.addNewCreature(creatureEntity, false);

        if (this.mapTravelType == MapTravelType.WARP) CreatureUtils.addWarpPoof(creatureEntity, ingameEngine,
                assetController, componentRetriever);

        //Add the creature to the map chatroom
        if (newCreatureDataComp.creatureId >= 0) ingameScreen.getAndroidChatTable().addPlayerToChatroom(
                ChatChannel.MAP, newCreatureDataComp.creatureId, newCreatureDataComp.name, newCreatureDataComp.vocation,
                newCreatureDataComp.adminType);
    }

    @Override
    public void reset() {}

}
