/*
 * A chat-channel thumb button for one whisper partner, keyed by creature id. It tints itself with
 * the partner's vocation colour and draws the partner's appearance on top. Construction sends an
 * appearance request through the game connection, and the runnable handed to that callback loads
 * the sprite layers into an AppearanceViewer. Clicking makes the chat table switch to this
 * partner's whisper channel and clears the unread count. Each draw renders the button, re-syncs
 * the viewer's bounds to the button's, then draws the viewer over it.
 */
package com.welnolia.mirage.client.screen.widget.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureAppearanceComponent;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.GetAppearanceCallback;
import com.welnolia.mirage.client.screen.ingame.table.chat.AndroidChatTable;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;
import com.welnolia.mirage.client.type.ChatChannel;
import com.welnolia.mirage.client.type.Vocation;

public class WhisperChannelThumbButton extends ChatChannelThumbButton {

    private int creatureId;
    private AppearanceViewer appearanceViewer;

    private GetAppearanceCallback getAppearanceCallback;

    public WhisperChannelThumbButton(final GameController gameController, final int creatureId, Vocation vocation, Skin skin, final AndroidChatTable androidChatTable) {
        super(gameController, ChatChannel.WHISPER_CHAT, skin, androidChatTable);

        this.creatureId = creatureId;

        this.appearanceViewer = new AppearanceViewer();

        // Copy the vocation colour before halving its alpha, so the shared vocation colour itself
        // keeps full opacity for the pressed and selected states.
        Color fadedColor = new Color(vocation.color);
        fadedColor.a = 0.5f;
        setPressedColor(vocation.color);
        setColor(Colors.get("faded"), fadedColor);
        setSelectedColours(Color.WHITE, vocation.color, vocation.color);

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                androidChatTable.setActiveWhisperChannel(creatureId);
                resetUnreadMessages();
            }
        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                CreatureAppearanceComponent appearanceComp = getAppearanceCallback.creatureAppearanceComp;
                appearanceViewer.load(
                        new int[] {appearanceComp.backSprite, appearanceComp.bodySprite, appearanceComp.skinSprite, appearanceComp.headSprite},
                        new Color[] {Color.WHITE, appearanceComp.bodyColour.getColor(), Color.WHITE, appearanceComp.headColour.getColor()},
                        gameController.getAssetController());
            }
        };

        // The callback is fetched from the connection, bound to this creature id and the loader
        // runnable, and only then sent.
        getAppearanceCallback = gameController.getConnection().getCallback(GetAppearanceCallback.class).load(creatureId ,runnable);
        getAppearanceCallback.send();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Calling layout on every draw keeps the viewer over the button even when no layout pass
        // has run after a move or resize.
        layout();

        appearanceViewer.draw(batch, parentAlpha);
    }

    @Override
    public void layout() {
        // A change of position or size triggers this.
        if (this.getX() != appearanceViewer.getX() || this.getY() != appearanceViewer.getY()
                || this.getWidth() != appearanceViewer.getWidth() || this.getHeight() != appearanceViewer.getHeight()) {
            // The setters run only when at least one of x, y, width or height differs, so frames
            // with unchanged bounds skip them.
            appearanceViewer.setPosition(this.getX(), this.getY());
            appearanceViewer.setSize(this.getWidth(), this.getHeight());
        }
    }

    public int getCreatureId() {
        return creatureId;
    }
}
