/*
 * Builds a clickable row showing a ScrollId's icon, label and value, with the value right-aligned;
 * clicks are re-fired as a ChangeEvent on the row, and on desktop a hand cursor appears on hover.
 */
package app.ferry.widget;

import app.ClientGame;
import app.item.type.ScrollId;
import calterio.CursorHoverListener;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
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

public class ItemStatRow extends Table {

    public ItemStatRow(Skin skin, ScrollId index, ClientGame services) {
        super(skin);

        setBackground("square-button");
        setTouchable(Touchable.enabled);
        if (services.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }
        // The event is obtained from a pool and returned to it around a synchronous fire, so
        // handlers must not keep it.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ItemStatRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        add(new Image(services.getAssetManager().getRegion(index.getIcon()))).size(32).padLeft(10);
        add(new Label(index.getLabel(), skin)).padLeft(10).fillY().expandY();

        Label valueLabel = new Label(index.getValue(), skin);
        // Color.add changes its receiver, so PINK is copied first; adding straight to Color.PINK
        // would alter the shared constant for every user.
        valueLabel.setColor(new Color(Color.PINK).add(Color.GREEN));
        // expandX lets this cell absorb the spare width, so the value sits at the right edge.
        add(valueLabel).padLeft(10).expandX().fillY().expandY().right().padRight(10);
    }

}
