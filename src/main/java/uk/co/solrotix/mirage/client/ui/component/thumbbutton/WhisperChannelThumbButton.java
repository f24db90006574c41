/*
 * A chat-channel thumb button for a whisper conversation with one creature, tinted with that
 * creature's vocation colour and showing its appearance drawn over the button. Construction sends
 * a GetAppearanceCallback action for the creature id; load then fills the viewer with four sprite
 * layers and their colours. Clicking makes this creature the chat table's active whisper channel
 * and resets its unread count. The viewer is drawn from drawNumberOfMessages, which first syncs
 * the viewer's bounds to the button.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;
import uk.co.solrotix.mirage.client.ui.ingame.table.chat.ChatGameTable;
import uk.co.solrotix.mirage.shared.component.CreatureAppearanceComponent;
import uk.co.solrotix.mirage.shared.network.action.callback.getappearance.GetAppearanceCallback;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class WhisperChannelThumbButton extends ChatChannelThumbButton
{
    private int creatureId;
    public int getCreatureId()
    {
        return creatureId;
    }

    private AppearanceViewer appearanceViewer;

    public WhisperChannelThumbButton(final MirageGame game, int creatureId, Vocation vocation, Skin skin, final ChatGameTable chatGameTable)
    {
        super(game, ChatChannel.WHISPER_CHAT, skin, chatGameTable);

        this.creatureId = creatureId;
        this.appearanceViewer = new AppearanceViewer();


        // Color's copy constructor keeps the alpha change of 0.5 from altering the shared vocation
        // colour.
        Color tempColor = new Color(vocation.color);
        tempColor.a = 0.5f;

        setPressedColor(vocation.color);
        setColor(Colors.get("faded"), tempColor);
        setSelectedColours(Color.WHITE, vocation.color, vocation.color);

        addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                chatGameTable.setActiveWhisperChannel(creatureId);
                resetUnreadMessages();
            }
        });

        // Until load is called, the viewer has no sprites loaded.
        game.perform(game.newAction(GetAppearanceCallback.class).build(creatureId));
    }

    public void load(MirageGame game, CreatureAppearanceComponent component)
    {
        // Layers are paired by index with the colours below: back and skin use white, which leaves
        // the sprite untinted, while body and head take the creature's colours.
        this.appearanceViewer.load(new int[]{
                component.backSprite,
                component.bodySprite,
                component.skinSprite,
                component.headSprite
        }, new Color[]{
                Color.WHITE,
                component.bodyColour.getColor(),
                Color.WHITE,
                component.headColour.getColor()
        }, game.getAssetController());
    }

    @Override
    public void drawNumberOfMessages(Batch batch, float parentAlpha)
    {
        // Called on each draw so the viewer follows the button when it moves or resizes; the check
        // in layout keeps this cheap.
        layout();
        // Drawn before the parent's drawing so the message count ends up on top of the appearance.
        appearanceViewer.draw(batch, parentAlpha);

        super.drawNumberOfMessages(batch, parentAlpha);
    }

    @Override
    public void layout()
    {
        // The viewer is updated only when the position or size changes.
        if(getX() != appearanceViewer.getX() || getY() != appearanceViewer.getY()
                || getWidth() != appearanceViewer.getWidth() || getHeight() != appearanceViewer.getHeight())
        {
            appearanceViewer.setPosition(getX(), getY());
            appearanceViewer.setSize(getWidth(), getHeight());
        }
    }
}
