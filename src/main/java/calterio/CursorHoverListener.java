/*
 * Swaps the system cursor while the pointer hovers the listener's actor. enter sets the chosen
 * cursor, and exit restores the arrow only once ClickListener no longer reports the pointer as
 * over.
 */
package calterio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class CursorHoverListener extends ClickListener {
    /**
     * Any libGDX system cursor; it is applied again on every enter event.
     */
    private final Cursor.SystemCursor cursor;

    public CursorHoverListener(Cursor.SystemCursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        // super.enter runs first so the listener's hover state is updated before the cursor
        // changes.
        super.enter(event, x, y, pointer, fromActor);
        Gdx.graphics.setSystemCursor(cursor);
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        super.exit(event, x, y, pointer, toActor);
        // super.exit has updated the state, so the cursor is restored only when isOver() reports
        // false.
        if (!isOver()) {
            Gdx.graphics.setSystemCursor(Cursor.SystemCursor.Arrow);
        }
    }
}
