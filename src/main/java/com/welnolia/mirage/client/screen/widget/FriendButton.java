/*
 * Builds one clickable row for a friend: an online or offline indicator and the friend's hero
 * name, coloured by vocation. A click fires a ChangeEvent on the row for ChangeListeners.
 * `setOnline` restyles the indicator and recolours the row, and the constructor calls it last to
 * show the state taken from the DTO. The flag it records can be read back with `isOnline`.
 */
package com.welnolia.mirage.client.screen.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.hero.FriendDTO;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;

public class FriendButton extends Table {
    
    /**
     * Its style is replaced on every `setOnline` call, so the style it gets in the constructor is
     * never the one shown.
     */
    private ThumbButton onlineOfflineButton;
    private boolean online;
    private FriendDTO friendDTO;
    
    public FriendButton(Skin skin, FriendDTO friendDTO, GameController gameController) {
        super(skin);
        this.friendDTO = friendDTO;
        this.setBackground("square-button");
        setTouchable(Touchable.enabled);
        ClickListener clickListener = new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                // The event is taken from the pool and returned once `fire` has delivered it, so
                // listeners must not hold on to it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                FriendButton.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        };
        addListener(clickListener);
        
        onlineOfflineButton = new ThumbButton(skin);
        onlineOfflineButton.setPressedColor(Color.WHITE);
        this.add(onlineOfflineButton).size(32).padLeft(10);
        
        Label label = new Label(friendDTO.getFriendHeroName(), skin);
        label.setColor(friendDTO.getFriendVocation().color);
        this.add(label).expandX().fillX().fillY().expandY().padLeft(10);
        // Must run after the indicator exists and the skin is set, because `setOnline` uses both.
        setOnline(friendDTO.isOnline());
    }
    
    /**
     * Swaps the indicator between the skin styles "online-indicator" and "offline-indicator" and
     * tints it green or white. It also sets the table's own colour, which its background is drawn
     * with. The named styles must exist in the skin or the lookup fails.
     */
    public void setOnline(boolean online) {
        this.online = online;
        if(online) {
            onlineOfflineButton.setStyle(getSkin().get("online-indicator", ThumbButton.ThumbButtonStyle.class));
            onlineOfflineButton.setColor(Color.GREEN, Color.GREEN);
            setColor(Color.GREEN);
        } else {
            onlineOfflineButton.setStyle(getSkin().get("offline-indicator", ThumbButton.ThumbButtonStyle.class));
            onlineOfflineButton.setColor(Color.WHITE, Color.WHITE);
            setColor(Color.WHITE);
        }
    }
    
    public FriendDTO getFriendDTO() {
        return friendDTO;
    }
    
    public boolean isOnline() {
        return online;
    }
}
