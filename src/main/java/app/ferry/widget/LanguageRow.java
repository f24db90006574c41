/*
 * Builds a selectable row for one language, with its country flag on both sides and the language
 * name written in the language currently chosen in settings. A click is re-fired on the row as a
 * pooled ChangeEvent for containers to handle. The Locale is exposed through the getter so a
 * handler can tell which language was picked. The row for the current language is tinted green.
 */
package app.ferry.widget;

import app.ClientGame;
import app.locale.Language;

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

import java.util.Locale;

import lombok.Getter;

@Getter
public class LanguageRow extends Table {

    /**
     * Built from the language's resolved code and read back by click handlers through the Lombok
     * getter.
     */
    private final Locale locale;

    public LanguageRow(Skin skin, Language lang, ClientGame platform) {
        super(skin);
        locale = new Locale(lang.resolveLanguageCode());
        setBackground("square-button");
        setTouchable(Touchable.enabled);

        if (platform.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }

        addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The pooled event is freed right after firing, so handlers must finish with it
                // before returning.
                ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                LanguageRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        add(new Image(platform.getAssetManager().getRegion(lang.getCountryCode()))).size(32f).padLeft(10f);

        // getDisplayLanguage names this row's language in the settings locale, so with English
        // settings a German row reads "German", and with German settings it reads "Deutsch".
        add(new Label(locale.getDisplayLanguage(new Locale(platform.getSettings().getLanguage().resolveLanguageCode())), skin)).padLeft(20).padRight(20).expand();

        add(new Image(platform.getAssetManager().getRegion(lang.getCountryCode()))).size(32f).padRight(10f);

        // The comparison is by reference, so the row turns green only when the settings hold this
        // same Language object.
        if (lang == platform.getSettings().getLanguage()) {
            setColor(Color.GREEN);
        }
    }
}
