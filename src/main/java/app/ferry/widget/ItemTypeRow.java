/*
 * Builds a clickable row for one chat channel, showing its icon, its name in the channel's colour
 * and its description. A click is turned into a ChangeEvent fired on the row, so containing code
 * can react with an ordinary ChangeListener. On desktop the row also gets a hand-cursor hover
 * listener.
 */
package app.ferry.widget;

import app.ClientGame;
import app.item.type.ChatChannel;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import calterio.CursorHoverListener;

public class ItemTypeRow extends Table {

    public ItemTypeRow(Skin skin, ChatChannel channel, ClientGame platform) {
        super(skin);
        setBackground("square-button");
        setTouchable(Touchable.enabled);

        if (platform.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }

        addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The event is borrowed from a pool and returned as soon as fire returns, so
                // listeners must not keep a reference to it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ItemTypeRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });
        add(new Image(platform.getAssetManager().getChatRegion(channel))).size(32f).padLeft(10f);

        Label labelLabel = new Label(channel.name, skin);
        labelLabel.setColor(channel.color);
        // The fixed 110 width keeps the name column the same size in every row, and the
        // description cell after it takes the remaining width.
        add(labelLabel).width(110).padLeft(20).fillY().expandY();

        add(new Label(channel.description, skin)).expandX().fillX().fillY().expandY();
    }
}
