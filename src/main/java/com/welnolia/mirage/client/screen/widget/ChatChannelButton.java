/*
 * Builds one clickable row for a chat channel: a 32-pixel channel icon, the channel name in the
 * channel's colour, and a description that takes the remaining width. A click becomes a
 * ChangeEvent fired on the row, so callers can listen with a ChangeListener as they would for a
 * standard button.
 */
package com.welnolia.mirage.client.screen.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.type.ChatChannel;

public class ChatChannelButton extends Table {
    
    public ChatChannelButton(Skin skin, ChatChannel channel, GameController gameController) {
        super(skin);
        this.setBackground("square-button");
        setTouchable(Touchable.enabled);
        ClickListener clickListener = new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                // The event comes from the shared pool and goes back to it once `fire` returns, so
                // listeners must not keep a reference to it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ChatChannelButton.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        };
        addListener(clickListener);
        
        Image image = new Image(gameController.getAssetController().getChatSprite(channel));
        this.add(image).size(32).padLeft(10);
        
        Label label = new Label(channel.name, skin);
        label.setColor(channel.color);
        // A fixed name width keeps descriptions lined up when several channel rows are stacked in
        // one list.
        this.add(label).width(100).padLeft(20).fillY().expandY();
        // The variable is reused for the description. The name label is already in the table, so
        // the row keeps both.
        label = new Label(channel.description, skin);
        this.add(label).expandX().fillX().fillY().expandY();
        
    }
}
