package chatpanel;

import app.ClientGame;
import app.assets.GameAssetManager;
import app.chat.ChatPanel2;
import app.chat.DrawableDefaults;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.item.type.ChatChannel;
import app.ui.chat.ChatHud;
import app.ui.hud.ItemSlotButton;
import client.visuals.ColorPalette;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.UnreadThumbButton;

/**
 * Desktop chat panel: a vertically scrolling column of channel buttons on the left, and the active
 * channel filling the rest. It is not shown on its own but sits inside the desktop HUD, which
 * holds the chat input.
 */
public class DesktopChatPanel extends ChatPanel2 {

    private Table chatButtonTable;
    private ThumbButton channelButton;
    private Table activeChatTable;

    public DesktopChatPanel(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager manager, ClientGame game) {
        super.setup(stage, skin, screen, bundle, manager, game);

        setBackground("translucent-pane-borderless");

        // The panel is placed inside the HUD rather than filling the stage.
        setFillParent(false);

        // Created before any channel is added, because setMarked puts the chosen channel into
        // this table.
        activeChatTable = new Table();

        channelButton = new ThumbButton("channels-add", game, skin);
        channelButton.setColor(ColorPalette.getNamedColor("faded"));
        channelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.setActiveTable(screen.getTable(DrawableDefaults.class));
            }
        });

        chatButtonTable = new Table();
        chatButtonTable.pad(5f).padRight(6f).padTop(4f).top();

        addChannel(ChatChannel.MAP);
        setMarked(ChatChannel.MAP, true);

        ScrollPane scrollPane = new ScrollPane(chatButtonTable);
        // Only vertical scrolling, so a long channel list never widens the button column.
        scrollPane.setScrollingDisabled(true, false);

        Table buttonTableHolder = new Table(skin);
        buttonTableHolder.setBackground("translucent-pane-right-border");
        buttonTableHolder.add(scrollPane).expandY().fillY();

        add(buttonTableHolder).expandY().fillY();

        add(activeChatTable).expand().fill().padLeft(5f);
    }

    /**
     * Clears and re-adds every channel button in group order, each 40x40 with a 5px gap between
     * them. The add-channel button always goes last.
     */
    private void recalculateChatButtons() {
        chatButtonTable.clear();

        boolean first = true;
        for (UnreadThumbButton chatBtn : buttons.getButtons()) {
            if (first) {
                chatButtonTable.add(chatBtn).size(40f).row();
                first = false;
            } else {
                chatButtonTable.add(chatBtn).size(40f).padTop(5f).row();
            }
        }
        chatButtonTable.add(channelButton).size(40f).padTop(5f).row();
    }

    /**
     * The chat input belongs to the HUD, so this opens or closes it there.
     */
    @Override
    public void refresh() {
        ((ChatHud) screen.getTable(KeyEventRouter.class)).toggleChatIfEnabled();
    }

    @Override
    public void updateButtons() {
        recalculateChatButtons();

        // This can be called before any channel is shown.
        if (activeChannel == null) {
            return;
        }

        activeChannel.refreshLayout(true);
    }

    @Override
    public void addChannel(ChatChannel channel) {
        super.addChannel(channel);

        recalculateChatButtons();
    }

    @Override
    public void removeChannel(ChatChannel channel) {
        super.removeChannel(channel);

        recalculateChatButtons();
    }

    @Override
    public void removeWhisper(int whisperId) {
        super.removeWhisper(whisperId);

        recalculateChatButtons();
    }

    /**
     * Shows the channel. Unregistered channels are ignored. Unless the change comes from the
     * channel's own button, the button is selected here and its unread count reset.
     */
    @Override
    public void setMarked(ChatChannel channel, boolean focus) {
        if (!channels.containsKey(channel)) {
            return;
        }

        if (!focus) {
            for (UnreadThumbButton chatBtn : buttons.getButtons()) {
                if (chatBtn.getType() == channel) {
                    buttons.setSelectedButton(chatBtn);
                    chatBtn.reset();
                    break;
                }
            }
        }

        activeChannel = channels.get(channel);

        activeChatTable.clear();
        activeChatTable.add(activeChannel).expand().fill();

        // Layout runs before refreshLayout so the newly inserted channel already has its size.
        invalidate();
        layout();

        activeChannel.refreshLayout(true);
    }

    /**
     * Shows the whisper with the given player. Unknown whisper ids are ignored.
     */
    @Override
    public void removeWhisperButton(Integer targetId) {
        if (!whisperChannels.containsKey(targetId)) {
            return;
        }

        for (UnreadThumbButton chatBtn : buttons.getButtons()) {
            if (chatBtn.getType() == ChatChannel.WHISPER_CHAT && ((ItemSlotButton) chatBtn).getSlot() == targetId) {
                buttons.setSelectedButton(chatBtn);
                chatBtn.reset();
                break;
            }
        }

        activeChannel = whisperChannels.get(targetId);

        activeChatTable.clear();
        activeChatTable.add(activeChannel).expand().fill();

        invalidate();
        layout();

        activeChannel.refreshLayout(true);
    }

    /**
     * Tab cycles channels forward and Shift+Tab cycles them backward. Any other key returns false
     * so it can be handled elsewhere.
     */
    @Override
    public boolean onKeyDown(int keyCode) {
        if (keyCode == Input.Keys.TAB) {
            if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
                buttons.selectPrevious();
            } else {
                buttons.selectNext();
            }
            return true;
        }

        return false;
    }

    /**
     * Leaving the chat hands the keys back to the HUD.
     */
    @Override
    public void getActionId() {
        screen.setActiveTable(screen.getTable(KeyEventRouter.class));
    }

    @Override
    protected void attach(Stage stage) {
    }

    @Override
    public void resize(int width, int height) {
    }
}
