/*
 * Shows another player's profile in a panel and offers trade, whisper, friend, ignore, party and
 * moderation actions for that player. startAction or showAction records who is shown and where to
 * return, then sends a details request through the connection. updateInfo fills the shared
 * PlayerDetailsModel and the child widgets from a request and response pair. resize rebuilds the
 * layout from that model, and the events registered in bindEvents trigger the same rebuild or
 * update the friend state. setup creates every child widget, so it has to run before resize or
 * updateInfo.
 */
package app.chat.ui;

import GaldaVio.EventListener;

import actions.dispatch.ServerConnection;

import app.chat.ChatPanel2;
import app.combat2.MessageDialog;
import app.combat2.PlayerInfoPanel;
import app.ferry.widget.PaddedTextButton;
import app.grid.TextLabel;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import app.item.type.AdminPrivileges;
import app.item.type.CharacterClass;
import app.labels.TopBorderPane;
import app.party.model.PartyInvitation;
import app.state.EmptyStateHolder;
import app.state.ReferenceHolder;
import app.state.SetStateHolder;
import app.state.SingleTypeHolder;
import app.state.TypeDescriptorHolder;
import app.state.TypeInfoHolder;
import app.state.TypeRefHolder;
import app.ui.chat.ChatHud;
import app.assets.GameAssetManager;

import app.ClientGame;

import client.ui.widget.TintedSpriteWidget;
import client.visuals.ColorPalette;

import allabex.ComponentMapperRegistry;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import dortaRix.RemoveCreatureAction;
import app.item.type.SkullStatus;
import dortaRix.RemovePlayerFromPartyRequest;

import game.data.IntComponentData;
import game.data.ObjectComponentData;
import game.util.EventManager;

import partyinvite.InvitePlayerToPartyCallback;

import ralvador.InitiateTradeCallback;

import party.AcceptPartyInviteCallback;

import playerdetails.GetPlayerDetailsCallback;
import playerdetails.GetPlayerDetailsResponse;

import removefriend.RemoveFriendCallback;

import trade.ui.TradeWindow;

import friends.AddFriendByIdCallback;

/**
 * Extends GameTable, so the inherited screen, game and bundle fields are what the handlers below
 * use to switch tables and send requests.
 */
public class TradeScreen extends GameTable {
	/**
	 * Single source of state read by resize, every button listener and the event handlers, so each
	 * of them acts on whichever player was last set here.
	 */
	private final PlayerDetailsModel model = new PlayerDetailsModel();
	private Label loadingLabel;
	private TintedSpriteWidget preview;
	private PaddedTextButton moderateButton;
	private Table contentTable;
	private PlayerRow summaryPanel;
	private MapChatEntry itemList;
	private OutlawBadge slotPanel;
	private PlayerContextMenu tradeControls;

	public TradeScreen(Stage s, GameScreen sh, ClientGame g) {
		super(s, sh, g);
	}

	@Override
	public void resize(int width, int height) {
		// The layout is rebuilt from scratch on each call, so optional rows can appear or
		// disappear as the model changes; without clear() every call would append duplicate rows.
		contentTable.clear();
		contentTable.add(summaryPanel).row();

		// The location entry gets a row only when the model's location is not empty.
		if (!model.getLocation().isEmpty()) {
			contentTable.add(itemList).padTop(5).row();
		}

		contentTable.add(preview).size(100).padTop(5).row();
		contentTable.add(loadingLabel).padTop(5).row();

		// The skull badge is added only when the status is anything other than NONE.
		if (model.getPvpSkullStatus() != SkullStatus.NONE) {
			contentTable.add(slotPanel).padTop(5).row();
		}

		// If this player is ourself, don't add the controls
		if (model.getHeroId() == game.getPlayerData().getHeroId()) {
			return;
		}

		// The last argument reports whether the table is taller than wide; width 720 and height
		// 1280 passes true.
		tradeControls.populate(game, model.getHeroId(), model.isOnMap(), model.isFriend(), model.isOnline(), height > width);
		contentTable.add(tradeControls).padTop(10);
	}

	@Override
	public boolean onKeyDown(int keycode) {

		// 111 is the escape key
		if (keycode == 111) {
			// Returning true marks the key as handled; any other key returns false.
			getActionId();
			return true;
		}

		return false;
	}

	@Override
	public void getActionId() {
		// Goes back to the table stored by startAction.
		screen.setActiveTable(model.getPreviousGameTable());
	}

	@Override
	protected void setup(Stage s, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetLoader, ClientGame game) {
		// Widgets are built once here and reused; resize, updateInfo and the listeners dereference
		// them.
		summaryPanel = new PlayerRow(game, skin, bundle);
		itemList = new MapChatEntry(game, assetLoader, skin);

		slotPanel = new OutlawBadge(assetLoader, skin, bundle);
		tradeControls = new PlayerContextMenu(skin, bundle);

		contentTable = new Table(skin);
		contentTable.setBackground("translucent-pane");
		contentTable.pad(10);

		preview = new TintedSpriteWidget(game);
		// Shows the loading text until updateInfo overwrites it with the player's level.
		loadingLabel = new Label(bundle.get("loading_dots"), skin);
		loadingLabel.setColor(Color.YELLOW);

		tradeControls.getTradeButton().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A hero id of -1 stops the click before any entity lookup or request.
				if (model.getHeroId() == -1) {
					return;
				}

				// A null entity means the player is not in the local world, which is answered with
				// the same "stand closer" dialog as being out of range.
				Entity e = game.getGameSession().getWorldEntityManager().getCreature(model.getHeroId());
				if (e == null) {
					screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(bundle.get("trade"), bundle.get("you_must_be_stood_closer_to_trade"), TradeScreen.this));
					return;
				}

				Entity local = game.getGameSession().getPlayerEntity();
				ComponentMapperRegistry mappers = game.getMappers();

				// Both entities are read through the tile position mapper and must be within 4
				// tiles of each other to continue.
				if (!mappers.tilePositionMapper.get(local).withinRange(mappers.tilePositionMapper.get(e), 4)) {
					screen.setActiveTable(screen.getTable(MessageDialog.class).setContent(bundle.get("trade"), bundle.get("you_must_be_stood_closer_to_trade"), TradeScreen.this));
					return;
				}

				// The trade window is shown with the request before the InitiateTradeCallback is
				// sent to the target.
				TradeWindow tradeWindow = screen.getTable(TradeWindow.class);
				tradeWindow.showTradeRequest(e);
				screen.setActiveTable(tradeWindow);

				game.navigateTo(game.getService(InitiateTradeCallback.class).setTargetEntityId(model.getHeroId()));
			}
		});

		tradeControls.getWhisperButton().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Only on desktop, the chat is first toggled through the KeyEventRouter table cast
				// to ChatHud.
				if (game.getPlatformType() == Application.ApplicationType.Desktop) {
					((ChatHud) screen.getTable(KeyEventRouter.class)).toggleChatIfEnabled();
				}

				ChatPanel2 chatPanel = screen.getTable(ChatPanel2.class);
				// Name, vocation and privileges come from the model as last filled by startAction
				// or updateInfo.
				chatPanel.openWhisper(model.getHeroId(), model.getName(), model.getVocation(), model.getAdminPrivileges());
				chatPanel.removeWhisperButton(model.getHeroId());
				screen.setActiveTable(chatPanel);
				chatPanel.refresh();
			}
		});

		tradeControls.getFriendButton().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The button stays disabled until an ObjectComponentData or IntComponentData event
				// for this hero, handled in bindEvents, enables it again.
				tradeControls.getFriendButton().setDisabled(true);

				if (model.isFriend()) {
					game.navigateTo(game.getService(RemoveFriendCallback.class).setFriendToRemoveId(model.getHeroId()));
				} else {
					game.navigateTo(game.getService(AddFriendByIdCallback.class).setHeroId(model.getHeroId()));
				}
			}
		});

		tradeControls.getIgnoreButton().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Ignoring is toggled only in the local settings; no request is sent.
				if (game.getSettings().isIgnoredPlayer(model.getHeroId())) {
					game.getSettings().removeIgnoredPlayer(model.getHeroId());
				} else {
					game.getSettings().addIgnoredPlayer(model.getHeroId());
				}

				// Reads the setting back so the control matches what was actually stored.
				tradeControls.setIgnored(game.getSettings().isIgnoredPlayer(model.getHeroId()));
			}
		});

		tradeControls.getInviteButton().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The invite is addressed by name, while the other party actions use the hero id.
				game.navigateTo(game.getService(InvitePlayerToPartyCallback.class).setPlayerName(model.getName()));
			}
		});

		tradeControls.getRevokeInviteButton().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Looks up an invitation keyed by this hero id; with none, nothing is sent.
				PartyInvitation invitation = game.getPartyManager().getInvitations().get(model.getHeroId());
				if (invitation == null) {
					return;
				}

				game.navigateTo(game.getService(RemoveCreatureAction.class).setIds(invitation.getPartyId(), model.getHeroId()));
			}
		});

		tradeControls.getJoinPartyButton().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// With no received invite from this hero, nothing is accepted and the player's
				// details are requested again instead.
				PartyInvitation invitation = game.getPartyManager().findReceivedInvite(model.getHeroId());
				if (invitation == null) {
					refreshContent();
					return;
				}

				game.navigateTo(game.getService(AcceptPartyInviteCallback.class).setPartyId(invitation.getPartyId()));
			}
		});

		tradeControls.getKickButton().addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.navigateTo(game.getService(RemovePlayerFromPartyRequest.class).setHeroId(model.getHeroId()));
			}
		});

		// Close returns to the previous table the same way the escape key does.
		PaddedTextButton closeBtn = new PaddedTextButton(bundle.get("close"), skin);
		closeBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				getActionId();
			}
		});

		// Visibility of this button is decided in updateInfo from the local player's privileges.
		moderateButton = new PaddedTextButton(bundle.get("moderate"), skin);
		moderateButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				screen.showTable(PlayerInfoPanel.class);
			}
		});

		// Close sits on the left and moderate on the right of the bottom row.
		Table bttnGroup = new TopBorderPane(skin);
		bttnGroup.add(closeBtn).expandX().left();
		bttnGroup.add(moderateButton).expandX().right();

		setBackground("translucent-pane-borderless");

		// The content panel is at least 150 wide and takes the remaining space above the button
		// row.
		add(contentTable).minWidth(150).expand().row();
		add(bttnGroup).expandX().fillX();
	}

	/**
	 * Stores the identity and return table first, so the info panel and the details request both
	 * use the new player. Fields filled only by updateInfo keep their previous values until then.
	 */
	public void startAction(int heroId, String name, CharacterClass vocation, GameTable from) {
		model.setHeroId(heroId);
		model.setName(name);
		model.setVocation(vocation);
		model.setPreviousGameTable(from);

		screen.getTable(PlayerInfoPanel.class).setPlayerData(heroId, name, vocation, this);
		refreshContent();
	}

	/**
	 * Resolves the return table by class, then proceeds as startAction.
	 */
	public <T extends GameTable> void showAction(int playerHeroId, String playerName, CharacterClass playerVocation, Class<T> from) {
		startAction(playerHeroId, playerName, playerVocation, screen.getTable(from));
	}

	private void refreshContent() {
		ServerConnection connection = game.getConnection();
		// The request is sent directly through the connection, unlike the buttons, which go
		// through game.navigateTo.
		connection.sendAction(connection.getService(GetPlayerDetailsCallback.class).setTarget(model.getHeroId(), model.getName(), model.getVocation()));
	}

	@Override
	protected void attach(Stage s) {
	}

	@Override
	protected void bindEvents(EventManager events, GameScreen s, ClientGame game) {
		// Each of these seven event types triggers a relayout at the current size; the float width
		// and height are truncated to int.
		events.register(TypeRefHolder.class, (EventListener<TypeRefHolder>) event -> resize((int) getWidth(), (int) getHeight()));
		events.register(SetStateHolder.class, (EventListener<SetStateHolder>) event -> resize((int) getWidth(), (int) getHeight()));
		events.register(SingleTypeHolder.class, (EventListener<SingleTypeHolder>) event -> resize((int) getWidth(), (int) getHeight()));
		events.register(EmptyStateHolder.class, (EventListener<EmptyStateHolder>) event -> resize((int) getWidth(), (int) getHeight()));
		events.register(TypeInfoHolder.class, (EventListener<TypeInfoHolder>) event -> resize((int) getWidth(), (int) getHeight()));
		events.register(TypeDescriptorHolder.class, (EventListener<TypeDescriptorHolder>) event -> resize((int) getWidth(), (int) getHeight()));
		events.register(ReferenceHolder.class, (EventListener<ReferenceHolder>) event -> resize((int) getWidth(), (int) getHeight()));
		events.register(ObjectComponentData.class, (EventListener<ObjectComponentData>) event -> {
			// Events for other heroes are ignored. A matching ObjectComponentData sets the friend
			// state to true and re-enables the friend button.
			if (model.getHeroId() != event.getValue().getId()) {
				return;
			}

			tradeControls.getFriendButton().setDisabled(false);

			model.setFriend(true);
			tradeControls.setFriendState(model.isFriend());
		});

		events.register(IntComponentData.class, (EventListener<IntComponentData>) event -> {
			// A matching IntComponentData sets the friend state to false and re-enables the friend
			// button.
			if (model.getHeroId() != event.getValue()) {
				return;
			}

			tradeControls.getFriendButton().setDisabled(false);

			model.setFriend(false);
			tradeControls.setFriendState(model.isFriend());
		});
	}

	public void updateInfo(GetPlayerDetailsCallback req, GetPlayerDetailsResponse player) {
		// The hero id and name come from the request, and every other field comes from the
		// response.
		model.setHeroId(req.getTargetEntityId());
		model.setName(req.getTargetName());
		model.setVocation(player.getVocation());
		model.setOnMap(player.isOnMap());
		model.setFriend(player.isFriend());
		model.setOnline(player.isOnline());
		model.setPvpSkullStatus(player.getPvpStatus());
		model.setLocation(player.getLocation());
		model.setSupporter(player.isSupporter());
		model.setAdminPrivileges(player.getPrivileges());

		summaryPanel.setPlayer(model.getName(), model.getVocation(), model.isOnline(), model.isSupporter(), model.getAdminPrivileges());
		itemList.setEntry(model.getHeroId(), model.getLocation());
		slotPanel.setStatus(model.getPvpSkullStatus());
		tradeControls.setFriendState(model.isFriend());
		tradeControls.setIgnored(game.getSettings().isIgnoredPlayer(model.getHeroId()));
		// The loading label is reused for the level: the bundle's "level" text, a space, then the
		// number, so level 12 ends in " 12".
		loadingLabel.setText(bundle.get("level") + " " + player.getLevel());

		TextLabel cac = player.getCreatureAppearanceComp();
		// The two arrays are paired by index, so region values and tints must stay in the same
		// order: padding and width are drawn white, key takes backgroundColor and height takes
		// borderColor.
		preview.setRegions(new int[]{cac.padding, cac.key, cac.width, cac.height},
				new Color[]{Color.WHITE, ColorPalette.parseColor(cac.backgroundColor), Color.WHITE, ColorPalette.parseColor(cac.borderColor)});

		// Keeps the moderation panel in sync with the same response.
		screen.getTable(PlayerInfoPanel.class).updateFromPlayer(player);

		// Compares enum ordinals, so any privilege declared at or after COMMUNITY_MODERATOR shows
		// the button; this depends on the declaration order of AdminPrivileges.
		moderateButton.setVisible(game.getPlayerData().getAdminPrivileges().ordinal() >= AdminPrivileges.COMMUNITY_MODERATOR.ordinal());
	}
}
