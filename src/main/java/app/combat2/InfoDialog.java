package app.combat2;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.grid.LoadingDialog;
import app.input.keys.KeyEventRouter;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.item.type.IconType;
import dortaRix.InteractionRequest;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

/**
 * Shows the values of a {@link TextDataComponent} in a table: an optional 60px image at the top,
 * then one row for each non-empty text field, and an OK button at the bottom.
 * Null or empty fields are skipped by {@link #addRow(String, String, boolean)}.
 *
 * <p>Row layout:
 * <ul>
 *   <li><b>Wrapped row</b> (full width): centered label that wraps.</li>
 *   <li><b>Plain row</b>: centered label with an optional 16px {@link Image} after it.</li>
 * </ul>
 */
public class InfoDialog extends GameTable {

    /**
     * Created in setup; addRow and setInfo write into it, so both need setup to have run first.
     */
    private Table content;

    public InfoDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    // ── widget helpers ────────────────────────────────────────────────────────

    private Label createLabel(String text, boolean wrap) {
        Label label = new Label(text, skin);
        label.setAlignment(Align.center);
        label.setWrap(wrap);
        return label;
    }

    /**
     * Adds a row for the given text to the content table, unless the text is null or empty.
     * If {@code wrap} is true the label wraps and fills the width; otherwise a 16px icon
     * is padded after the label when {@code imagePath} is provided.
     */
    private void addRow(String text, String imagePath, boolean wrap) {
        // Null or empty text adds nothing, so the number of rows depends on how many fields are
        // set.
        if (text == null || text.isEmpty()) return;
        if (wrap) {
            Label label = createLabel(text, true);
            // A wrapping label takes its width from its cell, so the cell fills the row width;
            // without fillX the label has no width to wrap against.
            content.add(label).expandX().padBottom(10).fillX().row();
            return;
        }
        Table row = new Table();
        Label label = createLabel(text, false);
        row.add(label);

        // The 16px icon is added only when a path is given; otherwise the label sits centered
        // alone.
        if (imagePath != null && !imagePath.isEmpty()) {
            row.add(new Image(game.getAssetManager().getRegion(imagePath)))
                    .size(16).padLeft(10);
        }
        content.add(row).padBottom(10).row();
    }

    // ── GameTable contract ────────────────────────────────────────────────────

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen,
                         I18NBundle bundle, GameAssetManager assetManager, ClientGame game) {
        setBackground("translucent-pane-borderless");

        // Top area: info content
        add(content = new Table(this.skin)).expand().fill().pad(30).row();

        // Bottom bar: ok button (right-aligned)
        Table okRow = new Table(this.skin);
        okRow.setBackground("translucent-pane-top-border");
        okRow.pad(10);
        add(okRow).expandX().fillX();

        TextButton okBtn = new PaddedTextButton(bundle.get("ok"), this.skin);
        okBtn.setColor(Color.GREEN);
        okBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        okRow.add(okBtn).expandX().right();
    }

    @Override
    protected void bindEvents(EventManager eventBus, GameScreen screen, ClientGame game) {
    }

    @Override
    protected void attach(Stage stage) {
        // Paired with close, which sets the icon type back to NONE.
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NPC_INTERACTION));
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void getActionId() {
        // Clears the icon type set in onShow before going back to the main HUD.
        game.navigateTo(game.getService(InteractionRequest.class).setIconType(IconType.NONE));
        screen.showTable(KeyEventRouter.class);
    }

    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
            // These four keys are consumed and return true; any other key returns false.
            case Input.Keys.SPACE, Input.Keys.ENTER, Input.Keys.ESCAPE, Input.Keys.NUMPAD_ENTER -> getActionId();
            default -> {
                return false;
            }
        }
        return true;
    }

    public InfoDialog setInfo(LoadingDialog component) {
        // Clearing first makes each call replace the previous rows instead of appending to them.
        content.clear();

        // name — image at the top
        String name = component.name;
        if (name != null && !name.isEmpty()) {
            // The name value is used as the asset region key for the 60px image.
            Image nameImage = new Image(game.getAssetManager().getRegion(component.name));
            content.add(nameImage).size(60).padBottom(20).row();
        }

        // text rows (skipped when the text is null or empty)
        addRow(component.iconPath, component.description, false);

        // Rows appear in this order, each only when its first argument is non-empty.
        addRow(component.soundPath, null, true);
        addRow(component.animationName, component.musicPath, false);
        addRow(component.portraitPath, null, true);
        addRow(component.category, component.tooltip, false);
        addRow(component.rarity, null, true);
        addRow(component.effectName, component.flavorText, false);
        addRow(component.scriptName, null, true);

        return this;
    }
}
