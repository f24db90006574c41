/*
 * Lets the player pick head, body and back appearances for their hero and colour the head and
 * body, previews the result, and sends it to the server. constructTable builds the fixed widgets
 * once. refresh sets the loading flag, shows a wait label and asks the connection for the hero's
 * appearance. The PlayerAppearanceUIEvent handler then fills the preview and the three section
 * buttons, rebuilds the option lists filtered by the player's vocation, gender and stats, lays the
 * table out and clears loading. Selection listeners write into the big viewer's sprite arrays, and
 * Apply reads indices 0, 1 and 3 from them.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.type.SpriteFrame;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;
import uk.co.solrotix.mirage.client.ui.component.DividerTitle;
import client.ui.widget.FlowGroup;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.AppearanceSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.appearance.PlayerAppearanceUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.component.CreatureDataComponent;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getappearance.GetAppearanceCallback;
import uk.co.solrotix.mirage.shared.network.action.request.PlayerSetAppearanceRequest;
import uk.co.solrotix.mirage.shared.statics.ColourLookup;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Vocation;
import uk.co.solrotix.mirage.shared.statics.appearance.BackAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.BodyAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.HeadAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.SkinAppearance;

/**
 * Index layout of the big appearanceViewer, set by the event handler's load call: 0 back, 1 body,
 * 2 skin, 3 head. Listeners and Apply depend on this order, so changing it means changing every
 * hard-coded index in the class.
 */
public class AppearanceTable extends AbstractAndroidCharacterTable {

    /**
     * Shared title shown at the top of whichever selector is in the scroll pane.
     * showAppearanceSelector adds it to a new table each time.
     */
    private DividerTitle appearancesDividerTitle;
    /**
     * Full-hero preview. Selection and colour listeners change its sprite numbers, layers and
     * tints directly, and Apply sends what it then holds.
     */
    private AppearanceViewer appearanceViewer;
    private AppearanceSelectionThumbButton headSelectionBtn;
    /**
     * The three flow groups are replaced with new instances on every appearance event. Listeners
     * created in constructTable look up the field when they fire, so they always see the newest
     * group.
     */
    private FlowGroup headFlowGroup;
    private AppearanceSelectionThumbButton bodySelectionBtn;
    private FlowGroup bodyFlowGroup;
    private AppearanceSelectionThumbButton backSelectionBtn;
    private FlowGroup backFlowGroup;
    private TextButton applyBtn;
    private TextButton resetBtn;
    /**
     * One colour picker shared by the head and body selectors. It is re-parented into each new
     * selector table rather than copied.
     */
    private FlowGroup colourFlowGroup;
    /**
     * Decides which section the colour buttons affect and which flow group the appearance event
     * shows after a reload.
     */
    private ThumbButtonToggleGroup<AppearanceSelectionThumbButton> appearanceSectionToggleGroup;
    private ScrollPane scrollPane;
    private Table heroViewTable;
    private Table selectionTable;

    /**
     * Callers get the live viewer, so any change they make shows in the preview and is sent by
     * Apply.
     */
    public AppearanceViewer getAppearanceViewer() {
        return appearanceViewer;
    }

    /**
     * True from refresh until the appearance event handler finishes or stops early. While it is
     * set, refresh and resize return at once, so a second request is not sent and the wait label
     * is not replaced by a layout.
     */
    private boolean loading = false;

    public AppearanceTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    /**
     * Builds widgets that live for the table's lifetime and registers the appearance event
     * handler. The flow groups holding the actual options are built only later, in that handler.
     */
    protected void constructTable() {
        appearancesDividerTitle = new DividerTitle("Appearances", skin);
        appearanceViewer = new AppearanceViewer();
        headSelectionBtn = new AppearanceSelectionThumbButton(skin, mirageGame);
        // Yellow marks the selected or pressed thumb. Every selectable thumb in this class uses
        // the same three calls.
        headSelectionBtn.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
        headSelectionBtn.setPressedColor(Color.YELLOW);
        headSelectionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Head and body show the colour picker under their options; back passes false and
                // shows options only.
                showAppearanceSelector(headFlowGroup, true);
            }
        });
        bodySelectionBtn = new AppearanceSelectionThumbButton(skin, mirageGame);
        bodySelectionBtn.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
        bodySelectionBtn.setPressedColor(Color.YELLOW);
        bodySelectionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                showAppearanceSelector(bodyFlowGroup, true);
            }
        });
        backSelectionBtn = new AppearanceSelectionThumbButton(skin, mirageGame);
        backSelectionBtn.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
        backSelectionBtn.setPressedColor(Color.YELLOW);
        // The back thumbnail shows the north-standing frame. The back options built in the handler
        // use the same frame, while the hero preview uses south-standing.
        backSelectionBtn.getAppearanceViewer().setFrameToDisplay(SpriteFrame.NORTH_STANDING);
        backSelectionBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                showAppearanceSelector(backFlowGroup, false);
            }
        });
        // Adding the three section buttons to one toggle group keeps only one section active. The
        // colour listener and the event handler branch on that active button.
        appearanceSectionToggleGroup = new ThumbButtonToggleGroup<AppearanceSelectionThumbButton>();
        appearanceSectionToggleGroup.addButton(headSelectionBtn);
        appearanceSectionToggleGroup.addButton(bodySelectionBtn);
        appearanceSectionToggleGroup.addButton(backSelectionBtn);
        selectionTable = new Table(skin);
        // Size 70 matches the option thumbs; layout clears this table and adds the same cells
        // again.
        selectionTable.add(headSelectionBtn).size(70).padRight(10);
        selectionTable.add(bodySelectionBtn).size(70).padRight(10);
        selectionTable.add(backSelectionBtn).size(70);
        applyBtn = new TextButton("Apply", skin);
        applyBtn.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent changeEvent, final Actor actor) {
                // Both buttons are locked and Apply loses its green highlight until another
                // selection or colour choice enables them again.
                applyBtn.setDisabled(true);
                applyBtn.setColor(Color.WHITE);
                resetBtn.setDisabled(true);
                Connection connection = mirageGame.getConnection();
                // Sends sprite indices 0 (back), 1 (body) and 3 (head) and the body and head
                // tints, which ColourLookup.forColour maps back to lookup entries. Skin index 2
                // and its tint are not sent.
                connection.perform(
                        connection.newAction(PlayerSetAppearanceRequest.class)
                                .build(
                                        appearanceViewer.getSpriteNumbers()[0],
                                        appearanceViewer.getSpriteNumbers()[1],
                                        appearanceViewer.getSpriteNumbers()[3],
                                        ColourLookup.forColour(appearanceViewer.getSpriteTints()[1]),
                                        ColourLookup.forColour(appearanceViewer.getSpriteTints()[3])
                                )
                );
                // quick send the new appearance details to the ingame screen so it updates elsewhere
                ingameScreen.getAndroidCharacterTable().getAppearanceBtn().setAppearance(
                    appearanceViewer.getSpriteNumbers()[0],
                    appearanceViewer.getSpriteNumbers()[1],
                    appearanceViewer.getSpriteNumbers()[3],
                    ColourLookup.forColour(appearanceViewer.getSpriteTints()[1]),
                    ColourLookup.forColour(appearanceViewer.getSpriteTints()[3])
                );
            }
        });
        resetBtn = new TextButton("Reset", skin);
        resetBtn.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent changeEvent, final Actor actor) {
                // Reset has no local undo; refresh asks for the appearance again and the event
                // handler rebuilds everything from the reply.
                refresh();
            }
        });
        heroViewTable = new Table(skin);
        heroViewTable.pad(10);
        heroViewTable.setBackground("translucent-pane");
        // One thumb is made for every ColourLookup value, with the lookup's colour as foreground
        // on a white background.
        colourFlowGroup = new FlowGroup(10);
        for (final ColourLookup lookup : ColourLookup.values()) {
            ThumbButton imageButton = new ThumbButton(skin, "colour-picker");
            imageButton.setColor(lookup.getColor(), Color.WHITE);
            imageButton.setSize(70, 70);
            imageButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    // The chosen colour goes to the section that is active. For head it goes to
                    // preview tint 3, tint 0 of every head option and the head section thumb. For
                    // body it goes to preview tint 1 and the body thumbs. With back active,
                    // nothing changes.
                    if(appearanceSectionToggleGroup.getActiveButton().equals(headSelectionBtn)) {
                        // we need to update the actual hero as well
                        for (Actor child : headFlowGroup.getChildren()) {
                            // Flow group children are checked by type so only option thumbs are
                            // recoloured and any other child is skipped.
                            if (child instanceof AppearanceSelectionThumbButton) {
                                ((AppearanceSelectionThumbButton) child).getAppearanceViewer().getSpriteComp().spriteTints[0] = ((ThumbButton) actor).getForegroundColor();
                            }
                        }
                        // Only the tint changes; the chosen head sprite and its layer stay as they
                        // are.
                        appearanceViewer.getSpriteComp().spriteTints[3] = ((ThumbButton) actor).getForegroundColor();
                        headSelectionBtn.getAppearanceViewer().getSpriteComp().spriteTints[0] = ((ThumbButton) actor).getForegroundColor();
                        applyBtn.setColor(Color.GREEN);
                        applyBtn.setDisabled(false);
                        resetBtn.setDisabled(false);
                    } else if(appearanceSectionToggleGroup.getActiveButton().equals(bodySelectionBtn)) {
                        // we need to update the actual hero as well
                        for (Actor child : bodyFlowGroup.getChildren()) {
                            if (child instanceof AppearanceSelectionThumbButton) {
                                ((AppearanceSelectionThumbButton) child).getAppearanceViewer().getSpriteComp().spriteTints[0] = ((ThumbButton) actor).getForegroundColor();
                            }
                        }
                        appearanceViewer.getSpriteComp().spriteTints[1] = ((ThumbButton) actor).getForegroundColor();
                        bodySelectionBtn.getAppearanceViewer().getSpriteComp().spriteTints[0] = ((ThumbButton) actor).getForegroundColor();
                        applyBtn.setColor(Color.GREEN);
                        applyBtn.setDisabled(false);
                        resetBtn.setDisabled(false);
                    }
                }
            });
            colourFlowGroup.addActor(imageButton);
        }
        // Starts with no widget; showAppearanceSelector supplies one. Horizontal scrolling is off,
        // so the flow groups wrap and scroll only vertically.
        scrollPane = new ScrollPane(null, skin, "android");
        scrollPane.setScrollingDisabled(true, false);
        // Makes the head section the starting choice, so a first load shows head options with
        // colours.
        appearanceSectionToggleGroup.selectFirstButton();
        // Registered once here, so every later PlayerAppearanceUIEvent rebuilds this table's
        // contents.
        registerUIEventHandlers(mirageGame.getUiEventService());
    }

    /**
     * Rebuilds the whole editor from one CreatureAppearanceComponent. The preview and the three
     * section thumbs are loaded before the player-entity check. Option lists, the selector and the
     * layout are only rebuilt after it.
     */
    private void registerUIEventHandlers(final UIEventService uiEventService) {
        uiEventService.registerHandler(PlayerAppearanceUIEvent.class, new UIEventHandler<PlayerAppearanceUIEvent>() {
            @Override
            public void handle(PlayerAppearanceUIEvent event) {
                // Back, skin and head are loaded with white tints in the preview, so the big
                // viewer shows only the body and head colours. The stored skin and back colours
                // are used only by the section thumbs.
                final CreatureAppearanceComponent component = event.getCreatureAppearanceComponent();
                // load the hero view
                appearanceViewer.load(
                        new int[] { component.backSprite, component.bodySprite, component.skinSprite, component.headSprite },
                        new Color[] { Color.WHITE, component.bodyColour.getColor(), Color.WHITE, component.headColour.getColor() },
                        mirageGame.getAssetController()
                );
                // load the head selection view
                headSelectionBtn.getAppearanceViewer().load(
                        new int[] { component.headSprite },
                        new Color[] { component.headColour.getColor() },
                        mirageGame.getAssetController()
                );
                // load the body selection view
                bodySelectionBtn.getAppearanceViewer().load(
                        new int[] { component.bodySprite, component.skinSprite },
                        new Color[] { component.bodyColour.getColor(), component.skinColour.getColor() },
                        mirageGame.getAssetController()
                );
                // load the back selection view
                backSelectionBtn.getAppearanceViewer().load(
                        new int[] { component.backSprite },
                        new Color[] { component.backColour.getColor() },
                        mirageGame.getAssetController()
                );
                // set up the head appearance components
                final ThumbButtonToggleGroup<AppearanceSelectionThumbButton> headGroup = new ThumbButtonToggleGroup<AppearanceSelectionThumbButton>();
                // A fresh group and toggle group per event drop the options from the previous
                // load, including any unapplied selection.
                headFlowGroup = new FlowGroup(10);
                ChangeListener headChangeListener = new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        // Picking a head option copies its viewer into the head section thumb and
                        // puts its sprite into preview slot 3. A sprite number of -1 clears the
                        // layer, leaving the preview with no head. Otherwise slot 3 gets the
                        // sheet's south-standing frame and the option's tint.
                        if (actor instanceof AppearanceSelectionThumbButton) {
                            AppearanceSelectionThumbButton button = (AppearanceSelectionThumbButton) actor;
                            headSelectionBtn.getAppearanceViewer().load(
                                    button.getAppearanceViewer(),
                                    mirageGame
                            );
                            appearanceViewer.getSpriteNumbers()[3] = button.getAppearanceViewer().getSpriteNumbers()[0];
                            if (button.getAppearanceViewer().getSpriteNumbers()[0] == -1) {
                                appearanceViewer.getSpriteComp().spriteLayers[3] = null;
                            } else {
                                appearanceViewer.getSpriteComp().spriteLayers[3] = mirageGame.getAssetController().getSpriteSheet(button.getAppearanceViewer().getSpriteNumbers()[0])[SpriteFrame.SOUTH_STANDING.frame];
                                appearanceViewer.getSpriteComp().spriteTints[3] = button.getAppearanceViewer().getSpriteTints()[0];
                            }
                            applyBtn.setColor(Color.GREEN);
                            applyBtn.setDisabled(false);
                            resetBtn.setDisabled(false);
                        }
                    }
                };
                // Option lists are filtered by the player's vocation, gender and stats. Without a
                // player entity the handler stops here, before the lists are rebuilt, and clears
                // loading so a later refresh can request the appearance again.
                Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();
                if (playerEntity == null) {
                    loading = false;
                    return;
                }
                // Vocation and gender come from the entity's creature data. Level and combat stats
                // come from its stats component.
                CreatureDataComponent creatureDataComponent = componentRetriever.CREATURE_DATA.get(playerEntity);
                StatsComponent statsComponent = componentRetriever.STATS.get(playerEntity);
                for (HeadAppearance headAppearance : HeadAppearance.values()) {
                    // A head is offered when its vocation set holds NONE or the player's vocation,
                    // its gender is NONE or matches, and its level is no higher than the player's.
                    // For example, a level 5 head appears for a level 5 player but not a level 4
                    // one.
                    if ((headAppearance.vocations.contains(Vocation.NONE) || headAppearance.vocations.contains(creatureDataComponent.vocation)) &&
                        (headAppearance.gender == Gender.NONE || headAppearance.gender == creatureDataComponent.gender) &&
                        (headAppearance.level <= statsComponent.level)
                    ) {
                        AppearanceSelectionThumbButton imageButton = new AppearanceSelectionThumbButton(skin, mirageGame);
                        imageButton.getAppearanceViewer().load(
                                new int[] { headAppearance.sprite },
                                new Color[] { component.headColour.getColor() },
                                mirageGame.getAssetController()
                        );
                        imageButton.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
                        imageButton.setPressedColor(Color.YELLOW);
                        imageButton.addListener(headChangeListener);
                        imageButton.setSize(70, 70);
                        headGroup.addButton(imageButton);
                        headFlowGroup.addActor(imageButton);
                        // The option matching the stored head sprite starts active. If none
                        // matches, no head option is marked.
                        if (component.headSprite == headAppearance.sprite) {
                            headGroup.setActiveButton(imageButton);
                        }
                    }
                }
                // set up the body appearance components
                final ThumbButtonToggleGroup<AppearanceSelectionThumbButton> bodyGroup = new ThumbButtonToggleGroup<AppearanceSelectionThumbButton>();
                bodyFlowGroup = new FlowGroup(10);
                ChangeListener bodyChangeListener = new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        // Unlike head and back, body has no -1 case. The chosen sprite number is
                        // always looked up in the asset controller and its south-standing frame
                        // placed in slot 1. The preview body tint is left as it was.
                        if (actor instanceof AppearanceSelectionThumbButton) {
                            AppearanceSelectionThumbButton button = (AppearanceSelectionThumbButton) actor;
                            bodySelectionBtn.getAppearanceViewer().load(
                                    button.getAppearanceViewer(),
                                    mirageGame
                            );
                            appearanceViewer.getSpriteNumbers()[1] = button.getAppearanceViewer().getSpriteNumbers()[0];
                            appearanceViewer.getSpriteComp().spriteLayers[1] = mirageGame.getAssetController().getSpriteSheet(button.getAppearanceViewer().getSpriteNumbers()[0])[SpriteFrame.SOUTH_STANDING.frame];
                            applyBtn.setColor(Color.GREEN);
                            applyBtn.setDisabled(false);
                            resetBtn.setDisabled(false);
                        }
                    }
                };
                for (BodyAppearance bodyAppearance : BodyAppearance.values()) {
                    // Body options are filtered by vocation and gender only; level and stats are
                    // not checked.
                    if ((bodyAppearance.vocation == Vocation.NONE || bodyAppearance.vocation == creatureDataComponent.vocation) &&
                        (bodyAppearance.gender == Gender.NONE || bodyAppearance.gender == creatureDataComponent.gender)
                    ) {
                        AppearanceSelectionThumbButton imageButton = new AppearanceSelectionThumbButton(skin, mirageGame);
                        imageButton.getAppearanceViewer().load(
                                new int[] { bodyAppearance.sprite, SkinAppearance.forVocation(mirageGame.getPlayerData().getVocation()).sprite },
                                new Color[] { component.bodyColour.getColor(), component.skinColour.getColor() },
                                mirageGame.getAssetController()
                        );
                        imageButton.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
                        imageButton.setPressedColor(Color.YELLOW);
                        imageButton.addListener(bodyChangeListener);
                        imageButton.setSize(70, 70);
                        bodyGroup.addButton(imageButton);
                        bodyFlowGroup.addActor(imageButton);
                        if (component.bodySprite == bodyAppearance.sprite) {
                            bodyGroup.setActiveButton(imageButton);
                        }
                    }
                }
                // set up the back appearance components
                final ThumbButtonToggleGroup<AppearanceSelectionThumbButton> backGroup = new ThumbButtonToggleGroup<AppearanceSelectionThumbButton>();
                backFlowGroup = new FlowGroup(10);
                ChangeListener backChangeListener = new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        // Mirrors the head listener for preview slot 0. -1 clears the back layer;
                        // any other sprite sets the south-standing frame and copies the option's
                        // tint.
                        if (actor instanceof AppearanceSelectionThumbButton) {
                            AppearanceSelectionThumbButton button = (AppearanceSelectionThumbButton) actor;
                            backSelectionBtn.getAppearanceViewer().load(
                                    button.getAppearanceViewer(),
                                    mirageGame
                            );
                            appearanceViewer.getSpriteNumbers()[0] = button.getAppearanceViewer().getSpriteNumbers()[0];
                            if (button.getAppearanceViewer().getSpriteNumbers()[0] == -1) {
                                appearanceViewer.getSpriteComp().spriteLayers[0] = null;
                            } else {
                                appearanceViewer.getSpriteComp().spriteLayers[0] = mirageGame.getAssetController().getSpriteSheet(button.getAppearanceViewer().getSpriteNumbers()[0])[SpriteFrame.SOUTH_STANDING.frame];
                                appearanceViewer.getSpriteComp().spriteTints[0] = button.getAppearanceViewer().getSpriteTints()[0];
                            }
                            applyBtn.setColor(Color.GREEN);
                            applyBtn.setDisabled(false);
                            resetBtn.setDisabled(false);
                        }
                    }
                };
                for (BackAppearance backAppearance : BackAppearance.values()) {
                    // Back options ignore gender but need the vocation match plus level, melee,
                    // defence, magic and distance all at or below the player's. For example, an
                    // entry needing level 10 and melee 20 is hidden from a level 12 player with
                    // melee 15.
                    if ((backAppearance.vocations.contains(Vocation.NONE) || backAppearance.vocations.contains(creatureDataComponent.vocation)) &&
                        backAppearance.level <= statsComponent.level &&
                        backAppearance.melee <= statsComponent.melee &&
                        backAppearance.defence <= statsComponent.defence &&
                        backAppearance.magic <= statsComponent.magic &&
                        backAppearance.distance <= statsComponent.distance
                    ) {
                        AppearanceSelectionThumbButton imageButton = new AppearanceSelectionThumbButton(skin, mirageGame);
                        // Back options are shown from the north-standing frame, like the back
                        // section thumb.
                        imageButton.getAppearanceViewer().setFrameToDisplay(SpriteFrame.NORTH_STANDING);
                        imageButton.getAppearanceViewer().load(
                                new int[] { backAppearance.sprite },
                                new Color[] { component.backColour.getColor() },
                                mirageGame.getAssetController()
                        );
                        imageButton.setSelectedColours(Color.YELLOW, Color.YELLOW, Color.YELLOW);
                        imageButton.setPressedColor(Color.YELLOW);
                        imageButton.addListener(backChangeListener);
                        imageButton.setSize(70, 70);
                        backGroup.addButton(imageButton);
                        backFlowGroup.addActor(imageButton);
                        if (component.backSprite == backAppearance.sprite) {
                            backGroup.setActiveButton(imageButton);
                        }
                    }
                }
                // The section toggle keeps its choice across reloads, so the selector shown is the
                // one the player last had open, now built from the new flow groups.
                if(appearanceSectionToggleGroup.getActiveButton().equals(headSelectionBtn)) {
                    showAppearanceSelector(headFlowGroup, true);
                } else if(appearanceSectionToggleGroup.getActiveButton().equals(bodySelectionBtn)) {
                    showAppearanceSelector(bodyFlowGroup, true);
                } else if(appearanceSectionToggleGroup.getActiveButton().equals(backSelectionBtn)) {
                    showAppearanceSelector(backFlowGroup, false);
                }
                // Uses the table's own current size, since no resize arguments are to hand here.
                // Layout must happen before loading is cleared so the wait label is replaced.
                layout(getWidth() > getHeight());
                loading = false;
            }
        });
    }

    /**
     * A new table is built on each call and set as the scroll pane's widget. Adding the shared
     * title, the group and colourFlowGroup moves them from the previous table, because a scene2d
     * actor has only one parent.
     */
    private void showAppearanceSelector(FlowGroup group, boolean showColours) {
        Table table = new Table();
        table.top();
        table.add(appearancesDividerTitle).expandX().fillX();
        table.row();
        table.add(group).expandX().fillX().padTop(10).padBottom(10).padLeft(5).padRight(5);
        if (showColours) {
            table.row();
            table.add(new DividerTitle("Colours", skin)).padTop(5).expandX().fillX();
            table.row();
            table.add(colourFlowGroup).expandX().fillX().padTop(10).padBottom(10).padLeft(5).padRight(5);
        }
        scrollPane.setWidget(table);
    }

    /**
     * Clears this table and rebuilds it around the same widgets, so it can run on every resize
     * without piling up cells.
     */
    private void layout(boolean iswide) {
        clear();
        // Wide example: 1280x720 puts the hero view in a left column with a 200-unit preview and
        // Apply and Reset stacked below. Tall example: 720x1280 puts a 70-unit preview beside the
        // section thumbs on top, the two buttons side by side, and the scroll pane underneath.
        if (iswide) {
            // put the hero view on the left
            // and the selectors on the right
            appearancesDividerTitle.setBackground("translucent-pane-top-bottom-border");
            // The section thumbs are re-added after clearing, since clear drops the cells that
            // constructTable or an earlier layout added.
            selectionTable.clear();
            selectionTable.add(headSelectionBtn).size(70).padRight(10);
            selectionTable.add(bodySelectionBtn).size(70).padRight(10);
            selectionTable.add(backSelectionBtn).size(70);
            heroViewTable.setBackground("translucent-pane-right-border");
            heroViewTable.clear();
            heroViewTable.add(selectionTable);
            heroViewTable.row();
            heroViewTable.add(appearanceViewer).size(200).expand();
            heroViewTable.row();
            heroViewTable.add(applyBtn).height(50).expandX().fillX();
            heroViewTable.row();
            heroViewTable.add(resetBtn).height(50).padTop(10).expandX().fillX();
            add(heroViewTable).expandY().fillY();
            add(scrollPane).expand().fill();
        } else {
            // put the hero view on top
            // and the selectors below
            appearancesDividerTitle.setBackground("translucent-pane-bottom-border");
            selectionTable.clear();
            selectionTable.add(headSelectionBtn).size(70).padRight(10);
            selectionTable.add(bodySelectionBtn).size(70).padRight(10);
            selectionTable.add(backSelectionBtn).size(70);
            Table buttonsTable = new Table();
            buttonsTable.add(applyBtn).height(50).expandX().fillX();
            buttonsTable.add(resetBtn).height(50).padLeft(10).expandX().fillX();
            Table row = new Table();
            row.add(selectionTable);
            heroViewTable.setBackground("translucent-pane-bottom-border");
            heroViewTable.clear();
            heroViewTable.add(row);
            // The buttons row spans two columns so it covers both the section thumbs and the small
            // preview.
            heroViewTable.add(appearanceViewer).size(70).expand().row();
            heroViewTable.add(buttonsTable).padTop(10).expandX().fillX().colspan(2);
            add(heroViewTable).expandX().fillX();
            row();
            add(scrollPane).expand().fill();
        }
    }

    /**
     * Picks the wide or tall layout from the new size. While loading, it returns early so the wait
     * label stays until the appearance event lays the table out.
     */
    public void resize(int width, int height) {
        if(loading) {
            return;
        }
        layout(width > height);
    }

    /**
     * Starts a reload: locks the buttons, shows a wait message and requests the appearance for the
     * player data's hero id. The appearance event handler finishes the reload and clears loading.
     */
    public void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        clear();
        add(new Label("Please wait...", skin));
        applyBtn.setDisabled(true);
        applyBtn.setColor(Color.WHITE);
        resetBtn.setDisabled(true);
        Connection connection = mirageGame.getConnection();
        connection.perform(
                connection.newAction(GetAppearanceCallback.class)
                          .build(mirageGame.getPlayerData().getHeroId())
        );
    }

    /**
     * Nothing is needed on being added to the stage; refresh, resize and the appearance event
     * build the content.
     */
    @Override
    protected void afterAddingToStage(Stage stage) {

    }
}
