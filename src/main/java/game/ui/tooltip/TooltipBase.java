/*
 * A ClickListener that, once added to an actor, shows a popup table beside that actor while the
 * pointer is over it. enter adds the table to the hovered actor's stage, positions it and makes it
 * visible. exit, and the table's own act, hide it when the pointer leaves, and act removes it from
 * the stage once the target leaves its stage. Under the HOVER_SHIFT setting the table draws only
 * while a shift key is held. Subclasses fill `table` and call reposition after content changes
 * size.
 */
package game.ui.tooltip;

import app.locale.TooltipTrigger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.ClientGame;

import game.util.GameSettings;

/**
 * Tooltip for other actors.
 */
public class TooltipBase extends ClickListener {

    /**
     * The actor last entered, which is read by reposition and act.
     */
    private Actor target;

    protected Skin skin;

    private GameSettings context;

    protected final Table table;

    public TooltipBase(Skin skin, String background, ClientGame context) {
        this.skin = skin;
        this.context = context.getSettings();
        table = new Table(skin) {
            @Override
            public void act(float delta) {
                super.act(delta);
                // Once the hovered actor is detached, the popup removes itself so it does not stay
                // on the stage without its actor.
                if (target != null && target.getStage() == null) {
                    remove();
                }
                // Runs every frame as a backstop to exit: a visible popup is hidden whenever the
                // listener no longer reports the pointer over.
                if (isVisible() && !isOver()) {
                    hide();
                }
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Skipping the draw leaves the table visible and positioned, so pressing shift
                // shows it at once without another enter.
                if (TooltipBase.this.context.getTooltips() == TooltipTrigger.HOVER_SHIFT && !Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) && !Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
                    return;
                }
                super.draw(batch, parentAlpha);
            }
        };
        if (background != null && !background.isEmpty()) {
            table.setBackground(background);
        }
        // Starts hidden; only enter makes it visible.
        table.setVisible(false);
    }

    protected void reposition() {
        if (target == null || target.getStage() == null) {
            return;
        }
        Stage stage = target.getStage();

        // Packing first makes the width and height used below match the current content.
        table.pack();
        final float padding = 10f;

        Vector2 position = target.localToStageCoordinates(new Vector2(0f, 0f));

        // `position` is the target's bottom-left corner in stage coordinates, so the default spot
        // is to the right of the target and just below it.
        float x = position.x + target.getWidth() + padding;
        float y = position.y - padding - table.getHeight();

        // A target in the right half flips the popup to its left, and one in the lower half flips
        // it above. With an 800x600 stage, a 40x40 target at (600,100) and a 200x100 table: x =
        // 600-200-10 = 390 and y = 100+40+10 = 150.
        if (position.x > stage.getWidth() / 2) {
            x = position.x - table.getWidth() - padding;
        }

        if (position.y < stage.getHeight() / 2) {
            y = position.y + target.getHeight() + padding;
        }

        //top padding
        if (y + table.getHeight() + padding > stage.getHeight()) {
            y = stage.getHeight() - table.getHeight() - padding;
        }

        //bottom padding
        if (y - padding < 0) {
            y = padding;
        }

        //right padding
        if (x + table.getWidth() + padding > stage.getWidth()) {
            x = stage.getWidth() - table.getWidth() - padding;
        }

        //left padding
        if (x - padding < 0) {
            x = padding;
        }

        table.setPosition(x, y);
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        super.enter(event, x, y, pointer, fromActor);

        // When ClickListener does not count the pointer as over, nothing is shown.
        if (!isOver()) {
            return;
        }

        Stage stage = event.getListenerActor().getStage();
        target = event.getListenerActor();

        if (stage == null || target.getStage() == null) {
            return;
        }

        // The table is added to the stage only on the first enter and reused after that.
        if (table.getStage() == null) {
            stage.addActor(table);
        }

        reposition();
        table.setVisible(true);
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        super.exit(event, x, y, pointer, toActor);
        // While the listener still reports the pointer over, the popup stays visible.
        if (isOver()) {
            return;
        }
        table.setVisible(false);
    }

    public void setColor(Color color) {
        table.setColor(color);
    }

    public void hide() {
        if (!table.isVisible()) {
            //already hidden
            return;
        }
        table.setVisible(false);
    }
}
