/*
 * Clickable row for one friend, showing an online indicator and the hero name coloured by
 * vocation. A click fires a pooled ChangeEvent for the owner's ChangeListeners. setOnline, first
 * called from the constructor, swaps the indicator style and the green or white tint and records
 * the state that isOnline reports.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.shared.network.dto.domain.FriendDTO;

public class FriendButton extends Table {

    /**
     * Mirrors the last setOnline value; it starts from the DTO but is never written back to it.
     */
    private boolean online;
    private FriendDTO friendDTO;
    private ThumbButton onlineOfflineButton;

    public FriendButton(Skin pSkin, FriendDTO pFriendDTO, MirageGame pMirageGame) {
        super(pSkin);
        friendDTO = pFriendDTO;
        setBackground("square-button");
        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                // The pooled event is freed right after firing, so listeners must not hold on to
                // it.
                fire(changeEvent);
                Pools.free(changeEvent);
            }
        });
        // add online/offline button
        onlineOfflineButton = new ThumbButton(pSkin);
        onlineOfflineButton.setPressedColor(Color.WHITE);
        add(onlineOfflineButton).size(32f).padLeft(10f);
        // add hero name
        Label labelHeroName = new Label(pFriendDTO.getFriendHeroName(), pSkin);
        labelHeroName.setColor(pFriendDTO.getFriendVocation().color);
        add(labelHeroName).expandX().fillX().fillY().expandY().padLeft(10f);

        // Must run after the indicator button is created, since setOnline restyles it; this
        // applies the initial style from the DTO.
        setOnline(pFriendDTO.isOnline());

    }

    public void setOnline(boolean pOnline) {
        online = pOnline;
        if (pOnline) {
            // The skin must define ThumbButtonStyle entries named online-indicator and
            // offline-indicator, otherwise the skin lookup throws.
            onlineOfflineButton.setStyle(getSkin().get("online-indicator", ThumbButton.ThumbButtonStyle.class));
            onlineOfflineButton.setColor(Color.GREEN, Color.GREEN);
            // Tints the row's own background green; child actors keep their own colours.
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
