/*
 * Desktop layout of the chat panel: a scrollable column of channel buttons on the left and a
 * content table showing one channel's log on the right. The button set and the channel maps live
 * in ChatPanel2. Every override that adds or removes a channel or whisper calls the superclass
 * first and then rebuildList, so the column mirrors the button group. setMarked and
 * removeWhisperButton select a button and swap the active log into contentTable. setup must run
 * before any of these, since it creates contentTable and the add button.
 */
package chatpanel;

import app.ClientGame;
import app.chat.ChatLogTable;
import app.chat.ChatPanel2;
import app.chat.DrawableDefaults;

import app.assets.GameAssetManager;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.ui.hud.ItemSlotButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.ui.chat.ChatHud;

import app.item.type.CharacterClass;
import app.item.type.AdminPrivileges;
import app.item.type.ChatChannel;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.UnreadThumbButton;

@Slf4j
public class DesktopChatPanel extends ChatPanel2 {

    /**
     * Created by rebuildList rather than setup, wrapped by the ScrollPane once setup builds it,
     * and reused on every rebuild.
     */
    private Table channelTable;
    /**
     * Set in setup after the first channel is added; each later rebuild puts it last in the
     * column.
     */
    private ThumbButton addButton;
    /**
     * Holds only the active channel's log; setMarked and removeWhisperButton clear it and add the
     * new one.
     */
    private Table contentTable;

    public DesktopChatPanel(Stage stage, GameScreen screen, ClientGame context)
    {
        super(stage, screen, context);
    }

    /**
     * Rebuilds the column of channel buttons, ending with the add button.
     */
    private void rebuildList() {

        // The first button gets no top padding, so the 5f gap appears only between buttons.
        boolean first = true;

        // Created lazily on the first call; addChannel in setup reaches this before the ScrollPane
        // is built.
        if (channelTable == null) {
            channelTable = new Table();
            channelTable.pad(5f).padRight(6f).padTop(4f).top();
        }

        // Cleared before re-adding so repeated rebuilds do not duplicate buttons.
        channelTable.clear();

        for (final UnreadThumbButton button : buttons.getButtons()) {
            if (first) {
                // Every button gets the same 40 by 40 cell, so the column width stays fixed.
                channelTable.add(button).size(40f).row();
                first = false;
            } else {
                channelTable.add(button).size(40f).padTop(5f).row();
            }
        }

        // The add button is always the last row.
        channelTable.add(addButton).size(40f).padTop(5f).row();
    }

    @Override
    protected void attach(Stage stage) {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void getActionId() {

    }

    @Override
    public void refresh() {
        // Delegates to the chat HUD's toggleChatIfEnabled and leaves this panel's own layout
        // untouched.
        GameScreen screen = this.screen;
        // The table registered under KeyEventRouter.class is expected to be the ChatHud; any other
        // type fails the cast.
        ChatHud ct = (ChatHud) screen.getTable(KeyEventRouter.class);

        ct.toggleChatIfEnabled();
    }

    @Override
    public void openWhisper(int whisperId, String whisperName, CharacterClass characterClass, AdminPrivileges characterType)
    {
        super.openWhisper(whisperId, whisperName, characterClass, characterType);
        // The superclass changes the button set first, then the column is rebuilt to match.
        rebuildList();
    }

    @Override
    public void removeWhisper(int characterId)
    {
        super.removeWhisper(characterId);
        rebuildList();
    }

    @Override
    public void updateButtons() {

        // Only the logs are laid out again; the button column is left as it is, since rebuildList
        // handles that.
        for (ChatLogTable panel : channels.values()) {
            panel.refreshLayout(true);
        }
    }

    @Override
    public boolean onKeyDown(int keycode)
    {
        // Tab for cycle through channels
        if (keycode == Input.Keys.TAB) {
            // Shift+Tab cycles backwards. Either key is handled, and Tab is reported as consumed.
            if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) ||
                    Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
                buttons.selectPrevious();
            } else {
                buttons.selectNext();
            }

            return true;
        }

        // Other keys return false, so the event goes on to other input handlers.
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame context)
    {
        super.setup(stage, skin, screen, bundle, assetManager, context);

        setBackground("translucent-pane-borderless");
        setFillParent(false);

        contentTable = new Table();

        // This first rebuild runs while addButton is still unset.
        addChannel(ChatChannel.MAP);

        // Selecting the first button needs at least one, which the MAP channel added just above
        // provides.
        buttons.selectFirst();

        // Add Button
        addButton = new ThumbButton("channels-add", context, skin);
        addButton.setColor(Colors.get("faded"));
        addButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeListener.ChangeEvent ev, final Actor a) {
                // The add button only opens the table registered under DrawableDefaults; it adds
                // no channel itself.
                screen.setActiveTable(screen.getTable(DrawableDefaults.class));
            }
        });

        // Rebuilt again now that addButton exists, so the column ends with it.
        rebuildList();

        ScrollPane scroller = new ScrollPane(channelTable);
        // Only vertical scrolling, so the fixed-width column never scrolls sideways.
        scroller.setScrollingDisabled(true, false);

        Table buttonColumn = new Table(this.skin);
        buttonColumn.setBackground("translucent-pane-right-border");
        buttonColumn.add(scroller).expandY().fillY();

        // Added before contentTable, so the column sits at the left and the log takes the rest of
        // the width through expand and fill.
        add(buttonColumn).expandY().fillY();
        add(contentTable).expand().fill().padLeft(5f);
    }

    @Override
    public void setMarked(ChatChannel channel, boolean clearUnread)
    {
        // An unknown channel is ignored and the active view stays unchanged.
        if (!channels.containsKey(channel)) {
            return;
        }

        // Without clearUnread, the first button of this channel type is selected in the group
        // and reset.
        if (!clearUnread) {

            // Stays null when no button of this type exists; the view is still switched below.
            UnreadThumbButton button = null;

            for (final UnreadThumbButton btn : buttons.getButtons()) {

                if (btn.getType() != channel) {
                    continue;
                }

                button = btn;
                break;
            }

            if (button != null) {
                buttons.setSelectedButton(button);
                button.reset();
            }
        }

        // Runs for both values of clearUnread; with clearUnread true, the button group's selection
        // and unread state are left untouched.
        activeChannel = channels.get(channel);

        contentTable.clear();
        contentTable.add(activeChannel).expand().fill();

        // Layout runs before refreshLayout so the newly added view already has its size.
        invalidate();
        layout();

        activeChannel.refreshLayout(true);
    }

    @Override
    public void removeWhisperButton(Integer whisperId)
    {
        // An unknown whisper id returns before anything changes, so the current view stays.
        if (!whisperChannels.containsKey(whisperId)) {
            return;
        }

        UnreadThumbButton button = null;

        for (final UnreadThumbButton btn : buttons.getButtons()) {

            // Non-whisper buttons are skipped before the cast, so only whisper buttons need to be
            // ItemSlotButtons.
            if (!btn.getType().equals(ChatChannel.WHISPER_CHAT)) {
                continue;
            }

            // Whisper buttons must be ItemSlotButtons whose slot holds the whisper id.
            if (((ItemSlotButton) btn).getSlot() != whisperId) {
                continue;
            }

            button = btn;
            break;
        }

        if (button != null) {
            buttons.setSelectedButton(button);
            button.reset();
        }

        // Whether or not a button was found, the whisper's view becomes the active one.
        activeChannel = whisperChannels.get(whisperId);

        contentTable.clear();
        contentTable.add(activeChannel).expand().fill();

        invalidate();
        layout();

        activeChannel.refreshLayout(true);
    }

    @Override
    public void addChannel(ChatChannel channel)
    {
        super.addChannel(channel);
        // Rebuilt after the superclass call, so the new button is already in the group; during
        // setup this is the first call and creates channelTable.
        rebuildList();
    }

    @Override
    public void removeChannel(ChatChannel channel)
    {
        super.removeChannel(channel);
        // The removed channel's button leaves the column only through this rebuild.
        rebuildList();
    }
}
