/*
 * An ImageTextButton with fixed spacing between icon and text, a 16-pixel icon and, on desktop, a
 * hand cursor on hover.
 */
package app.ferry.widget;

import calterio.CursorHoverListener;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class IconTextButton extends ImageTextButton {

    public IconTextButton(String text, Skin skin, String styleName) {
        super(text, skin, styleName);

        init();
    }

    private void init() {
        setLabelPadding(15);
        setImageSize(16);
        setImageRightPadding(5);

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            addListener(new CursorHoverListener(Cursor.SystemCursor.Hand));
        }
    }

    public void setImageRightPadding(float padding) {
        getImageCell().padRight(padding);
    }

    public void setImageSize(float size) {
        getImageCell().size(size).padTop(1);
    }

    /**
     * The image's left pad is three less than the label's pads, so the default of 15 gives 12; a
     * padding below 3 makes that left pad negative.
     */
    public void setLabelPadding(int padding) {
        getLabelCell().padTop(padding).padRight(padding).padBottom(padding);
        getImageCell().padLeft(padding - 3);
    }

}
