/*
 * Stacks an image background under a thin progress bar in a scene2d group that starts hidden, and
 * stretches both children to the group's width whenever its size changes.
 */
package britera;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

public class BriteRaWidget extends WidgetGroup {

    private final Image background = new Image();
    private final MirageProgressBar progressBar;

    public BriteRaWidget(Skin skin) {
        super();

        progressBar = new MirageProgressBar(skin);
        progressBar.setY(-2);

        addActor(background);
        addActor(progressBar);
        setVisible(false);
    }

    @Override
    protected void positionChanged() {
        // no-op
    }

    @Override
    protected void sizeChanged() {
        float w = getWidth();
        float h = getHeight();
        background.setSize(w, h);
        // The bar keeps a fixed height of 3 while spanning the full width. With the y of -2 set in
        // the constructor, it covers -2 to 1, so two of its three units sit below the group's
        // bottom edge.
        progressBar.setSize(w, 3);
    }

}
