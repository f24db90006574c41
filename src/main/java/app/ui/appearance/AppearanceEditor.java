/*
 * Lets the player recolour the hero's body and head in a sidebar panel. buildUi creates the
 * preview, the part buttons, the palette swatches and Apply and Reset. bindEvents fills sprites
 * and both colours from the first ContextPoolable that arrives after refresh, and the swatch and
 * Apply listeners act only once sprites is set. A colour pick changes bodyColour or headColour
 * according to editingHead and redraws the preview. Apply sends the current state and then
 * disables itself until the next pick.
 */
package app.ui.appearance;

import app.ClientGame;
import app.assets.GameAssetManager;
import app.ferry.widget.PaddedTextButton;
import app.grid.TextLabel;
import app.input.base.GameScreen;
import app.item.type.HexColors;
import client.ui.widget.FlowGroup;
import client.ui.widget.HeaderPanel;
import client.ui.widget.TintedSpriteWidget;
import client.visuals.ColorPalette;
import contextpool.ContextPoolable;
import dortaRix.PlayerSetAppearanceRequest;
import qILKD7gJu4Ch9x5ebJgCYoQC0b.GetAppearanceCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import GaldaVio.EventListener;
import game.util.EventManager;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

/**
 * Sidebar panel for changing the colours of the hero's body and head. It shows the hero as the
 * server last described it, lets the player tint the chosen part from the palette, and sends the
 * result with Apply. Reset asks the server for the stored appearance again.
 */
public class AppearanceEditor extends AppearanceScreen {

    /**
     * These fields have no initialisers because buildUi and bindEvents assign them while the
     * superclass constructor runs; an initialiser would run afterwards and overwrite those values.
     */
    private TintedSpriteWidget preview;
    private TextButton bodyButton;
    private TextButton headButton;
    private TextButton applyButton;
    private TextButton resetButton;

    /**
     * Sprite layers as the preview holds them: 0 back, 1 body, 2 skin, 3 head. Null until the
     * server has sent the appearance.
     */
    private int[] sprites;
    /**
     * Palette hex strings for the body and head; both are loaded from the server's appearance and
     * replaced by swatch clicks.
     */
    private String bodyColour;
    private String headColour;
    /**
     * Chooses which colour a swatch click replaces: true for the head, false for the body.
     */
    private boolean editingHead;

    /**
     * True from refresh until the requested appearance arrives. Appearances requested elsewhere
     * (other heroes' portraits) arrive the same way and are ignored meanwhile.
     */
    private boolean loading;

    public AppearanceEditor(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    protected void onShow(Stage stage) {
    }

    @Override
    protected void buildUi(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        preview = new TintedSpriteWidget(game);

        bodyButton = new PaddedTextButton(bundle.get("body"), skin);
        bodyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                selectPart(false);
            }
        });
        headButton = new PaddedTextButton(bundle.get("head"), skin);
        headButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                selectPart(true);
            }
        });

        // One swatch per palette entry. Clicking one tints the chosen part of the preview only;
        // nothing is sent until Apply.
        FlowGroup colourGroup = new FlowGroup(10);
        for (final String hex : HexColors.hexColors) {
            final Color colour = ColorPalette.parseColor(hex);
            ThumbButton swatch = new ThumbButton("colour-picker", game, skin);
            swatch.setNormalAndBackgroundColors(colour, Color.WHITE);
            swatch.setSize(50, 50);
            swatch.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Before the first appearance arrives there is nothing to tint, so clicks are
                    // ignored and Apply stays disabled.
                    if (sprites == null) {
                        return;
                    }
                    if (editingHead) {
                        headColour = hex;
                    } else {
                        bodyColour = hex;
                    }
                    updatePreview();
                    // Green marks unsent changes; a sent Apply or the next loaded appearance turns
                    // it back to white.
                    applyButton.setColor(Color.GREEN);
                    applyButton.setDisabled(false);
                }
            });
            colourGroup.addActor(swatch);
        }

        applyButton = new PaddedTextButton(bundle.get("apply"), skin);
        applyButton.setDisabled(true);
        applyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Returns early both when no appearance is loaded and when the button is disabled,
                // so no request is sent in either case.
                if (sprites == null || applyButton.isDisabled()) {
                    return;
                }
                // Stays disabled until another colour is picked.
                applyButton.setDisabled(true);
                applyButton.setColor(Color.WHITE);
                // Index 2, the skin layer, is not sent; only layers 0, 1 and 3 and the two colours
                // go into the request.
                game.navigateTo(game.getService(PlayerSetAppearanceRequest.class)
                        .setAppearance(sprites[0], sprites[1], sprites[3], bodyColour, headColour));
            }
        });
        resetButton = new PaddedTextButton(bundle.get("reset"), skin);
        resetButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reset sends no change; it only requests the stored appearance, and its arrival
                // discards any unapplied picks.
                refresh();
            }
        });

        Table partTable = new Table();
        partTable.add(bodyButton).padRight(10);
        partTable.add(headButton);

        Table buttonTable = new Table();
        buttonTable.add(resetButton).expandX().left();
        buttonTable.add(applyButton).expandX().right();

        Table content = new Table(skin);
        content.top().pad(10);
        content.add(new HeaderPanel(bundle.get("appearance"), skin)).expandX().fillX().padBottom(10).row();
        content.add(preview).size(120).padBottom(10).row();
        content.add(partTable).padBottom(10).row();
        content.add(colourGroup).expandX().fillX().padBottom(10).row();
        content.add(buttonTable).expandX().fillX();

        ScrollPane scrollPane = new ScrollPane(content, skin, "android");
        // Only vertical scrolling, so the swatches wrap to the pane's width.
        scrollPane.setScrollingDisabled(true, false);
        add(scrollPane).expand().fill();

        // Starts with the body selected, so the body button shows yellow before any click.
        selectPart(false);
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {
        // The appearance the server sends replaces any unapplied edits.
        eventManager.register(ContextPoolable.class, new EventListener<ContextPoolable>() {
            @Override
            public void handle(ContextPoolable poolable) {
                // Only the first appearance after a refresh is taken; loading is cleared at once,
                // so later ones are ignored.
                if (!loading) {
                    return;
                }
                loading = false;
                TextLabel appearance = poolable.getContext();
                // The four values go into sprites in the layer order the preview uses, indices 0
                // to 3.
                sprites = new int[]{appearance.padding, appearance.key, appearance.width, appearance.height};
                bodyColour = appearance.backgroundColor;
                headColour = appearance.borderColor;
                updatePreview();
                // Disabled again because the shown state now matches what the server sent.
                applyButton.setDisabled(true);
                applyButton.setColor(Color.WHITE);
            }
        });
    }

    /**
     * Highlights the chosen part's button in yellow and the other one in white.
     */
    private void selectPart(boolean head) {
        editingHead = head;
        bodyButton.setColor(head ? Color.WHITE : Color.YELLOW);
        headButton.setColor(head ? Color.YELLOW : Color.WHITE);
    }

    private void updatePreview() {
        // The colour array lines up with sprites: layers 0 and 2 stay white (untinted), layer 1
        // takes bodyColour and layer 3 takes headColour.
        preview.setRegions(sprites, new Color[]{
                Color.WHITE,
                ColorPalette.parseColor(bodyColour),
                Color.WHITE,
                ColorPalette.parseColor(headColour)
        });
    }

    /**
     * Asks the server for the hero's stored appearance; the answer arrives as a ContextPoolable.
     */
    @Override
    public void refresh() {
        // Set before the request is sent, so the reply that follows is accepted by the listener
        // registered in bindEvents.
        loading = true;
        game.navigateTo(game.getService(GetAppearanceCallback.class).setCreatureId(game.getPlayerData().getHeroId()));
    }

    @Override
    public void resize(int width, int height) {
    }
}
