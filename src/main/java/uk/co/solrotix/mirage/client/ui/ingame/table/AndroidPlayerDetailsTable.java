/*
 * Shows another player's details (name, supporter star, appearance, level) together with action
 * buttons for whispering, trading, friending, ignoring, moderating and party management.
 * setContextTarget stores the target hero and sends a player-details request. setTargetData then
 * fills the labels, the appearance viewer and the friend state from the response. resize rebuilds
 * the centre layout, choosing portrait or landscape button rows and at most one party button from
 * the client party service. Party UI events, the friend callbacks and the button listeners all act
 * on the shared heroId, onMap and friend fields, so they only make sense after setContextTarget
 * has set a target.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.party.JoinedPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.LeftPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.MyPartyInviteReceivedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.NewPartyInviteReceivedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PartyInviteRejectedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PlayerJoinedPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PlayerLeftPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.game.impl.DesktopGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.table.trade.AndroidTradeRequestTable;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.addfriendbyid.AddFriendByIdCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerdetails.GetPlayerDetailsCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerdetails.GetPlayerDetailsResponse;
import uk.co.solrotix.mirage.shared.network.action.callback.ralvador.InitiateTradeCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.removefriend.RemoveFriendCallback;
import uk.co.solrotix.mirage.shared.network.action.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.network.action.request.RemovePlayerFromPartyRequest;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

/**
 * Built once by constructTable. Buttons other than Close and Moderate are created there but only
 * placed by resize, which rebuilds centreTable every time it runs.
 */
public class AndroidPlayerDetailsTable extends AbstractGameTable {

    /**
     * The table that backPressed returns to; it stays null until setContextTarget has been called.
     */
    private AbstractGameTable previouslyShownTable;
    /**
     * Id of the player being shown. Every button action and both friend callbacks key off it.
     */
    private int heroId;
    private String heroName;
    private Vocation vocation;
    private AppearanceViewer appearanceViewer;
    private Label playerLevelLabel;
    private Table nameTable;
    private Label creatureNameLabel;
    private Image supporterImage;
    private Table centreTable;
    /**
     * Copied from the last details response; it decides whether the Trade button is laid out, but
     * only when resize next runs.
     */
    private boolean onMap;
    /**
     * Friend state from the last response or the last successful add/remove callback; it decides
     * which request the friend button sends.
     */
    private boolean friend;
    private TextButton tradeButton;
    private TextButton whisperButton;
    private TextButton friendButton;
    private TextButton moderateButton;
    private TextButton ignoreButton;
    private TextButton closeButton;
    private TextButton inviteToPartyButton;
    private TextButton uninviteFromPartyButton;
    private TextButton joinPartyButton;
    private TextButton kickButton;

    public AndroidPlayerDetailsTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {
        // Layout is a translucent background with centreTable expanded above a full-width bottom
        // bar. The bar holds Close on the left and Moderate on the right.
        setBackground("translucent-pane-borderless");
        supporterImage = new Image(mirageGame.getAssetController().findRegion("star"));
        nameTable = new Table();
        centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");
        centreTable.pad(10f);
        // Left empty here; resize fills it with the name, appearance, level and action buttons.
        add(centreTable).minWidth(150f).expand();
        row();
        creatureNameLabel = new Label("", skin);
        appearanceViewer = new AppearanceViewer();
        playerLevelLabel = new Label("Loading...", skin);
        playerLevelLabel.setColor(Color.YELLOW);

        // Close button
        Table bottomRowTable = new Table(skin);
        bottomRowTable.setBackground("translucent-pane-top-border");
        bottomRowTable.pad(10f);
        add(bottomRowTable).expandX().fillX();
        closeButton = new TextButton("Close", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        bottomRowTable.add(closeButton).size(180f, 60f).expandX().left();

        // Moderate button
        moderateButton = new TextButton("Moderate", skin);
        moderateButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(ingameScreen.getAndroidPlayerModerationTable());
            }
        });
        bottomRowTable.add(moderateButton).size(180f, 60f).expandX().right();

        // Trade Button
        tradeButton = new TextButton("Trade", skin);
        // Listeners read heroId, heroName and vocation when clicked, not when constructed, so they
        // always act on the current target.
        tradeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Returns early when heroId is -1, and again when the engine has no creature
                // entity for that id.
                if (heroId == -1) return;
                Entity playerEntityToTradeWith = mirageGame.getIngameEngine().getCreature(heroId);
                if (playerEntityToTradeWith == null)
                    return;
                Entity playerEntity = mirageGame.getIngameEngine().getPlayerEntity();
                // Both grid positions must be within 4 tiles. If they are not, a notification is
                // shown whose return target is this table, so closing it comes back here.
                if (!componentRetriever.GRID_POSITION.get(playerEntity).isStandingWithinXTilesOf(componentRetriever.GRID_POSITION.get(playerEntityToTradeWith), 4)) {
                    ingameScreen.setActiveTable(ingameScreen.getAndroidNotificationTable().load("Player Trade", "You must be stood closer to trade!", AndroidPlayerDetailsTable.this));
                    return;
                }
                // The trade request table is prepared and shown before the InitiateTrade request
                // is sent. The UI is therefore already waiting for a reply when the request goes
                // out.
                AndroidTradeRequestTable tradeRequestTable = ingameScreen.getAndroidTradeRequestTable();
                tradeRequestTable.requestingTradeWithPlayer(playerEntityToTradeWith);
                ingameScreen.setActiveTable(tradeRequestTable);
                mirageGame.perform(mirageGame.newAction(InitiateTradeCallback.class).build(heroId));
            }
        });

        // Whisper button
        whisperButton = new TextButton("Whisper", skin);
        whisperButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // On desktop the main game table is cast to DesktopGameTable to reveal the chat UI
                // first; any other application type skips this.
                if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop)
                    ((DesktopGameTable) ingameScreen.getMainGameTable()).showChatUi();
                // Adds a whisper channel for the target, makes it active, switches to the chat
                // table and then opens chat input, so typing goes straight to that player.
                ChatGameTable chatGameTable = ingameScreen.getChatGameTable();
                chatGameTable.addWhisperChannel(heroId, heroName, vocation);
                chatGameTable.setActiveWhisperChannel(heroId);
                ingameScreen.setActiveTable(chatGameTable);
                chatGameTable.handleChatInput();
            }
        });

        // Friend Button
        friendButton = new TextButton("", skin);
        friendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The button stays disabled and reads "Please wait..." until
                // friendAddedSuccessfully or friendRemovedSuccessfully is called with a matching
                // id, or until setContextTarget re-enables it.
                friendButton.setDisabled(true);
                friendButton.setText("Please wait...");
                // A current friend gets a remove request; anyone else gets an add-by-id request.
                if(friend) {
                    mirageGame.perform(mirageGame.newAction(RemoveFriendCallback.class).build(heroId));
                } else {
                    mirageGame.perform(mirageGame.newAction(AddFriendByIdCallback.class).build(heroId));
                }
            }
        });

        // Ignore button
        ignoreButton = new TextButton("", skin);
        ignoreButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Ignoring is toggled only in local preferences, with no network request. The
                // button label and colour are then refreshed from the new preference.
                if(mirageGame.getPreferencesService().isPlayerIgnored(heroId)) {
                    mirageGame.getPreferencesService().unignorePlayer(heroId);
                } else {
                    mirageGame.getPreferencesService().ignorePlayer(heroId);
                }
                handleIgnoreButtonState();
            }
        });

        // Party Invite button
        inviteToPartyButton = new TextButton("Invite to Party", skin);
        inviteToPartyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.perform(mirageGame.newAction(InvitePlayerToPartyCallback.class).build(heroName));
            }
        });

        // Party Uninvite button
        uninviteFromPartyButton = new TextButton("Revoke Invite", skin);
        uninviteFromPartyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Looks up the invitation keyed by the target's heroId. With no invitation the
                // click does nothing; otherwise it sends a reject naming that invitation's party
                // and the target.
                PartyInvitation invite = mirageGame.getIngameEngine().getClientPartyService().getPartyInvitations().get(heroId);
                if (invite == null) {
                    return;
                }
                mirageGame.perform(mirageGame.newAction(RejectPartyInvitationRequest.class).build(invite.getPartyId(), heroId));
            }
        });

        joinPartyButton = new TextButton("Join Party", skin);
        joinPartyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Finds an invitation this player holds from the target as leader. If there is
                // none, it reloads the target's details instead of sending an accept.
                PartyInvitation invite = mirageGame.getIngameEngine().getClientPartyService().getMyPartyInvitationForLeaderId(heroId);
                if(invite == null) {
                    reload();
                    return;
                }
                mirageGame.perform(mirageGame.newAction(AcceptPartyInviteCallback.class).build(invite.getPartyId()));
            }
        });

        kickButton = new TextButton("Party Kick", skin);
        kickButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                mirageGame.perform(mirageGame.newAction(RemovePlayerFromPartyRequest.class).build(heroId));
            }
        });

        registerUIEventHandlers();
    }

    private void registerUIEventHandlers() {
        UIEventService uiEventService = mirageGame.getUiEventService();
        // Every party event re-runs resize at the current size. The party slot then switches
        // between invite, kick, join and revoke as party state changes, without the target being
        // reloaded. Handlers are registered each time constructTable runs.
        uiEventService.registerHandler(MyPartyInviteReceivedUIEvent.class, (UIEventHandler<MyPartyInviteReceivedUIEvent>)
                event -> AndroidPlayerDetailsTable.this.resize((int) AndroidPlayerDetailsTable.this.getWidth(), (int) AndroidPlayerDetailsTable.this.getHeight()));
        uiEventService.registerHandler(JoinedPartyUIEvent.class, (UIEventHandler<JoinedPartyUIEvent>)
                event -> AndroidPlayerDetailsTable.this.resize((int) AndroidPlayerDetailsTable.this.getWidth(), (int) AndroidPlayerDetailsTable.this.getHeight()));
        uiEventService.registerHandler(PartyInviteRejectedUIEvent.class, (UIEventHandler<PartyInviteRejectedUIEvent>)
                event -> AndroidPlayerDetailsTable.this.resize((int) AndroidPlayerDetailsTable.this.getWidth(), (int) AndroidPlayerDetailsTable.this.getHeight()));
        uiEventService.registerHandler(LeftPartyUIEvent.class, (UIEventHandler<LeftPartyUIEvent>)
                event -> AndroidPlayerDetailsTable.this.resize((int) AndroidPlayerDetailsTable.this.getWidth(), (int) AndroidPlayerDetailsTable.this.getHeight()));
        uiEventService.registerHandler(PlayerLeftPartyUIEvent.class, (UIEventHandler<PlayerLeftPartyUIEvent>)
                event -> AndroidPlayerDetailsTable.this.resize((int) AndroidPlayerDetailsTable.this.getWidth(), (int) AndroidPlayerDetailsTable.this.getHeight()));
        uiEventService.registerHandler(PlayerJoinedPartyUIEvent.class, (UIEventHandler<PlayerJoinedPartyUIEvent>)
                event -> AndroidPlayerDetailsTable.this.resize((int) AndroidPlayerDetailsTable.this.getWidth(), (int) AndroidPlayerDetailsTable.this.getHeight()));
        uiEventService.registerHandler(NewPartyInviteReceivedUIEvent.class, (UIEventHandler<NewPartyInviteReceivedUIEvent>)
                event -> AndroidPlayerDetailsTable.this.resize((int) AndroidPlayerDetailsTable.this.getWidth(), (int) AndroidPlayerDetailsTable.this.getHeight()));
    }

    /**
     * Reads the ignore preference for heroId: ignored shows "Ignored" in red, otherwise "Ignore"
     * in white.
     */
    private void handleIgnoreButtonState() {
        if(mirageGame.getPreferencesService().isPlayerIgnored(heroId)) {
            ignoreButton.setText("Ignored");
            ignoreButton.setColor(Color.RED);
        } else {
            ignoreButton.setText("Ignore");
            ignoreButton.setColor(Color.WHITE);
        }
    }

    /**
     * Ignores callbacks for any other player. This keeps a late reply about a previously viewed
     * player from changing the current button.
     */
    public void friendRemovedSuccessfully(int id) {
        if(heroId != id) {
            return;
        }
        friend = false;
        friendButton.setDisabled(false);
        friendButton.setText("Add Friend");
        friendButton.setColor(Color.WHITE);
    }

    /**
     * Same id guard as friendRemovedSuccessfully. On a match it marks the target as a friend,
     * re-enables the button and shows it in green.
     */
    public void friendAddedSuccessfully(int id) {
        if(heroId != id) {
            return;
        }
        friend = true;
        friendButton.setDisabled(false);
        friendButton.setText("Friend :)");
        friendButton.setColor(Color.GREEN);
    }

    /**
     * Entry point for showing a player. It stores the target and the table to return to, then
     * hands the same target to the moderation table with this table as its return point.
     */
    public void setContextTarget(int heroId, String heroName, Vocation vocation, AbstractGameTable previouslyShownTable) {
        this.heroId = heroId;
        this.heroName = heroName;
        this.vocation = vocation;
        this.previouslyShownTable = previouslyShownTable;
        this.ingameScreen.getAndroidPlayerModerationTable().setContextTarget(heroId, heroName, vocation, this);
        // Re-enables the friend button in case an earlier request left it disabled. The ignore
        // state is refreshed from local preferences before the details request goes out.
        friendButton.setDisabled(false);
        this.handleIgnoreButtonState();
        reload();
    }

    private void reload() {
        Connection connection = mirageGame.getConnection();
        // Sends a player-details request for heroId over the connection. The response is not
        // handled in this method.
        connection.perform(connection.newAction(GetPlayerDetailsCallback.class).build(heroId));
    }

    /**
     * Applies a details response. It rebuilds the name row, sets the level text, appearance and
     * friend button, and forwards the response to the moderation table. It does not call resize,
     * so layout changes wait for the next resize.
     */
    public void setTargetData(GetPlayerDetailsResponse response) {
        this.onMap = response.isOnMap();
        this.friend = response.isFriend();
        // The name row is cleared and rebuilt. A supporter gets the star image before the name;
        // otherwise only the name label is added.
        nameTable.clear();
        if(response.isSupporter()) {
            nameTable.add(supporterImage).size(16f).padRight(5f).padTop(2f);
            nameTable.add(creatureNameLabel).padRight(5f);
        } else {
            nameTable.add(creatureNameLabel);
        }
        creatureNameLabel.setText(heroName);
        // vocation comes from setContextTarget and must not be null here.
        creatureNameLabel.setColor(vocation.color);
        playerLevelLabel.setText("Level " + response.getLevel());
        // Update appearance
        CreatureAppearanceComponent appearance = response.getCreatureAppearanceComp();
        // Layers are passed in the order back, body, skin, head with matching colours. Back and
        // skin use white; body and head use the appearance colours.
        appearanceViewer.load(new int[] { appearance.backSprite, appearance.bodySprite, appearance.skinSprite, appearance.headSprite },
                new Color[] { Color.WHITE, appearance.bodyColour.getColor(), Color.WHITE, appearance.headColour.getColor() }, mirageGame.getAssetController());
        if(friend) {
            friendButton.setColor(Color.GREEN);
            friendButton.setText("Friend :)");
        } else {
            friendButton.setColor(Color.WHITE);
            friendButton.setText("Add Friend");
        }
        // Pass the details on to the moderation table
        this.ingameScreen.getAndroidPlayerModerationTable().setTargetData(response);
        // Compares enum ordinals, so visibility depends on AdminType's declaration order. It shows
        // for COMMUNITY_MODERATOR and every constant declared after it.
        moderateButton.setVisible(mirageGame.getPlayerData().getAdminType().ordinal() >= AdminType.COMMUNITY_MODERATOR.ordinal());
    }

    @Override
    protected void afterAddingToStage(Stage stage) {

    }

    /**
     * Rebuilds the centre content from scratch on each call, so it is also used as a refresh after
     * party events.
     */
    @Override
    public void resize(int width, int height) {
        centreTable.clear();
        centreTable.add(nameTable).padBottom(5f);
        centreTable.row();
        centreTable.add(appearanceViewer).size(100f);
        centreTable.row();
        centreTable.add(playerLevelLabel).padTop(5f);
        centreTable.row();
        // if its you, then forget buttons on the bottom...
        if(heroId == mirageGame.getPlayerData().getHeroId()) return;
        Table table = new Table();
        // Portrait only when height is strictly greater than width, so a square size uses
        // landscape. For example, 720x1280 stacks the buttons in a 140x50 column, while 1280x720
        // lines them up in one row.
        if(height > width) {
            // portrait
            table.add(whisperButton).size(140f, 50f).padBottom(10f);
            if(onMap) {
                table.row();
                table.add(tradeButton).size(140f, 50f).padBottom(10f);
            }
            table.row();
            table.add(ignoreButton).size(140f, 50f).padBottom(10f);
            table.row();
            table.add(friendButton).size(140f, 50f);

            // The checks run in the order invite, kick, join, revoke, and only the first true one
            // adds a button. At most one party button is shown.
            if (mirageGame.getIngameEngine().getClientPartyService().canInvitePlayer(heroId)) {
                table.row();
                table.add(inviteToPartyButton).size(140f, 50f).padTop(10f);
            } else if (mirageGame.getIngameEngine().getClientPartyService().canKickPlayer(heroId)) {
                table.row();
                table.add(kickButton).size(140f, 50f).padTop(10f);
            } else if (mirageGame.getIngameEngine().getClientPartyService().canAcceptInviteFrom(heroId)) {
                table.row();
                table.add(joinPartyButton).size(140f, 50f).padTop(10f);
            } else if (mirageGame.getIngameEngine().getClientPartyService().canUninvitePlayer(heroId)) {
                table.row();
                table.add(uninviteFromPartyButton).size(140f, 50f).padTop(10f);
            }

        } else {
            // landscape
            table.add(whisperButton).size(110f, 50f).padRight(10f);
            if(onMap) {
                table.add(tradeButton).size(90f, 50f).padRight(10f);
            }
            table.add(ignoreButton).size(100f, 50f).padRight(10f);
            table.add(friendButton).size(115f, 50f);

            if (mirageGame.getIngameEngine().getClientPartyService().canInvitePlayer(heroId)) {
                table.add(inviteToPartyButton).size(140f, 50f).padLeft(10f);
            } else if (mirageGame.getIngameEngine().getClientPartyService().canKickPlayer(heroId)) {
                table.add(kickButton).size(115f, 50f).padLeft(10f);
            } else if (mirageGame.getIngameEngine().getClientPartyService().canAcceptInviteFrom(heroId)) {
                table.add(joinPartyButton).size(115f, 50f).padLeft(10f);
            } else if (mirageGame.getIngameEngine().getClientPartyService().canUninvitePlayer(heroId)) {
                table.add(uninviteFromPartyButton).size(125f, 50f).padLeft(10f);
            }
        }
        centreTable.add(table).padTop(10f);
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Keycode 131 acts like Close and is reported as handled. Every other key returns false so
        // it can be handled elsewhere.
        switch(keycode) {
            case 131: {
                backPressed();
                return true;
            }
            default: return false;
        }
    }

    /**
     * Shows the table passed to setContextTarget.
     */
    @Override
    public void backPressed() {
        ingameScreen.setActiveTable(previouslyShownTable);
    }
}
