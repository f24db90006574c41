/*
 * Channel picker shown as a screen table: setup fills a vertically scrolling list with one row per
 * chat channel the player may open, followed by a close button. Choosing a row adds that channel
 * to the ChatPanel2 table, clears its mark, and then calls getActionId to make ChatPanel2 the
 * active table again. The close button only switches back. Key presses are not consumed here, and
 * the event, resize and attach hooks do nothing.
 */
package app.chat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.ferry.widget.ItemTypeRow;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.item.type.ChatChannel;

import game.util.EventManager;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public class DrawableDefaults extends GameTable {

    public DrawableDefaults(final Stage stage, final GameScreen screen, final ClientGame context) {
        super(stage, screen, context);

        setBackground("translucent-pane-borderless");
        pad(10);
    }

    // Switches back to the chat panel.
    @Override
    public void getActionId() {
        screen.setActiveTable(screen.getTable(ChatPanel2.class));
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Returning false leaves every key press to other handlers.
        return false;
    }

    @Override
    protected void setup(
            final Stage stage, final Skin skin, final GameScreen screen,
            final I18NBundle bundle, final GameAssetManager assets, final ClientGame context) {

        final Table table = new Table();
        table.top();

        final ScrollPane pane = new ScrollPane(table);
        // Only vertical scrolling is enabled, so the rows keep the width of the pane.
        pane.setScrollingDisabled(true, false);

        add(pane).expandY().fillY().expandX().fillX();

        for (final ChatChannel channel : ChatChannel.values()) {

            // Skips SYSTEM, channels with no access level, and channels whose level ordinal is
            // above the player's privilege ordinal. For example, with a player ordinal of 1,
            // channels at 0 or 1 are listed and a channel at 2 is hidden, so this depends on the
            // enum's declaration order.
            if (channel.accessLevel == null
                    || channel.accessLevel.ordinal() > game.getPlayerData().getAdminPrivileges().ordinal()
                    || channel == ChatChannel.SYSTEM) {
                continue;
            }

            final ItemTypeRow button = new ItemTypeRow(skin, channel, game);
            button.setColor(channel.color);
            button.addListener(new ChangeListener() {
                @Override
                public void changed(final ChangeEvent changeEvent, final Actor actor) {
                    final ChatPanel2 textPanel = screen.getTable(ChatPanel2.class);
                    textPanel.addChannel(channel);
                    // The mark is cleared right after the channel is added, so the newly opened
                    // channel does not start flagged.
                    textPanel.setMarked(channel, false);

                    getActionId();
                }
            });

            table.add(button).expandX().fillX().padBottom(10);
            table.row();
        }

        final ThumbButton close = new ThumbButton("close", context, skin);
        close.setPressedColor(Color.RED);
        close.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent changeEvent, final Actor actor) {
                getActionId();
            }
        });

        // Starts a new row so the close button sits below the scroll pane, aligned to the right.
        row();
        add(close).right().size(64).padTop(10);
    }

    @Override
    protected void bindEvents(final EventManager eventManager, final GameScreen screen, final ClientGame context) {
    }

    @Override
    public void resize(final int width, final int height) {
    }

    @Override
    protected void attach(final Stage stage) {
    }
}
