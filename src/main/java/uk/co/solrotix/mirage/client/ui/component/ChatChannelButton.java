/*
 * Table that behaves as a button for one chat channel: a click fires a ChangeEvent so
 * ChangeListeners added by the owner can react, and the row shows the channel's sprite, its
 * coloured name and its description.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;

public class ChatChannelButton extends Table {

    public ChatChannelButton(Skin pSkin, ChatChannel pChatChannel, MirageGame pMirageGame) {
        super(pSkin);

        setBackground("square-button");
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The event comes from a shared pool and is returned right after firing, so
                // listeners must not keep a reference to it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(changeEvent);
                Pools.free(changeEvent);
            }
        });
        // add respective chat sprite
        add(new Image(pMirageGame.getAssetController().getChatSprite(pChatChannel))).size(32f).padLeft(10f);
        // add channel name
        Label labelName = new Label(pChatChannel.name, pSkin);
        labelName.setColor(pChatChannel.color);
        // Every button gets the same fixed 110 width for its name column, and the description cell
        // takes the remaining width.
        add(labelName).width(110f).padLeft(20f).fillY().expandY();
        // add channel description
        add(new Label(pChatChannel.description, pSkin)).expandX().fillX().fillY().expandY();

    }


}
