/*
 * Padded section heading: a yellow title label on a bordered translucent background.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class DividerTitle extends Table {

    public DividerTitle(String pTitle, Skin pSkin) {
        super(pSkin);
        setBackground("translucent-pane-top-bottom-border");
        // The light grey tint applies to the table's background; the label keeps its own yellow.
        setColor(Color.LIGHT_GRAY);
        pad(10f);
        Label labelTitle = new Label(pTitle, pSkin);
        labelTitle.setColor(Color.YELLOW);
        add(labelTitle);
    }

}
