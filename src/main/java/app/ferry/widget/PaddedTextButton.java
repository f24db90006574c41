/*
 * A TextButton with 15 pixels of padding around its label and a desktop-only hand cursor, plus
 * static helpers that size a set of buttons alike.
 */
package app.ferry.widget;

import calterio.CursorHoverListener;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class PaddedTextButton extends TextButton {

    public PaddedTextButton(String text, Skin skin) {
        super(text, skin);

        setPadding(15);

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }
    }

    public PaddedTextButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);

        setPadding(15);

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }
    }

    /**
     * Returns the largest preferred width truncated to int, so 87.9 becomes 87; an empty argument
     * list returns 0.
     */
    public static int getMaxWidth(Button ... buttons) {
        float maxWidth = 0;

        for(int i=0; i<buttons.length; i++) {
            maxWidth = Math.max(maxWidth, buttons[i].getPrefWidth());
        }

        return (int) maxWidth;
    }

    public static int getMaxHeight(Button ... buttons) {
        float maxHeight = 0;

        for(int i=0; i<buttons.length; i++) {
            maxHeight = Math.max(maxHeight, buttons[i].getPrefHeight());
        }

        return (int) maxHeight;
    }

    /**
     * Pads all four sides of the label cell; the constructors call it with 15, and a later call
     * replaces that value.
     */
    public void setPadding(int padding) {
        getLabelCell().pad(padding);
    }

}
