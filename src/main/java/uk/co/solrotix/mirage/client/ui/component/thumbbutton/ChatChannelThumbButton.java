/*
 * A button for one chat channel that counts unread messages and draws the count and the whisper
 * and mention marks over itself each frame. The count and marks change only from outside, through
 * incrementUnreadMessages and the two setters, and resetUnreadMessages clears all three. For every
 * channel except whisper, the ChangeListener added here makes the channel active in the
 * ChatGameTable and then resets the count.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatGameTable;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

/**
 * Chat channel button showing the channel's icon and, while the channel is not active, how many
 * messages arrived in it. A whisper noticed in the channel is marked "w", an @mention "@".
 */
public class ChatChannelThumbButton extends ThumbButton
{
    /**
     * Fixed at construction and exposed through getChannel.
     */
    private ChatChannel channel;
    protected ChatGameTable chatGameTable;

    private boolean hasWhisper;
    private boolean hasMention;
    /**
     * Grows by one on each increment with no limit of its own; only the displayed value is capped.
     */
    private int numberOfUnreadMessages;
    /**
     * Taken from the asset controller. Its scale is changed and put back inside
     * drawNumberOfMessages.
     */
    private BitmapFont font;
    /**
     * Reused every frame to measure text so the count and the whisper mark can be right-aligned.
     */
    private GlyphLayout glyphLayout;

    public ChatChannelThumbButton(final MirageGame game, ChatChannel chatChannel, Skin skin, final ChatGameTable chatGameTable)
    {
        super(skin);

        this.channel = chatChannel;
        this.chatGameTable = chatGameTable;

        setStyle(new ThumbButtonStyle(skin.getDrawable("square-button"),
                new TextureRegionDrawable(game.getAssetController().getChatSprite(chatChannel)),
                skin.getDrawable("square-button-selection")));

        // Copied so that halving alpha leaves the shared channel colour unchanged.
        Color tempColor = new Color(chatChannel.color);
        tempColor.a = 0.5f;

        setPressedColor(chatChannel.color);
        setColor(Colors.get("faded"), tempColor);
        setSelectedColours(Color.WHITE, chatChannel.color, chatChannel.color);

        font = game.getAssetController().getMapTextFont();
        glyphLayout = new GlyphLayout();

        // Whisper buttons add their own listener, which picks the whisper partner instead.
        if (chatChannel != ChatChannel.WHISPER_CHAT)
        {
            addListener(new ChangeListener()
            {
                @Override
                public void changed(ChangeEvent event, Actor actor)
                {
                    chatGameTable.setActiveChannel(channel, true);
                    // The count is cleared only after the channel has been made active.
                    resetUnreadMessages();
                }
            });
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        drawNumberOfMessages(batch, parentAlpha);
    }

    /**
     * Draws the unread count in the bottom-right corner, capped at 99, and the whisper and mention
     * marks along the top edge. Nothing is drawn while the count is zero.
     */
    public void drawNumberOfMessages(Batch batch, float parentAlpha)
    {
        if (numberOfUnreadMessages <= 0)
        {
            return;
        }

        float x = getX();
        float y = getY();
        float width = getWidth();

        // Saved so that the 2x scale set below does not carry over to other text drawn with this
        // font.
        float oldScaleX = font.getScaleX();
        float oldScaleY = font.getScaleY();

        // For example, 150 unread draws "99" and 7 draws "7".
        String numberOfMessages = String.valueOf(Math.min(99, numberOfUnreadMessages));
        font.getData().setScale(2f, 2f);
        glyphLayout.setText(font, numberOfMessages);
        // The count takes the colour returned by getSelectionBoxColor.
        font.setColor(getSelectionBoxColor());
        // The measured width is subtracted so the digits end at the right edge; y is set to the
        // text height plus 2 above the bottom edge.
        font.draw(batch, numberOfMessages, x + width - glyphLayout.width, glyphLayout.height + y + 2);

        if (hasWhisper)
        {
            glyphLayout.setText(font, "w");
            font.setColor(Color.GREEN);
            // Placed 4 above the top edge and right-aligned like the count; the mention mark below
            // goes at the left edge instead.
            font.draw(batch, "w", x + width - glyphLayout.width, getHeight() + y + 4);
        }

        if (hasMention)
        {
            glyphLayout.setText(font, "@");
            font.setColor(Color.ORANGE);
            font.draw(batch, "@", x, getHeight() + y + 4);
        }

        // Only the scale is restored; the font keeps the last colour set here.
        font.getData().setScale(oldScaleX, oldScaleY);
    }

    public ChatChannel getChannel()
    {
        return channel;
    }

    public void incrementUnreadMessages()
    {
        ++numberOfUnreadMessages;
    }

    /**
     * Clears the count together with the whisper and mention marks.
     */
    public void resetUnreadMessages()
    {
        numberOfUnreadMessages = 0;
        hasWhisper = false;
        hasMention = false;
    }

    public void setHasWhisper(boolean hasWhisper)
    {
        this.hasWhisper = hasWhisper;
    }

    public void setHasMention(boolean hasMention)
    {
        this.hasMention = hasMention;
    }
}
