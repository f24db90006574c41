/*
 * Closes the given OkDialog when the OK button fires. Gdx.app.postRunnable runs close on the
 * render thread after the current event has been dispatched.
 */
package app.screen.deletehero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class OkClickListener extends ChangeListener {

    final OkDialog dialog;

    OkClickListener(OkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        Gdx.app.postRunnable(() -> dialog.close());
    }
}
