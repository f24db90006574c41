/*
 * Keeps nameplates and floating text on screen lined up with entities in the scaled map view, and
 * draws them through one scene2d Stage. addNameplate and addText build pooled components that are
 * both Stage actors and entity components, so each one shows up in the Stage and in one of the two
 * entity families collected in addedToEngine. Each update first sets nameplate visibility from the
 * preferences and the player's current target. It then projects each anchor from map space to
 * screen pixels, rescales it into Stage units, and acts and draws the Stage. resize must run so
 * the ScreenViewport picks up the UI scale preference.
 */
package uk.co.solrotix.mirage.client.game.system.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.ClientConstants;
import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.client.game.component.ComponentRetriever;
import uk.co.solrotix.mirage.client.game.component.poolable.ExpiringComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.NameplateComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.PlayerTargetComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RenderPositionComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.RisingTextComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.SpriteComponent;
import uk.co.solrotix.mirage.client.game.component.poolable.TextComponent;
import uk.co.solrotix.mirage.client.service.PreferencesService;
import uk.co.solrotix.mirage.client.type.preference.LocalMessagePreference;
import uk.co.solrotix.mirage.client.type.preference.PlayerHpBarPreference;
import uk.co.solrotix.mirage.client.type.preference.PlayerNamePreference;
import uk.co.solrotix.mirage.client.type.preference.ShowHealthBarsPreference;
import uk.co.solrotix.mirage.client.type.preference.ShowNamesPreference;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.VitalsComponent;
import uk.co.solrotix.mirage.shared.statics.CreatureType;

public class HudRenderSystem extends EntitySystem implements Disposable {

    private static final Logger log = LoggerFactory.getLogger(HudRenderSystem.class);

    public Stage getStage() {
        return stage;
    }

    /**
     * Owned by this system and released in dispose; every nameplate and text component is added
     * here as an actor.
     */
    private Stage stage;
    /**
     * Camera of the map view, used only to convert anchors between map space and screen pixels;
     * this class never moves it.
     */
    private OrthographicCamera scaledMapCamera;
    /**
     * ScreenViewport whose world size is the screen size times the units per pixel set in resize;
     * the ratio between the two turns projected pixels into Stage coordinates.
     */
    private Viewport viewport;
    private MirageGame mirageGame;
    private ComponentRetriever componentRetriever;
    /**
     * Live views that the engine keeps current; both are null until addedToEngine runs, so update
     * must not run before the system is added.
     */
    private ImmutableArray<Entity> nameplateEntities;
    private ImmutableArray<Entity> textEntities;
    private IngameEngine ingameEngine;
    private PreferencesService preferencesService;

    public HudRenderSystem(OrthographicCamera scaledMapCamera, MirageGame mirageGame, IngameEngine ingameEngine) {
        this.scaledMapCamera = scaledMapCamera;
        this.mirageGame = mirageGame;
        this.ingameEngine = ingameEngine;
        componentRetriever = mirageGame.getComponentRetriever();
        this.preferencesService = mirageGame.getPreferencesService();

        viewport = new ScreenViewport();
        stage = new Stage(viewport);
    }

    @Override
    public void addedToEngine(Engine engine) {
        // Sprite and vitals are required because placement reads the sprite scale and
        // INJURED_CREATURES reads health.
        nameplateEntities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, VitalsComponent.class, SpriteComponent.class, NameplateComponent.class).get());
        // Matches the entities created by addText.
        textEntities = engine.getEntitiesFor(Family.all(RenderPositionComponent.class, TextComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        // With no nameplate entities the whole update returns here, so text placement and stage
        // act/draw are skipped for that frame as well.
        if (nameplateEntities.size() == 0) {
            return;
        }

        // The player's target decides which other entities count as targeted below; with no player
        // entity nothing is placed or drawn.
        Entity playerEntity = ingameEngine.getPlayerEntity();
        if (playerEntity == null) {
            return;
        }

        ShowNamesPreference showNamesPreference = preferencesService.getShowNamesPreference();
        PlayerNamePreference playerNamePreference = preferencesService.getPlayerNamePreference();
        ShowHealthBarsPreference showHealthBarsPreference = preferencesService.getShowHealthBarsPreference();
        PlayerHpBarPreference playerHpBarPreference = preferencesService.getPlayerHpBarPreference();
        PlayerTargetComponent playerTarget = componentRetriever.PLAYER_TARGET.get(playerEntity);

        Vector3 tmpProject = new Vector3();
        Vector3 tmpProject2 = new Vector3();

        for (int i = 0, s = nameplateEntities.size(); i < s; i++) {
            Entity entity = nameplateEntities.get(i);
            NameplateComponent nameplateComponent = componentRetriever.NAMEPLATE.get(entity);

            // The local player's own plate follows only the two player-specific preferences and
            // ignores the general name and health bar modes.
            if (componentRetriever.THE_PLAYER.has(entity)) {
                nameplateComponent.setNameVisible(playerNamePreference == PlayerNamePreference.YES);
                nameplateComponent.setHealthBarVisible(playerHpBarPreference == PlayerHpBarPreference.YES);
            } else {
                // TARGET_ONLY hides the names of entities with creature data unless that entity is
                // the player's current target; entities without creature data keep their names.
                if (showNamesPreference == ShowNamesPreference.TARGET_ONLY && componentRetriever.CREATURE_DATA.has(entity) && (playerTarget == null || playerTarget.getTarget() == null || !playerTarget.getTarget().equals(entity))) {
                    nameplateComponent.setNameVisible(false);
                } else if ((showNamesPreference == ShowNamesPreference.MONSTERS_AND_TARGET && componentRetriever.CREATURE_DATA.has(entity) && componentRetriever.CREATURE_DATA.get(entity).creatureType != CreatureType.NPC_MONSTER && componentRetriever.CREATURE_DATA.get(entity).creatureType != CreatureType.NPC_FRIENDLY) && (playerTarget == null || playerTarget.getTarget() == null || !playerTarget.getTarget().equals(entity))) {
                    nameplateComponent.setNameVisible(false);
                } else {
                    nameplateComponent.setNameVisible(true);
                }

                // TARGET_ONLY hides the bar unless the entity is targeted, or unless the
                // player-bar preference is YES and this entity is the engine's player entity.
                if (showHealthBarsPreference == ShowHealthBarsPreference.TARGET_ONLY && (playerTarget == null || playerTarget.getTarget() == null || !playerTarget.getTarget().equals(entity)) && (playerHpBarPreference != PlayerHpBarPreference.YES || entity != ingameEngine.getPlayerEntity())) {
                    nameplateComponent.setHealthBarVisible(false);
                } else if (showHealthBarsPreference == ShowHealthBarsPreference.INJURED_CREATURES) {
                    VitalsComponent vitalsComponent = componentRetriever.VITALS.get(entity);
                    if (vitalsComponent.currentHealth == vitalsComponent.maxHealth && (playerTarget == null || playerTarget.getTarget() == null || !playerTarget.getTarget().equals(entity))) {
                        nameplateComponent.setHealthBarVisible(false);
                    } else {
                        nameplateComponent.setHealthBarVisible(true);
                    }
                } else {
                    // Every other health bar mode shows the bar.
                    nameplateComponent.setHealthBarVisible(true);
                }
            }

            // Hidden plates are not repositioned, so they keep their last position until they are
            // shown again.
            if (nameplateComponent.isNameOrHealthBarVisible()) {
                RenderPositionComponent rPos = componentRetriever.RENDER_POSITION.get(entity);
                SpriteComponent position = componentRetriever.SPRITE.get(entity);
                // Sprite scales above 1 lift the anchor: scale 2 puts it 1 + 2*16 = 33 units above
                // the render y, while scale 1 or less puts it 17 units above; x moves 8 units,
                // half a 16-unit tile.
                float minHeight = 1.0f;
                if (position.scale > 1.0f) {
                    minHeight = position.scale;
                }

                tmpProject = scaledMapCamera.project(tmpProject.set(rPos.getX() + rPos.xOffset + 8.0f, rPos.getY() + 1.0f + (minHeight * 16.0f), 0));
                // Screen pixels become Stage units through the world-to-screen ratio; for example,
                // a 1920-pixel-wide screen at 0.5 units per pixel gives a world 960 wide, so pixel
                // x 800 lands at Stage x 400.
                tmpProject.x *= (viewport.getWorldWidth() / ((Gdx.graphics.getWidth())));
                tmpProject.y *= (viewport.getWorldHeight() / ((Gdx.graphics.getHeight())));
                tmpProject2.set(tmpProject);
                // Align.bottom places the plate's bottom centre on the anchor, so the plate grows
                // upward from it.
                nameplateComponent.setPosition(tmpProject2.x, tmpProject2.y, Align.bottom);
            }
        }

        for (int i = 0, s = textEntities.size(); i < s; i++) {
            Entity entity = textEntities.get(i);
            TextComponent textComponent = componentRetriever.TEXT.get(entity);
            RenderPositionComponent rPos = componentRetriever.RENDER_POSITION.get(entity);

            // Text uses its own render position as it is, because addText already built the
            // nameplate anchor offsets into it.
            tmpProject = scaledMapCamera.project(tmpProject.set(rPos.getX(), rPos.getY(), 0));
            tmpProject.x *= (viewport.getWorldWidth() / ((Gdx.graphics.getWidth())));
            tmpProject.y *= (viewport.getWorldHeight() / ((Gdx.graphics.getHeight())));
            tmpProject2.set(tmpProject);
            // nameplateOffset lifts speech above the speaker's nameplate; addRisingText sets it to
            // zero.
            textComponent.setPosition(tmpProject2.x, tmpProject2.y + textComponent.nameplateOffset, Align.bottom);
        }

        // act runs actor actions first, so draw shows the positions set above for this frame.
        stage.act(deltaTime);
        stage.draw();
    }

    /**
     * Built from the engine's pool; it serves as both entity component and Stage actor, so it has
     * to go into both to be placed and drawn.
     */
    public NameplateComponent addNameplate(Entity entity, String name, Skin skin) {
        NameplateComponent nameplate = ingameEngine.createComponent(NameplateComponent.class).build(name, skin, mirageGame);
        entity.add(nameplate);
        stage.addActor(nameplate);
        return nameplate;
    }

    /**
     * Creates a separate entity at the parent's nameplate anchor instead of attaching to the
     * parent; the text family picks it up, so update keeps projecting it. Returns null only when
     * withNameplate is set and local messages are OFF.
     */
    public Entity addText(Entity parentEntity, boolean withNameplate, String text, Color textColor, boolean isBig, float lifespan, Skin skin) {
        // this is used for name of person speaking if displayed
        String nameplateText = null;
        // as is the colour
        Color nameplateColor = null;

        if (withNameplate) {
            LocalMessagePreference localMessagePreference = preferencesService.getLocalMessagePreference();

            if (localMessagePreference == LocalMessagePreference.OFF) {
                return null;
            }

            // get name for nameplate
            CreatureDataComponent creatureData = componentRetriever.CREATURE_DATA.get(parentEntity);
            // With a nameplate, the parent must carry CreatureDataComponent, which supplies the
            // speaker's name and, for vocation colours, the colour.
            nameplateText = creatureData.name;

            if (localMessagePreference == LocalMessagePreference.ON_VOCATION_COLOURS) {
                // if set to vocation colours we get the vocation color
                nameplateColor = creatureData.vocation.color;
            } else {
                // otherwise it's hardcoded
                nameplateColor = localMessagePreference == LocalMessagePreference.ON_TINTED_NAME ? Color.valueOf("#ffcc00") : Color.YELLOW;
            }
        }

        // get nameplate offset
        float nameplateOffset = 0;
        // A parent without a nameplate gives offset 0, so the text sits right at the anchor.
        NameplateComponent nameplateComponent = componentRetriever.NAMEPLATE.get(parentEntity);
        if (nameplateComponent != null) {
            nameplateOffset = nameplateComponent.getMinHeight();
        }

        // calculate font scale
        float fontScale = preferencesService.getWorldFontScalePreference().scale;
        // Big text is one step above the world font scale preference: a scale of 1.0 becomes 2.0.
        float finalFontScale = (isBig ? fontScale + 1.0f : fontScale);

        // build text component
        TextComponent textComponent = ingameEngine.createComponent(TextComponent.class)
                .buildText(nameplateText, nameplateColor, text, textColor, finalFontScale, nameplateOffset, skin);

        // add to stage
        stage.addActor(textComponent);

        // get scale
        SpriteComponent spriteComponent = componentRetriever.SPRITE.get(parentEntity);
        // Same anchor rule as in update; the text's position is a copy taken now and this class
        // does not link it to the parent afterwards.
        float minHeight = 1.0f;
        if (spriteComponent.scale > 1.0f) {
            minHeight = spriteComponent.scale;
        }

        // init position
        RenderPositionComponent rPos = componentRetriever.RENDER_POSITION.get(parentEntity);
        RenderPositionComponent renderPos = ingameEngine.createComponent(RenderPositionComponent.class)
                .build(rPos.getX() + rPos.xOffset + 8.0f, rPos.getY() + 1.0f + (minHeight * 16.0f));

        // build entity
        Entity entity = ingameEngine.createEntity();

        // add components
        entity.add(textComponent);
        entity.add(renderPos);

        // A lifespan of zero or less adds no expiry component.
        if (lifespan > 0.0f) {
            // add expiring component
            entity.add(ingameEngine.createComponent(ExpiringComponent.class).build(lifespan, false, ExpiringComponent.ExpirationType.NORMAL));
        }

        // add to engine
        ingameEngine.addEntity(entity);

        return entity;
    }

    public Entity addRisingText(Entity parentEntity, String text, Color textColor, boolean isBig, Skin skin) {
        // Passes withNameplate as false, so addText never returns null here; the text lasts 3
        // seconds.
        Entity textEntity = addText(parentEntity, false, text, textColor, isBig, 3.0f, skin);
        TextComponent textComponent = componentRetriever.TEXT.get(textEntity);

        // figure out top, given position is bottom
        float baseOffset = 16.0f * preferencesService.getWorldFontScalePreference().scale;
        // Unprojects two screen points and keeps only their y difference, giving the text height
        // in world units; with font scale 1 and no nameplate offset the span is 16 pixels.
        Vector3 positionTop = scaledMapCamera.unproject(new Vector3(0, textComponent.nameplateOffset + baseOffset, 0));
        Vector3 positionBottom = scaledMapCamera.unproject(new Vector3(0, 0, 0));
        float textHeight = (Math.abs(positionTop.y - positionBottom.y));
        // The world height is scaled by screen height over Stage world height, the inverse of the
        // ratio used in update, and the rise is half of the result.
        textHeight *= (Gdx.graphics.getHeight() / viewport.getWorldHeight());
        float riseBy = textHeight / 2.0f;

        textComponent.nameplateOffset = 0.0f; // no rising name and health bar
        RenderPositionComponent renderPos = componentRetriever.RENDER_POSITION.get(textEntity);
        // The target is taken before the 8-unit push-down, so the text travels riseBy + 8 units in
        // total.
        float targetY = renderPos.getY() + riseBy;

        // push down 1/2 tile so we start half way
        renderPos.setY(renderPos.getY() - 8.0f);

        // add component to trigger rising
        textEntity.add(ingameEngine.createComponent(RisingTextComponent.class).build(renderPos.getY(), targetY));

        return textEntity;
    }

    /**
     * Must be called with the new screen size for the Stage to match it; the ScreenViewport branch
     * reads the UI scale preference, so a change to that preference shows only after another
     * resize.
     */
    public void resize(int width, int height) {
        // setup viewport
        if (viewport instanceof ScreenViewport) {
            ((ScreenViewport)viewport).setUnitsPerPixel(preferencesService.getUiScalePreference().unitsPerPixel);
        } else if (viewport instanceof ExtendViewport) {
            ExtendViewport extendViewport = (ExtendViewport)viewport;
            if (width > height) {
                extendViewport.setMinWorldWidth(ClientConstants.ANDROID_RES_HEIGHT);
                extendViewport.setMinWorldHeight(ClientConstants.ANDROID_RES_WIDTH);
            } else {
                extendViewport.setMinWorldHeight(ClientConstants.ANDROID_RES_HEIGHT);
                extendViewport.setMinWorldWidth(ClientConstants.ANDROID_RES_WIDTH);
            }
        }

        // Passing true recentres the Stage camera so that Stage (0,0) is the bottom-left screen
        // corner, which matches the projected coordinates in update.
        viewport.update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
