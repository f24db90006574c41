package game.camera;

import client.visuals.ColorPalette;

import BrabeRen.ContactComponent;
import BrabeRen.MessageTable;
import BrabeRen.Emote;
import BrabeRen.SpriteFrames;
import BrabeRen.CombatComponent;
import BrabeRen.TargetComponent;

import app.grid.SpawnComponent;
import app.grid.HealthComponent;
import app.item.type.FloatingTextType;
import app.item.type.CharacterClass;
import app.locale.AffectedTargets;
import app.locale.NameColourMode;
import app.locale.TargetFilter;
import app.locale.YesNo;
import app.locale.YesNoOption;
import app.config.GameConfig;
import ecs.GameEngine;
import app.ClientGame;
import allabex.ComponentMapperRegistry;
import game.util.GameSettings;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import lombok.extern.slf4j.Slf4j;

/**
 * Ashley entity system that renders per-entity UI overlays (status bars, names,
 * temporary message labels) on a dedicated {@link Stage}.
 */
@Slf4j
public class OverlaySystem extends EntitySystem implements Disposable {
    private ImmutableArray<Entity> labelEntities;
    private ImmutableArray<Entity> targetEntities;
    private OrthographicCamera camera;
    private Viewport viewport;
    private Stage stage;
    private ClientGame gameContext;
    private GameSettings settings;
    private GameEngine engine;
    private ComponentMapperRegistry mappers;

    /**
     * Default constructor.
     *
     * @param cam            the {@link OrthographicCamera} used to project entity positions
     * @param context        a reference to our {@link Context} object
     * @param engine  a reference to the {@link EntityWorld} instance in use
     */
    public OverlaySystem(OrthographicCamera cam, ClientGame context, GameEngine engine) {
        this.camera = cam;
        this.gameContext = context;
        this.engine = engine;
        this.mappers = context.getMappers();
        this.settings = context.getSettings();
        viewport = new ScreenViewport();
        stage = new Stage(viewport, context.getAssetManager().getBatch());
    }

    /**
     * Creates a new {@link Entity} that contains a {@link MessageTable} component
     * @param spawnEntity  the entity that generates the {@link MessageTable}
     * @param showEntityName  whether to display the entity name on this label
     * @param text  the text to display on this {@link MessageTable}
     * @param textColor  the {@link Color} of the label text
     * @param emphasizeText  whether the text should be emphasized
     * @param contactSize  the value for the {@link ContactComponent} of the label (none is added when not positive)
     * @param uiSkin  the skin to use for the {@link MessageTable}
     * @return the {@link Entity} that contains the {@link MessageTable} component, or null when
     *         entity names are requested but switched off
     */
    public Entity createLabelEntity(Entity spawnEntity, boolean showEntityName, String text, Color textColor,
                                          boolean emphasizeText, float contactSize, Skin uiSkin) {
        String entityName = null;
        Color entityNameColor = null;
        NameColourMode nameColourMode;
        if (showEntityName) {
            nameColourMode = settings.getLocalMessageColours();
            if (nameColourMode == NameColourMode.OFF) {
                // Returning here creates no component and adds nothing to the stage.
                return null;
            }
            // When names are requested, spawnEntity must have a SpawnComponent, or the next line
            // fails.
            SpawnComponent spawnComponent = mappers.SpawnMapper.get(spawnEntity);
            entityName = spawnComponent.entityName;
            if (nameColourMode == NameColourMode.ON_VOCATION_COLOURS) {
                CharacterClass playerClass = spawnComponent.playerTier;
                // A missing tier falls back to yellow.
                entityNameColor = playerClass != null ? ColorPalette.parseColor(playerClass.nameColor) :
                        Color.YELLOW;
            } else if (nameColourMode == NameColourMode.ON_TINTED_NAME) {
                entityNameColor = ColorPalette.parseColor("#ffcc00");
            } else {
                entityNameColor = Color.YELLOW;
            }
        }
        CombatComponent statusBarComponent = mappers.statusBarTableMapper.get(spawnEntity);
        float statusBarHeight = 0;
        if (statusBarComponent != null) {
            Vector3 worldPos = camera
                    .unproject(new Vector3(0, statusBarComponent.getMinHeight(), 0));
            Vector3 ofs0 = camera.unproject(new Vector3(0, 0, 0));
            statusBarHeight = Math.abs(worldPos.y - ofs0.y);
        }
        float labelFontSize = settings.getFontScale().value;
        if (emphasizeText) {
            // For example, a font scale of 1.0 becomes 2.0 for emphasized text.
            labelFontSize++;
        }
        // Create the new message label entity
        MessageTable labelComponent = engine.createComponent(MessageTable.class)
                .setContent(entityName, entityNameColor, text, textColor, labelFontSize, uiSkin);
        // The label actor joins the stage now, and update() repositions it every tick from its
        // RenderPosition.
        stage.addActor(labelComponent);
        SpriteFrames movementComponent = mappers.spriteFramesMapper.get(spawnEntity);
        // Speed values above 1 act as a height multiplier, and anything else counts as 1. For
        // example, with a speed of 2 and no status bar, the label sits at y + 33.
        float spriteHeight = movementComponent.speed > 1 ? movementComponent.speed : 1;
        Emote startPos = mappers.renderPositionMapper.get(spawnEntity);
        // Centre the label on the sprite and place it above the sprite and its status bar
        Emote rb = engine.createComponent(Emote.class)
                .withPosition(startPos.getX() + 8,
                        startPos.getY() + 1 + 16 * spriteHeight + statusBarHeight);
        // Add components to the text entity
        Entity labelEntity = engine.createEntity();
        labelEntity.add(labelComponent);
        labelEntity.add(rb);
        if (contactSize > 0) {
            labelEntity.add(engine.createComponent(ContactComponent.class)
                    .configure(contactSize, false, ContactComponent.ContactType.NORMAL));
        }
        // Add the completed entity to the Ashley Engine
        engine.addEntity(labelEntity);
        return labelEntity;
    }

    /**
     * Creates a new {@link Entity} that contains a {@link MessageTable} component and an {@link AnimationFrameTimer}
     * component that moves the label vertically
     * @param spawnEntity  the entity that generates the label
     * @param messageText  the text to display on the message label
     * @param textColor  the {@link Color} of the text
     * @param emphasizeText  whether the text should be emphasized
     * @param animationMode  the {@link AnimationMode} passed to the {@link AnimationFrameTimer}
     * @param uiSkin  the {@link Skin} to use for the label
     * @return the {@link Entity} with the {@link MessageTable} and {@link AnimationFrameTimer} components,
     *         or null if the camera cannot unproject screen coordinates
     */
    public Entity createHealthBar(Entity spawnEntity, String messageText, Color textColor,
                                        boolean emphasizeText, FloatingTextType animationMode,
                                        Skin uiSkin) {
        Vector3 ofs0 = camera.unproject(new Vector3(0, 0, 0));
        // A NaN here means the camera cannot map screen points, for example when the window has
        // zero size. In that case no label is created.
        if (Float.isNaN(ofs0.x) || Float.isNaN(ofs0.y) || Float.isNaN(ofs0.z)) {
            return null;
        }
        // With showEntityName false, createLabelEntity never returns null, and a contactSize of 0
        // adds no ContactComponent.
        Entity labelEntity = createLabelEntity(spawnEntity, false, messageText, textColor, emphasizeText, 0, uiSkin);
        SpriteFrames movementComponent = mappers.spriteFramesMapper.get(spawnEntity);
        Emote spawnRb = mappers.renderPositionMapper.get(spawnEntity);
        float spriteHeight = movementComponent.speed > 1 ? movementComponent.speed : 1;
        // For example, with a speed of 2 the label starts 16 units above the sprite's Y.
        float startY = spawnRb.getY() + spriteHeight * 8;
        Emote labelRb = mappers.renderPositionMapper.get(labelEntity);
        // The timer must read the label's current Y, which is above the sprite and its status bar,
        // before setY below overwrites it. The label then moves from mid-sprite up to that height.
        BrabeRen.HealthComponent timerComponent = engine.createComponent(BrabeRen.HealthComponent.class)
                .init(startY, labelRb.getY(), animationMode);
        // Set the new starting position
        labelRb.setY(startY);
        // Add components to the new entity
        labelEntity.add(timerComponent);
        return labelEntity;
    }

    /* Ashley Engine subscriber methods */

    @Override
    public void addedToEngine(Engine engine) {
        // A status bar is only positioned and filtered if its entity also has all four of these
        // components. attachOverlay adds only the StatusBarTable.
        targetEntities = engine.getEntitiesFor(Family.all(Emote.class, HealthComponent.class,
                SpriteFrames.class, CombatComponent.class).get());
        labelEntities = engine.getEntitiesFor(Family.all(Emote.class, MessageTable.class).get());
    }

    @Override
    public void dispose() {
        // The stage was given an external batch, so disposing it leaves that batch alive.
        stage.dispose();
    }

    /**
     * Creates a new {@link StatusBarTable} component on the passed in entity
     * @param entity  the entity to add the {@link StatusBarTable} to
     * @param playerName  the name to display on the {@link StatusBarTable}
     * @param uiSkin  the {@link Skin} to use for the {@link StatusBarTable}
     * @return  the new {@link StatusBarTable} component that has been initialized
     */
    public CombatComponent attachOverlay(Entity entity, String playerName, Skin uiSkin) {
        CombatComponent statusBar = engine.createComponent(CombatComponent.class).init(playerName, uiSkin, gameContext);
        entity.add(statusBar);
        stage.addActor(statusBar);
        return statusBar;
    }

    /**
     * Should be called on every screen resize event to update the overlay viewport accordingly
     * @param width  the current width of the window
     * @param height  the current height of the window
     */
    public void resize(int width, int height) {
        // The UI scale sets how many stage units one screen pixel covers.
        if (viewport instanceof ScreenViewport) {
            ((ScreenViewport) viewport).setUnitsPerPixel(settings.getUiScale().inverseScale);
        } else if (viewport instanceof ExtendViewport) {
            ExtendViewport vp = ((ExtendViewport) viewport);
            if (width > height) {
                vp.setMinWorldWidth(GameConfig.maxWidth);
                vp.setMinWorldHeight(GameConfig.defaultHeight);
            } else {
                vp.setMinWorldHeight(GameConfig.maxWidth);
                vp.setMinWorldWidth(GameConfig.defaultHeight);
            }
        }
        // Centering the camera puts the stage origin at the bottom-left, matching the coordinates
        // camera.project returns.
        viewport.update(width, height, true);
    }

    /**
     * Ashley Engine update thread that updates the {@link StatusBarTable} entities to keep them
     * aligned with their owner {@link Entity}.
     *
     * @param deltaTime  the time passed since the last engine tick
     */
    @Override
    public void update(float deltaTime) {
        // With no status-bar entities, this returns before the label loop and stage.draw, so
        // message labels are not drawn either.
        if (targetEntities.size() == 0) {
            return;
        }
        Entity playerEntity = engine.getPlayerEntity();
        if (playerEntity == null) {
            // Without a player entity nothing is positioned or drawn this tick.
            return;
        }
        AffectedTargets affectedTargets = settings.getNameVisibility();
        YesNo showPlayerNames = settings.getPlayerNameMode();
        TargetFilter showHealthBars = settings.getHealthBarVisibility();
        YesNoOption playerSelfOnly = settings.getHpBarMode();
        // Can be null. Every target comparison below checks for that first.
        TargetComponent playerTarget = mappers.targetMapper.get(playerEntity);
        // These vectors are reused for every entity to avoid allocating per entity each frame.
        Vector3 origin = new Vector3();
        Vector3 rb = new Vector3();
        for (int idx = 0; idx < targetEntities.size(); idx++) {
            Entity labelEntity = targetEntities.get(idx);
            CombatComponent statusBarComponent = mappers.statusBarTableMapper.get(labelEntity);
            // Apply name visibility
            if (mappers.markerComponent2Mapper.has(labelEntity)) {
                // Player names depend only on the player name setting. Player health bars show
                // only when the HP bar setting is YES.
                statusBarComponent.setLabelVisible((showPlayerNames == YesNo.YES));
                // Apply health bar visibility
                if (playerSelfOnly == YesNoOption.YES) {
                    if (showHealthBars == TargetFilter.INJURED_CREATURES) {
                        // Apply injured filter
                        HealthComponent effectComponent = mappers.timedEffectMapper.get(labelEntity);
                        // The bar shows when sourceId differs from targetId, or when this entity
                        // is the player's current target.
                        if (effectComponent.sourceId != effectComponent.targetId || (
                                playerTarget != null && playerTarget.getTarget() != null &&
                                        playerTarget.getTarget().equals(labelEntity))) {
                            statusBarComponent.setProgressVisible(true);
                        } else {
                            statusBarComponent.setProgressVisible(false);
                        }
                    } else {
                        statusBarComponent.setProgressVisible(true);
                    }
                } else {
                    statusBarComponent.setProgressVisible(false);
                }
            } else {
                // Apply name visibility filter
                if (affectedTargets == AffectedTargets.TARGET_ONLY && mappers.SpawnMapper.has(labelEntity) &&
                    (playerTarget == null || playerTarget.getTarget() == null || !playerTarget.getTarget().equals(labelEntity))) {
                    statusBarComponent.setLabelVisible(false);
                } else if (affectedTargets == AffectedTargets.MONSTERS_AND_TARGET && mappers.SpawnMapper.has(labelEntity) &&
                        mappers.markerMapper.has(labelEntity) && (playerTarget == null ||
                            playerTarget.getTarget() == null || !playerTarget.getTarget().equals(labelEntity))) {
                    statusBarComponent.setLabelVisible(false);
                } else {
                    statusBarComponent.setLabelVisible(true);
                }

                // Apply health bar visibility filter
                if (showHealthBars == TargetFilter.TARGET_ONLY && (playerTarget == null || playerTarget.getTarget() == null ||
                        !playerTarget.getTarget().equals(labelEntity)) && (playerSelfOnly != YesNoOption.YES ||
                        labelEntity != engine.getPlayerEntity())) {
                    statusBarComponent.setProgressVisible(false);
                } else if (showHealthBars == TargetFilter.INJURED_CREATURES) {
                    // Apply injured filter
                    HealthComponent effectComponent = mappers.timedEffectMapper.get(labelEntity);
                    if (effectComponent.sourceId != effectComponent.targetId || (playerTarget != null
                            && playerTarget.getTarget() != null &&
                            playerTarget.getTarget().equals(labelEntity))) {
                        statusBarComponent.setProgressVisible(true);
                    } else {
                        statusBarComponent.setProgressVisible(false);
                    }
                } else {
                    statusBarComponent.setProgressVisible(true);
                }
            }
            // Hidden bars are not projected or moved this tick.
            if (!statusBarComponent.isAnyVisible()) {
                continue;
            }

            // Position the entity name and health bar above the target object
            Emote rbComponent = mappers.renderPositionMapper.get(labelEntity);
            SpriteFrames moveComponent = mappers.spriteFramesMapper.get(labelEntity);
            // This uses the same speed-based multiplier as the label placement, with a minimum of
            // 1.
            float heightMult = moveComponent.speed > 1 ? moveComponent.speed : 1;
            // Modify the origin to be at the top of the entity
            origin = camera.project(origin.set(rbComponent.getX() + 8,
                    rbComponent.getY() + 1 + (moveComponent.frameEnd - 2) * heightMult, 0));
            // camera.project returns window pixels, while the stage works in ScreenViewport units,
            // so each axis is scaled by world size over window size. For example, a 1280 px wide
            // window with a UI scale of 0.5 gives a world width of 640, so pixel x 400 becomes
            // 200.
            origin.x *= viewport.getWorldWidth() / Gdx.graphics.getWidth();
            origin.y *= viewport.getWorldHeight() / Gdx.graphics.getHeight();
            rb.set(origin);
            // Align.bottom makes the point the bottom centre of the actor, so the bar sits above
            // the sprite.
            statusBarComponent.setPosition(rb.x, rb.y, Align.bottom);
        }
        for (int idx = 0; idx < labelEntities.size(); idx++) {
            Entity labelEntity = labelEntities.get(idx);
            // The MessageTable was added to the stage as an actor, so it is positioned as one.
            Actor statusBarComponent = mappers.messageTableMapper.get(labelEntity);
            Emote rbComponent = mappers.renderPositionMapper.get(labelEntity);
            // Place the message label at its render position
            origin = camera.project(origin.set(rbComponent.getX(), rbComponent.getY(), 0));
            origin.x *= viewport.getWorldWidth() / Gdx.graphics.getWidth();
            origin.y *= viewport.getWorldHeight() / Gdx.graphics.getHeight();
            rb.set(origin);
            statusBarComponent.setPosition(rb.x, rb.y, Align.bottom);
        }
        // Draw the status bars onto the current batch
        stage.act(deltaTime);
        stage.draw();
        // Stage drawing can leave a tint on the batch, and the batch comes from the asset manager,
        // so it is reset to white for whatever draws with it next.
        stage.getBatch().setColor(Color.WHITE);
    }

}
