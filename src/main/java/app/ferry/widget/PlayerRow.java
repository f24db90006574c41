/*
 * Builds a clickable row for one enchanter service, showing its label, level, gold amount with
 * blueprint name, and the blueprint icon. A click is re-fired on the row as a pooled ChangeEvent.
 * The service is kept in a field with a getter so the handler can read which one was chosen. The
 * level text starts green and turns red when the service's level is above the player's current
 * level.
 */
package app.ferry.widget;

import app.ClientGame;
import app.dto.EnchanterService;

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

import calterio.CursorHoverListener;

import lombok.Getter;

@Getter
public class PlayerRow extends Table {

    /**
     * The service this row displays, read by click handlers through the Lombok getter.
     */
    private final EnchanterService item;

    public PlayerRow(EnchanterService item, ClientGame platform, Skin skin){
        super(skin);
        this.item = item;
        setBackground("square-button");
        setTouchable(Touchable.enabled);
        padTop(10f);
        padLeft(10f);
        padRight(10f);
        padBottom(10f);

        if (platform.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }

        addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The event comes from a pool and goes back right after fire returns, so listeners
                // must not hold on to it.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                PlayerRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        // add data
        float paddingLeft = 5f;
        // paddingLeft is reused below as the icon's right margin, so the row ends with the same
        // 5-unit gap it starts with.
        float paddingRight = 10f;
        Label enchantLabel = new Label(item.getLabel(), skin);
        enchantLabel.setColor(Color.GOLDENROD);
        Label levelLabel = new Label("lvl "+item.getLevel(), skin);
        levelLabel.setColor(Color.GREEN);
        // For example, gold 250 with a blueprint named "Scroll" gives "250 Scroll".
        Label goldLabel = new Label(item.getGold() + " " +item.getBlueprint().getName(), skin);
        goldLabel.setColor(Color.LIGHT_GRAY);
        Image reqScroll = new Image(platform.getAssetManager().getBlueprintRegion(item.getBlueprint()));
        // left().expandX() gives this cell all the spare width and pins its text to the left,
        // which pushes the level, gold and icon to the right edge.
        add(enchantLabel).padLeft(paddingLeft).padRight(paddingRight).left().expandX();
        add(levelLabel).padRight(paddingRight);
        add(goldLabel).padRight(paddingRight);
        add(reqScroll).size(16f).padRight(paddingLeft);
        // This runs after the green default has been set, so a service at level 12 shown to a
        // level-10 player turns red, while equal levels stay green.
        if (item.getLevel() > platform.getPlayerData().getLevel()) {
            levelLabel.setColor(Color.RED);
        }
    }
}
