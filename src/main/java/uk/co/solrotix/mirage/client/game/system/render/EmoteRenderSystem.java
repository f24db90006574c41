/*
 * Draws emote icons and party-status flags above entities that have a render position plus an
 * emote or a party render flag, using a shared sprite batch. The sprites come from a lookup built
 * once in the constructor. Each update begins the batch if needed, draws the icons that pass a
 * viewport overlap test, and then ends the batch. The player entity must be set before updating
 * with matching entities, because its grid position is read for the interaction-emote range check.
 * setDrawing turns all output on or off.
 */
package uk.co.solrotix.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

import uk.co.solrotix.mirage.client.game.AssetController;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.PartyRenderFlagComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.shared.component.EmoteComponent;
import uk.co.solrotix.mirage.shared.component.GridPositionComponent;
import uk.co.solrotix.mirage.shared.statics.Emote;

public class EmoteRenderSystem extends EntitySystem {
    private ImmutableArray<Entity> entities;
    private Entity playerEntity;
    private OrthographicCamera camera;
    private SpriteBatch spriteBatch;
    private ComponentRetriever componentRetriever;

    /**
     * Holds every Emote except NONE and WHITE_SKULL, so a lookup for either of those returns null.
     */
    private HashMap<Emote, TextureAtlas.AtlasRegion> emoteLookup;

    private boolean drawing;

    public EmoteRenderSystem(OrthographicCamera camera, SpriteBatch spriteBatch, ComponentRetriever componentRetriever, AssetController assetController) {
        this.camera = camera;
        this.spriteBatch = spriteBatch;
        this.componentRetriever = componentRetriever;

        emoteLookup = new HashMap<>();
        drawing = true;

        for (Emote emote : Emote.values()) {
            if (emote == Emote.NONE || emote == Emote.WHITE_SKULL) {
                continue;
            }

            emoteLookup.put(emote, assetController.getEmoteSprite(emote));
        }
    }

    @Override
    public void addedToEngine(Engine engine) {
        // Matches entities that have a RenderPositionComponent and at least one of EmoteComponent
        // or PartyRenderFlagComponent.
        entities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class).one(EmoteComponent.class, PartyRenderFlagComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (entities.size() == 0) {
            return;
        }

        if (!drawing) {
            return;
        }

        // Only begins the batch when it is not already open, so it can continue a batch an earlier
        // system began. It is ended unconditionally at the end of the update.
        if (!spriteBatch.isDrawing()) {
            spriteBatch.begin();
        }

        // Dereferences playerEntity without a check, so setPlayerEntity must have been called
        // first.
        GridPositionComponent playerGridPositionComponent = playerEntity.getComponent(GridPositionComponent.class);

        for(int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);

            RenderPositionComponent renderPosition = componentRetriever.RENDER_POSITION.get(entity);
            EmoteComponent emote = componentRetriever.EMOTE.has(entity) ? componentRetriever.EMOTE.get(entity) : null;
            PartyRenderFlagComponent partyRenderFlag = componentRetriever.PARTY_RENDER_FLAG.has(entity) ? componentRetriever.PARTY_RENDER_FLAG.get(entity) : null;

            // Carried into the party-flag block below, so the flag's position depends on whether
            // an emote was drawn.
            int emoteOffset = 0;

            if(emote != null) {
                TextureAtlas.AtlasRegion emoteSprite = emoteLookup.get(emote.emoteType);

                // Interaction emotes are only shown when the player is nearby
                if (emote.emoteType.isInteraction()) {
                    // The cast applies before the division, giving tile coordinates: a render
                    // position of (70, 35) becomes tile (4, 2). Skipping here with continue also
                    // hides this entity's party flag.
                    if (!playerGridPositionComponent.isStandingWithinXTilesOf((int)renderPosition.getX() / 16, (int)renderPosition.getY() / 16, 4)) {
                        continue;
                    }
                }

                if (inFrustum(camera, emoteSprite, renderPosition)) {
                    // Shifts the emote 2 pixels left when a party flag is also present, to make
                    // room for the flag beside it.
                    emoteOffset = partyRenderFlag != null ? -2 : 0;

                    // Draws 3 pixels left of and 2 above the entity's offset render position, at
                    // the region's own size, with the origin at its centre, unscaled and
                    // unrotated.
                    spriteBatch.draw(
                            emoteSprite,
                            renderPosition.getX() + renderPosition.xOffset + emoteOffset - 3,
                            renderPosition.getY() + renderPosition.yOffset + 2,
                            emoteSprite.getRegionWidth() / 2, emoteSprite.getRegionHeight() / 2,
                            emoteSprite.getRegionWidth(), emoteSprite.getRegionHeight(),
                            1, 1,
                            0
                    );
                }
            }

            if (partyRenderFlag != null) {
                // The sprite is chosen by the emote that the party render status maps to.
                TextureAtlas.AtlasRegion emoteSprite = emoteLookup.get(partyRenderFlag.clientPartyRenderStatus.emote);

                if (inFrustum(camera, emoteSprite, renderPosition)) {
                    // Shift the party flag beside the emote when both are shown
                    if (emote != null) {
                        // With both icons shown, the emote lands at x - 5 and the flag at x + 4,
                        // which puts them 9 pixels apart.
                        emoteOffset = 7;
                    }

                    spriteBatch.draw(
                            emoteSprite,
                            renderPosition.getX() + renderPosition.xOffset + emoteOffset - 3,
                            renderPosition.getY() + renderPosition.yOffset + 2,
                            emoteSprite.getRegionWidth() / 2, emoteSprite.getRegionHeight() / 2,
                            emoteSprite.getRegionWidth(), emoteSprite.getRegionHeight(),
                            1, 1,
                            0
                    );
                }
            }
        }

        spriteBatch.end();
    }

    /**
     * An axis-aligned overlap test between the camera's viewport rectangle and a box at the render
     * position sized to the region. Edges that only touch count as outside. For example, camera x
     * 100 with width 200 rejects a 16-wide icon at x <= -16 or x >= 200.
     */
    public boolean inFrustum(OrthographicCamera camera, TextureAtlas.AtlasRegion emote, RenderPositionComponent renderPosition) {
        if (camera.position.x - camera.viewportWidth / 2 >= renderPosition.getX() + emote.getRegionWidth()) {
            return false;
        } else if (camera.position.x + camera.viewportWidth / 2 <= renderPosition.getX()) {
            return false;
        } else if (camera.position.y - camera.viewportHeight / 2 >= renderPosition.getY() + emote.getRegionHeight()) {
            return false;
        } else if (camera.position.y + camera.viewportHeight / 2 <= renderPosition.getY()) {
            return false;
        }

        return true;
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public void setPlayerEntity(Entity playerEntity) {
        this.playerEntity = playerEntity;
    }
}
