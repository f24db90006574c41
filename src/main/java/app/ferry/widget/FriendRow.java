/*
 * Builds a clickable row for one TownBuilding that shows a ThumbButton status indicator and the
 * building's name, tinted by its kind. Clicks are re-fired as a ChangeEvent on the row. setOnline
 * swaps the indicator's style and colours between an online and an offline look, and the
 * constructor seeds that state from isOpen.
 */
package app.ferry.widget;

import app.ClientGame;
import app.dto.TownBuilding;
import client.visuals.ColorPalette;
import calterio.CursorHoverListener;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public class FriendRow extends Table {

    private ThumbButton thumbButton;
    private TownBuilding model;

    /**
     * Mirrors the last value passed to setOnline, which is the only place that writes it.
     */
    private boolean online;

    public FriendRow(Skin skin, TownBuilding model, ClientGame services) {
        super(skin);

        this.model = model;

        setBackground("square-button");
        setTouchable(Touchable.enabled);
        if (services.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }
        // The pooled event is freed right after the synchronous fire, so handlers must not hold on
        // to it.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                FriendRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        thumbButton = new ThumbButton(services, skin);
        thumbButton.setPressedColor(Color.WHITE);
        add(thumbButton).size(32).padLeft(10);

        Label label = new Label(model.getName(), skin);
        label.setColor(ColorPalette.getEnumColor(model.getKind()));
        add(label).expandX().fillX().fillY().expandY().padLeft(10);

        // Must come after thumbButton is created, since setOnline restyles it; calling it earlier
        // would dereference a null field.
        setOnline(model.isOpen());
    }

    public boolean isOnline() {
        return online;
    }

    public TownBuilding getModel() {
        return model;
    }

    /**
     * Restyles the existing indicator in place rather than rebuilding the row, so it can be called
     * again whenever the state changes; both branches set the style, the button colours and the
     * row colour, so a switch either way overwrites all three.
     */
    public void setOnline(boolean online) {
        this.online = online;

        if (online) {
            thumbButton.setStyle(getSkin().get("online-indicator", ThumbButton.ThumbButtonStyle.class));
            thumbButton.setNormalAndBackgroundColors(Color.GREEN, Color.GREEN);
            setColor(Color.GREEN);
        } else {
            thumbButton.setStyle(getSkin().get("offline-indicator", ThumbButton.ThumbButtonStyle.class));
            thumbButton.setNormalAndBackgroundColors(Color.WHITE, Color.WHITE);
            setColor(Color.WHITE);
        }
    }

}
