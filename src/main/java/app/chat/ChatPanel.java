/*
 * Builds chat rows as scene2d Tables and stacks them top-down in this vertical group, with
 * separate builders for whisper lines, player chat messages and system messages. Each row starts
 * with an HH:mm timestamp from the shared formatter, and every row goes through the overridden
 * addActor, which caps how many rows are kept. Clickable names first look up the local player's
 * entity and SpawnComponent, and ignore clicks on the player's own row. Otherwise they drive
 * ChatPanel2, CombatWaitDialog and TradeScreen, all fetched from the GameScreen at click time.
 */
package app.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.chat.ui.TradeScreen;
import app.combat2.CombatWaitDialog;
import app.config.GameConfig;
import app.ClientGame;
import app.grid.SpawnComponent;
import app.item.type.CharacterClass;
import app.item.type.ChatChannel;
import app.item.type.AdminPrivileges;
import app.input.base.GameScreen;
import client.visuals.ColorPalette;
import calterio.CursorHoverListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ChatPanel extends VerticalGroup {

    private final ClientGame game;
    private final GameScreen screen;
    private final Skin skin;
    private final I18NBundle bundle;
    /**
     * One 24-hour "HH:mm" formatter in the default locale, shared by all three row builders. For
     * example, a message at 2:05 PM shows as 14:05.
     */
    private final SimpleDateFormat timeFormat;

    public ChatPanel(ClientGame game, GameScreen screen, Skin skin) {
        this.game = game;
        this.screen = screen;
        this.skin = skin;
        // The bundle is read once here and used only for the "creature_details" dialog title in
        // addChatMessage.
        this.bundle = game.getAssetManager().get("i18n/bundle");
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Children align to the top-left, and grow() makes each row expand and fill, so a row can
        // take the full width and its message cell can wrap.
        top().left();
        grow();
    }

    /**
     * Every builder ends with addActor, so the row cap applies to whispers, chat and system lines
     * alike.
     */
    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        // Drop the oldest line once the configured limit is exceeded
        if (getChildren().size > GameConfig.tileSize) {
            // Children keep insertion order, so index 0 is the earliest row. With a limit of N,
            // adding row N+1 removes one row and leaves N. Passing false keeps stage focus as it
            // is.
            removeActorAt(0, false);
        }
    }

    /**
     * Builds one whisper row: time, optional badges, the clickable name, an optional "[slot] (w)"
     * tag and the wrapped message.
     */
    public void addWhisperLine(int entityId,
                               int slot,
                               String name,
                               CharacterClass characterClass,
                               String message,
                               boolean isTrainer,
                               AdminPrivileges role) {

        // The time, name and slot tag share one fixed color, and the message body gets a second
        // one.
        Color timestampColor = Color.valueOf("#ffdc00");
        Color messageColor = Color.valueOf("#ffed7d");

        Label lblTime = new Label(timeFormat.format(System.currentTimeMillis()), skin);
        lblTime.setColor(timestampColor);

        Label lblName = new Label(name, skin);
        lblName.setColor(timestampColor);
        // Ignores the click if the player entity doesn't exist yet or the whisper came from the
        // player. Otherwise it opens a whisper with the sender in ChatPanel2 and removes that
        // sender's pending whisper button. Only then does it activate the panel and refresh it, so
        // the refresh sees the new whisper.
        lblName.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Entity playerEntity = game.getGameSession().getPlayerEntity();
                if (playerEntity == null) {
                    return;
                }
                SpawnComponent playerComponent = game.getMappers().SpawnMapper.get(playerEntity);
                // The local player's SpawnComponent count is compared with entityId to detect the
                // player's own name.
                if (playerComponent.count == entityId) {
                    return;
                }
                GameScreen gameScreen = game.getGameScreen();
                ChatPanel2 whisperPanel = gameScreen.getTable(ChatPanel2.class);
                whisperPanel.openWhisper(entityId, name, characterClass, role);
                whisperPanel.removeWhisperButton(entityId);
                gameScreen.setActiveTable(whisperPanel);
                whisperPanel.refresh();
            }
        });
        // The hand cursor on hover is added only on desktop, where a pointer exists.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            lblName.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }

        Label lblWhisper = new Label("[" + slot + "] (w)", skin);
        lblWhisper.setColor(timestampColor);

        Label lblMessage = new Label(message, skin);
        lblMessage.setWrap(true);
        lblMessage.setColor(messageColor);

        Table table = new Table();
        table.add(lblTime).top().left();
        // Cells are added left to right, so the column order is time, star, role icon, role text,
        // name, slot tag, then message.
        if (isTrainer) {
            Image imgStar = new Image(game.getAssetManager().getRegion("star"));
            table.add(imgStar).size(16)
                .padTop(5)
                .top().expandY().fillY().padLeft(5);
        }

        if (role == AdminPrivileges.DEVELOPER) {
            Image imgDev = new Image(game.getAssetManager().getRegion("dev-status"));
            table.add(imgDev).size(16)
                .padTop(5)
                .top().expandY().fillY().padLeft(5);
        } else if (role == AdminPrivileges.GAME_MASTER) {
            Image imgGm = new Image(game.getAssetManager().getRegion("gm-status"));
            table.add(imgGm).size(16)
                .padTop(5)
                .top().expandY().fillY().padLeft(5);
        }

        // GM and DEV rows get both the status icon added above and a text tag, so a GM row shows
        // the gm-status image followed by "GM".
        if (role == AdminPrivileges.GAME_MASTER) {
            Label lblGM = new Label("GM", skin);
            lblGM.setColor(Color.YELLOW);
            table.add(lblGM).top().left().padLeft(5);
        } else if (role == AdminPrivileges.DEVELOPER) {
            Label lblDev = new Label("DEV", skin);
            lblDev.setColor(Color.YELLOW);
            table.add(lblDev).top().left().padLeft(5);
        }

        table.add(lblName).top().left().padLeft(5);
        if (game.getSettings().isShowPlayerLevelsInChat()) {
            table.add(lblWhisper).top().left().padLeft(5);
        }
        // The message cell takes the leftover width, and with wrapping on, long text breaks onto
        // new lines instead of widening the row.
        table.add(lblMessage).top().left().expandX().fillX().padLeft(5);

        addActor(table);
    }

    /**
     * Builds one channel chat row. The name color comes from the character class, and the message
     * color comes from channel keywords or from a mention of the local player.
     */
    public void addChatMessage(int entityId,
                               String entityName,
                               CharacterClass characterClass,
                               int slot,
                               String message, ChatChannel chatChannel,
                               boolean isTrainer, AdminPrivileges role) {

        Label lblTime = new Label(timeFormat.format(System.currentTimeMillis()), skin);
        Color color = Color.LIGHT_GRAY;
        lblTime.setColor(color);

        Label lblCharClass = new Label(entityName, skin);
        if (characterClass != null) {
            // The name color is looked up in the libGDX Colors registry under the class's
            // displayName. A null class falls back to yellow.
            lblCharClass.setColor(Colors.get(characterClass.displayName));
        } else {
            lblCharClass.setColor(Color.YELLOW);
        }

        // Only non-negative ids get a click handler and hover cursor, so rows built with a
        // negative id show a plain, inert name.
        if (entityId >= 0) {
            lblCharClass.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Entity playerEntity = game.getGameSession().getPlayerEntity();
                    if (playerEntity == null) {
                        return;
                    }
                    SpawnComponent playerComponent = game.getMappers().SpawnMapper.get(playerEntity);
                    if (playerComponent.count == entityId) {
                        return;
                    }
                    GameScreen gameScreen = game.getGameScreen();
                    CombatWaitDialog dialog = gameScreen.getTable(CombatWaitDialog.class);
                    // The wait dialog opens with ChatPanel2 passed along and is made active before
                    // TradeScreen.startAction runs for the clicked entity.
                    dialog.show(bundle.get("creature_details"), gameScreen.getTable(ChatPanel2.class));
                    gameScreen.setActiveTable(dialog);
                    TradeScreen tradeScreen = gameScreen.getTable(TradeScreen.class);
                    tradeScreen.startAction(entityId, entityName, characterClass, gameScreen.getTable(ChatPanel2.class));
                }
            });
            if (game.getPlatformType() == Application.ApplicationType.Desktop) {
                lblCharClass.addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
            }
        }
        Label lblSlot = new Label("[" + slot + "]", skin);
        lblSlot.setColor(color);

        Label lblMessage = new Label(message, skin);
        lblMessage.setWrap(true);
        // Prefix checks are case-insensitive. On LOOKING_FOR_PARTY, "PT need healer" turns salmon
        // and other text gray. On TRADE, "buy" turns salmon, "Sell sword" gold and anything else
        // gray. Other channels keep the skin's label color.
        if (chatChannel == ChatChannel.LOOKING_FOR_PARTY) {
            if (message.toLowerCase().startsWith("pt")) {
                lblMessage.setColor(Color.SALMON);
            } else {
                lblMessage.setColor(Color.GRAY);
            }
        } else if (chatChannel == ChatChannel.TRADE) {
            if (message.toLowerCase().startsWith("buy")) {
                lblMessage.setColor(Color.SALMON);
            } else if (message.toLowerCase().startsWith("sell")) {
                lblMessage.setColor(Color.GOLD);
            } else {
                lblMessage.setColor(Color.GRAY);
            }
        }

        // This check runs after the channel coloring, so a mention overrides it. For a player
        // named "Ana", the message "hi @ANA" contains "@ana" and turns yellow. The test is a
        // substring match, so "@anabel" matches too.
        Entity playerEntity = game.getGameSession().getPlayerEntity();
        if (playerEntity != null) {
            SpawnComponent playerComponent = game.getMappers().SpawnMapper.get(playerEntity);
            if (playerComponent != null) {
                if (message.toLowerCase().contains("@" + playerComponent.entityName.toLowerCase())) {
                    lblMessage.setColor(Color.YELLOW);
                }
            }
        }

        Table table = new Table();
        table.add(lblTime).top().left();
        if (isTrainer) {
            Image imgStar = new Image(game.getAssetManager().getRegion("star"));
            table.add(imgStar).size(16)
                .padTop(5)
                .top().expandY().fillY().padLeft(5);
        }

        // The helper-status icon and the "H" tag appear only on the HELP channel, so helpers and
        // moderators get no badge elsewhere. DEV and GM icons apply on every channel.
        if ((role == AdminPrivileges.COMMUNITY_HELPER || role == AdminPrivileges.COMMUNITY_MODERATOR) && chatChannel == ChatChannel.HELP) {
            Image imgDev = new Image(game.getAssetManager().getRegion("helper-status"));
            table.add(imgDev).size(16)
                .padTop(5)
                .top().expandY().fillY().padLeft(5);

        } else {
            if (role == AdminPrivileges.DEVELOPER) {
                Image imgDev = new Image(game.getAssetManager().getRegion("dev-status"));
                table.add(imgDev).size(16)
                    .padTop(5)
                    .top().expandY().fillY().padLeft(5);
            } else if (role == AdminPrivileges.GAME_MASTER) {
                Image imgGm = new Image(game.getAssetManager().getRegion("gm-status"));
                table.add(imgGm).size(16)
                    .padTop(5)
                    .top().expandY().fillY().padLeft(5);
            }
        }

        if (role == AdminPrivileges.GAME_MASTER) {
            Label lblGM = new Label("GM", skin);
            lblGM.setColor(Color.YELLOW);
            table.add(lblGM).top().left().padLeft(5);
        } else if (role == AdminPrivileges.DEVELOPER) {
            Label lblDev = new Label("DEV", skin);
            lblDev.setColor(Color.YELLOW);
            table.add(lblDev).top().left().padLeft(5);
        } else if ((role == AdminPrivileges.COMMUNITY_HELPER || role == AdminPrivileges.COMMUNITY_MODERATOR) && chatChannel == ChatChannel.HELP) {
            Label lblDev = new Label("H", skin);
            lblDev.setColor(Color.YELLOW);
            table.add(lblDev).top().left().padLeft(5);
        }

        table.add(lblCharClass).top().left().padLeft(5);
        // The slot tag, shown as "[slot]", appears only when the player-level setting is enabled.
        if (game.getSettings().isShowPlayerLevelsInChat()) {
            table.add(lblSlot).top().left().padLeft(5);
        }
        table.add(lblMessage).top().left().expandX().fillX().padLeft(5);

        addActor(table);
    }

    /**
     * Builds a two-column row in which the timestamp and the text share one color, parsed from
     * colorCode by ColorPalette.
     */
    public void addSystemMessage(String message, String colorCode, ChatChannel chatChannel) {
        Color color = ColorPalette.parseColor(colorCode);

        // Uses the same keyword rules as chat messages, but with no gray fallback. For example, a
        // TRADE system line "hello" keeps its parsed color, while "buy" turns salmon.
        if (chatChannel == ChatChannel.LOOKING_FOR_PARTY) {
            if (message.toLowerCase().startsWith("pt")) {
                color = Color.SALMON;
            }
        } else if (chatChannel == ChatChannel.TRADE) {
            if (message.toLowerCase().startsWith("buy")) {
                color = Color.SALMON;
            } else if (message.toLowerCase().startsWith("sell")) {
                color = Color.GOLD;
            }
        }

        Label lblTime = new Label(timeFormat.format(System.currentTimeMillis()), skin);
        lblTime.setColor(color);

        Label lblMessage = new Label(message, skin);
        lblMessage.setColor(color);
        lblMessage.setWrap(true);

        // No name, badge or click handler is added, so system rows can't open whisper or trade
        // screens.
        Table table = new Table();
        table.add(lblTime).top().left();
        table.add(lblMessage).top().left().expandX().fillX().padLeft(5);

        addActor(table);
    }
}
