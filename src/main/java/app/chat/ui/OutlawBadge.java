/*
 * Shows a red label between two matching skull icons for murderer statuses, and stays empty
 * otherwise. The constructor creates the label and both images once. setStatus clears the table
 * first, so repeated calls never stack cells. For a black or red skull, it sets the localized text
 * and the icon region before adding the three cells again.
 */
package app.chat.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;

import app.assets.GameAssetManager;
import app.config.AssetPaths;
import app.item.type.SkullStatus;

public class OutlawBadge extends Table implements AssetPaths {

    private final GameAssetManager skullType;
    private final Image leftIcon, rightIcon;
    private final Label label;
    private final I18NBundle bundle;

    public OutlawBadge(GameAssetManager skullType, Skin skin, I18NBundle bundle) {
        super(skin);
        this.skullType = skullType;
        this.bundle = bundle;
        leftIcon = new Image();
        rightIcon = new Image();
        label = new Label("",skin);
        label.setColor(Color.RED);
    }

    public void setStatus(SkullStatus skullStatus) {
        clear();
        if (!skullStatus.isMurderer()) {
            return;
        }
        // A murderer status other than these two cases keeps the previous text and icons but still
        // adds the cells.
        switch (skullStatus) {
            case BLACK_SKULL:
                label.setText(bundle.get("exile_caps"));
                leftIcon.setDrawable(new TextureRegionDrawable(skullType.getRegion("black-skull-icon")));
                rightIcon.setDrawable(new TextureRegionDrawable(skullType.getRegion("black-skull-icon")));
                break;
            case RED_SKULL:
                label.setText(bundle.get("outlaw_caps"));
                leftIcon.setDrawable(new TextureRegionDrawable(skullType.getRegion("red-skull-icon")));
                rightIcon.setDrawable(new TextureRegionDrawable(skullType.getRegion("red-skull-icon")));
                break;
        }

        // Both icons get a 14-unit square cell with 1 unit of top padding.
        add(leftIcon).size(14f).padRight(7f).center().padTop(1f);
        add(label).padRight(10f).center().padRight(5f);
        add(rightIcon).size(14f).center().padTop(1f);

    }
}
