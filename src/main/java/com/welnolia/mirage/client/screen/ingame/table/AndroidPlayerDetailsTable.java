/*
 * Shows a chosen player's details and actions in one panel: name, a last-known address for
 * moderators, appearance, level, and buttons for whisper, friend, ignore, trade and moderate.
 * setContextTarget records the target and the table to return to, then sends a details request.
 * setTargetData fills the labels and friend state from the details. friendAddedSuccessfully and
 * friendRemovedSuccessfully apply a friend toggle's result. resize rebuilds the centre section,
 * choosing buttons by screen orientation, admin rank and whether the target is the viewer's own
 * hero. Close and back both return to the stored previous table.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.game.component.poolable.sendable.GridPositionComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.AddFriendCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetTargetPlayerDetailsCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetViolationsForPlayerCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.InitiateTradeCallback;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.RemoveFriendCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.chat.AndroidChatTable;
import com.welnolia.mirage.client.screen.ingame.table.trade.AndroidTradeRequestTable;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;
import com.welnolia.mirage.client.type.AdminType;
import com.welnolia.mirage.client.type.Vocation;

public class AndroidPlayerDetailsTable extends AbstractGameTable {
    /**
     * Table restored by Close and by back; set on each setContextTarget call.
     */
    private AbstractGameTable previouslyShownTable;
    /**
     * Target hero; trade and moderate do nothing while it is -1, and resize hides every action
     * button when it equals the viewer's own hero id.
     */
    private int heroId;
    private TextButton closeButton, tradeButton, whisperButton, friendButton, ignoreButton, punishButton;
    private Label creatureNameLabel, playerLevelLabel, lastKnownIpLabel;
    private AppearanceViewer appearanceViewer;
    private Table centreTable;
    private String heroName;
    private Vocation vocation;
    /**
     * friend picks which request the friend button sends; onMap decides whether resize lays out
     * the trade button. Both are set only by setTargetData.
     */
    private boolean friend, onMap;

    public AndroidPlayerDetailsTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("Target", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10);
        add(centreTable).minWidth(150).expand();
        row();

        creatureNameLabel = new Label("", skin);
        lastKnownIpLabel = new Label("", skin);
        appearanceViewer = new AppearanceViewer();
        // Stays "Loading..." until setTargetData replaces it with the level.
        playerLevelLabel = new Label("Loading...", skin);
        playerLevelLabel.setColor(Color.YELLOW);

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Close", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(previouslyShownTable);
            }
        });
        buttonTable.add(closeButton).size(180, 60).expandX().left();

        tradeButton = new TextButton("Trade", skin);
        tradeButton.setColor(Color.GREEN);
        tradeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Nothing happens if the target has no entity in the ingame engine.
                if (heroId != -1) {
                    Entity creatureViewer = gameController.getIngameEngine().getCreature(heroId);
                    if (creatureViewer != null) {
                        Entity playerEntity = gameController.getIngameEngine().getPlayerEntity();
                        GridPositionComponent mobGridPositionComp = componentRetriever.GRID_POSITION.get(playerEntity);
                        GridPositionComponent creatureGridPositionComp = componentRetriever.GRID_POSITION.get(creatureViewer);
                        // Too far (not within 4 tiles) shows a notice that returns here; otherwise
                        // the trade request table is shown before the initiate request is sent.
                        if (!mobGridPositionComp.isStandingWithinXTilesOf(creatureGridPositionComp, 4)) {
                            ingameScreen.setActiveTable(ingameScreen.getAndroidNotificationTable().load("Player Trade", "You must be stood closer to trade!", AndroidPlayerDetailsTable.this));
                        } else {
                            final AndroidTradeRequestTable androidTradeRequestTable = ingameScreen.getAndroidTradeRequestTable();
                            androidTradeRequestTable.requestingTradeWithPlayer(creatureViewer);
                            ingameScreen.setActiveTable(androidTradeRequestTable);
                            gameController.getConnection().getCallback(InitiateTradeCallback.class)
                                    .load(heroId)
                                    .send();
                        }
                    }
                }
            }
        });

        whisperButton = new TextButton("Whisper", skin);
        whisperButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The channel is added before it is made active, so the active id always refers to
                // an existing channel; then chat input opens.
                AndroidChatTable androidChatTable = ingameScreen.getAndroidChatTable();
                androidChatTable.addWhisperChannel(heroId, heroName, vocation);
                androidChatTable.setActiveWhisperChannel(heroId);

                ingameScreen.setActiveTable(androidChatTable);
                androidChatTable.handleChatInput();
            }
        });

        friendButton = new TextButton("", skin);
        friendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The button stays disabled and shows "Please wait..." until a friend result for
                // this same hero id arrives, or until setContextTarget re-enables it.
                friendButton.setDisabled(true);
                friendButton.setText("Please wait...");

                // The current friend state picks remove or add; friend itself only changes when a
                // result arrives.
                if (friend) {
                    gameController.getConnection().getCallback(RemoveFriendCallback.class)
                            .load(heroId)
                            .send();
                } else {
                    gameController.getConnection().getCallback(AddFriendCallback.class)
                            .load(heroId)
                            .send();
                }
            }
        });

        ignoreButton = new TextButton("", skin);
        ignoreButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Ignoring is toggled in local preferences only, with no network request, so the
                // label can be refreshed at once.
                if (gameController.getPreferencesService().isPlayerIgnored(heroId)) {
                    gameController.getPreferencesService().unignorePlayer(heroId);
                } else {
                    gameController.getPreferencesService().ignorePlayer(heroId);
                }
                handleIgnoreButtonState();
            }
        });

        punishButton = new TextButton("Moderate", skin);
        punishButton.setColor(Color.YELLOW);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (heroId != -1) {
                    // The loading table and the violations request both receive this table.
                    ingameScreen.setActiveTable(ingameScreen.getAndroidLoadingTable().load("Criminal Record", AndroidPlayerDetailsTable.this));
                    gameController.getConnection().getCallback(GetViolationsForPlayerCallback.class)
                            .load(heroId, heroName, AndroidPlayerDetailsTable.this)
                            .send();
                }
            }
        });
    }

    /**
     * Reads the ignore state from preferences on each call, so the label matches the stored state
     * even after the target changes.
     */
    private void handleIgnoreButtonState() {
        if (gameController.getPreferencesService().isPlayerIgnored(heroId)) {
            ignoreButton.setText("Unignore");
            ignoreButton.setColor(Color.YELLOW);
        } else {
            ignoreButton.setText("Ignore");
            ignoreButton.setColor(Color.WHITE);
        }
    }

    /**
     * Results for any other hero id are dropped, e.g. when the target changed while the request
     * was pending, so the button is not re-enabled for the wrong player.
     */
    public void friendRemovedSuccessfully(int friendHeroId) {
        if (heroId == friendHeroId) {
            friend = false;
            friendButton.setDisabled(false);
            friendButton.setText("Add Friend");
            friendButton.setColor(Color.GREEN);
        }
    }

    public void friendAddedSuccessfully(int friendHeroId) {
        if (heroId == friendHeroId) {
            friend = true;
            friendButton.setDisabled(false);
            friendButton.setText("Unfriend");
            friendButton.setColor(Color.RED);
        }
    }

    /**
     * Needs constructTable to have run, since it uses friendButton. The friend button is
     * re-enabled in case an earlier target left it waiting; its text keeps the old target's value
     * until setTargetData runs.
     */
    public void setContextTarget(int heroId, String heroName, Vocation vocation, AbstractGameTable previouslyShownTable) {
        this.heroId = heroId;
        this.heroName = heroName;
        this.vocation = vocation;
        this.previouslyShownTable = previouslyShownTable;

        friendButton.setDisabled(false);

        handleIgnoreButtonState();

        gameController.getConnection().getCallback(GetTargetPlayerDetailsCallback.class)
                .load(heroId)
                .send();
    }

    /**
     * Uses heroName and vocation from the last setContextTarget, so vocation must be non-null.
     * lastKnownAddress must be non-null; an empty one shows "No IP Logged".
     */
    public void setTargetData(CreatureAppearanceComponent creatureAppearanceComp, int level, boolean onMap, boolean friend, boolean ignored, String lastKnownAddress) {
        this.onMap = onMap;
        this.friend = friend;
        creatureNameLabel.setText(heroName);
        creatureNameLabel.setColor(vocation.color);
        playerLevelLabel.setText("Level " + level);
        whisperButton.setColor(vocation.color);

        // Four layers go in back, body, skin, head order, with matching colours; only body and
        // head are tinted.
        appearanceViewer.load(new int[]{
                creatureAppearanceComp.backSprite,
                creatureAppearanceComp.bodySprite,
                creatureAppearanceComp.skinSprite,
                creatureAppearanceComp.headSprite,
        }, new Color[]{
                Color.WHITE,
                creatureAppearanceComp.bodyColour.getColor(),
                Color.WHITE,
                creatureAppearanceComp.headColour.getColor(),
        }, gameController.getAssetController());

        if (friend) {
            friendButton.setColor(Color.RED);
            friendButton.setText("Unfriend");
        } else {
            friendButton.setColor(Color.GREEN);
            friendButton.setText("Add Friend");
        }

        lastKnownIpLabel.setText(lastKnownAddress.isEmpty() ? "No IP Logged" : lastKnownAddress);
    }

    @Override
    public void resize(int width, int height) {
        // Clearing first lets each call rebuild the section without duplicating widgets.
        centreTable.clear();
        centreTable.add(creatureNameLabel).padBottom(5);
        centreTable.row();
        // Rank is compared by id, so any rank whose id is at least the community moderator's sees
        // the address; the same test gates the Moderate button below.
        if (gameController.getIngameScreen().getAdminType().id >= AdminType.COMMUNITY_MODERATOR.id) {
            centreTable.add(lastKnownIpLabel).padBottom(5);
            centreTable.row();
        }
        centreTable.add(appearanceViewer).size(100);
        centreTable.row();
        centreTable.add(playerLevelLabel).padTop(5);
        centreTable.row();

        if (heroId != gameController.getIngameScreen().getHeroId()) {
            Table buttonTable = new Table();
            // Portrait stacks 130x50 buttons in a column, e.g. 720x1280 gives height > width;
            // landscape puts narrower buttons in one row.
            if (height > width) {
                buttonTable.add(whisperButton).size(130, 50).padBottom(10);
                buttonTable.row();
                buttonTable.add(friendButton).size(130, 50).padBottom(10);
                buttonTable.row();
                buttonTable.add(ignoreButton).size(130, 50);
                if (onMap) {
                    buttonTable.row();
                    buttonTable.add(tradeButton).size(130, 50).padTop(10);
                }
                if (gameController.getIngameScreen().getAdminType().id >= AdminType.COMMUNITY_MODERATOR.id) {
                    buttonTable.row();
                    buttonTable.add(punishButton).size(130, 50).padTop(10);
                }
            } else {
                buttonTable.add(whisperButton).size(110, 50).padRight(10);
                buttonTable.add(friendButton).size(115, 50).padRight(10);
                buttonTable.add(ignoreButton).size(110, 50);
                if (onMap) {
                    buttonTable.add(tradeButton).size(100, 50).padLeft(10);
                }
                if (gameController.getIngameScreen().getAdminType().id >= AdminType.COMMUNITY_MODERATOR.id) {
                    buttonTable.add(punishButton).size(100, 50).padLeft(10);
                }
            }
            centreTable.add(buttonTable).padTop(10);
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    @Override
    public boolean processKeyDown(int keyCode) {
        // No key is handled here, so false is always returned.
        return false;
    }

    @Override
    public void backPressed() {
        // Same result as pressing Close.
        ingameScreen.setActiveTable(previouslyShownTable);
    }

}
