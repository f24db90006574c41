/*
 * Builds the hero-creation step where the player tints the hero's head and body. It lays out a
 * header, a preview of the hero's sprite layers flanked by head and body toggle buttons, a
 * horizontally scrolling row of colour swatches, and a Back/Next footer. Every swatch writes its
 * colour both into the shared NewHeroData and straight into the preview's tint array, so the
 * choice and the preview stay in step. The same NewHeroData is handed to the vocation and name
 * tables, which is how choices survive moving back and forth through the steps.
 */
package com.welnolia.mirage.client.screen.menu.table.newhero;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.type.ColourLookup;
import com.welnolia.mirage.client.screen.menu.table.AbstractMenuTable;
import com.welnolia.mirage.client.screen.widget.AppearanceViewer;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;

public class HeroAppearanceTable extends AbstractMenuTable {

    private AppearanceViewer appearanceViewer;
    /**
     * Shared with the other creation steps; read once to seed the preview and then changed by the
     * swatch listeners.
     */
    private NewHeroData newHeroData;

    public HeroAppearanceTable(GameController gameController) {
        // Starts from a fresh NewHeroData with its defaults; the other constructor carries data
        // over from a neighbouring step.
        this(new NewHeroData(), gameController);
    }

    public HeroAppearanceTable(NewHeroData newHeroData, GameController gameController) {
        super(gameController);
        this.newHeroData = newHeroData;
    }

    @Override
    public void create() {

        // Header
        {
            Table headerTable = new Table(skin);
            headerTable.setBackground("translucent-pane");
            headerTable.pad(10f);
            add(headerTable).expandX().fillX();

            // Ends the header row so the content table added next sits beneath it, and the footer
            // later goes below that.
            row();

            Label label = new Label("Appearance", skin);
            label.setColor(Color.YELLOW);
            headerTable.add(label);
        }

        // Content
        Table centerTable = new Table(skin);

        {
            centerTable.setBackground("translucent-pane");
            centerTable.pad(10f);
            add(centerTable).expand();

            row();

            // Display selected appearance
            appearanceViewer = new AppearanceViewer();

            // Layers go back, body, vocation skin, head, and the tint array matches them by index:
            // only body (1) and head (3) take the chosen colours, while the others stay white. The
            // swatch listeners below rely on these two indices.
            appearanceViewer.load(new int[]{
                            newHeroData.getBackSprite(),
                            newHeroData.getBodySprite(),
                            newHeroData.getVocation().maleSkinSprite,
                            newHeroData.getHeadSprite()
                    },
                    new Color[]{
                            Color.WHITE,
                            newHeroData.getBodyColour().getColor(),
                            Color.WHITE,
                            newHeroData.getHeadColour().getColor()
                    },
                    gameController.getAssetController());

            // Buttons
            ThumbButton headButton = new ThumbButton(skin, "hat");
            ThumbButton bodyButton = new ThumbButton(skin, "chest");

            // Add table
            Table appearanceTable = new Table();
            appearanceTable.add(headButton).size(80f).padRight(10f);
            appearanceTable.add(appearanceViewer).size(130f);
            appearanceTable.add(bodyButton).size(80f).padLeft(10f);
            centerTable.add(appearanceTable);

            centerTable.row();

            ThumbButtonToggleGroup<ThumbButton> buttonGroup = new ThumbButtonToggleGroup<ThumbButton>();
            buttonGroup.addButton(headButton);
            buttonGroup.addButton(bodyButton);
            // Both buttons join the group first, then bodyButton receives a ChangeEvent before any
            // swatch can be clicked.
            bodyButton.fire(new ChangeListener.ChangeEvent());

            // Available tints
            Table colourTable = new Table();

            ScrollPane scrollPane = new ScrollPane(colourTable, skin, "android");
            // Allows horizontal scrolling and disables vertical scrolling, so the swatches stay in
            // one wide row, hence the hint label beneath it.
            scrollPane.setScrollingDisabled(false, true);

            centerTable.add(scrollPane).width(300f).padTop(10f);
            centerTable.row();
            Label scrollLabel = new Label("Scroll for more colours", skin);
            centerTable.add(scrollLabel).padTop(10f);

            // Iterate through all colours except white
            boolean first = true;
            // Every ColourLookup value except WHITE becomes a 60-pixel swatch. The first gets no
            // left padding, so the 10-pixel gaps fall only between swatches.
            for (final ColourLookup tintLookup : ColourLookup.values()) {
                if (tintLookup != ColourLookup.WHITE) {
                    final ThumbButton colourPicker = new ThumbButton(skin, "colour-picker");
                    colourPicker.setColor(tintLookup.getColor(), Color.WHITE);
                    colourPicker.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            // Any active button other than bodyButton is treated as the head. The
                            // swatch colour is turned back into a ColourLookup for the saved data
                            // and written into the tint array in place, so the preview changes
                            // without calling load again.
                            if (buttonGroup.getActiveButton().equals(bodyButton)) {
                                newHeroData.setBodyColour(ColourLookup.forColour(colourPicker.getForegroundColor()));
                                appearanceViewer.getSpriteTints()[1] = colourPicker.getForegroundColor();
                            } else {
                                newHeroData.setHeadColour(ColourLookup.forColour(colourPicker.getForegroundColor()));
                                appearanceViewer.getSpriteTints()[3] = colourPicker.getForegroundColor();
                            }
                        }
                    });

                    if (first) {
                        first = false;
                        colourTable.add(colourPicker).size(60f);
                    } else {
                        colourTable.add(colourPicker).size(60f).padLeft(10f);
                    }
                }
            }
        }

        // Footer
        Table buttonTable = new Table(skin);

        {
            buttonTable.setBackground("translucent-pane");
            buttonTable.pad(10f);
            add(buttonTable).expandX().fillX();

            TextButton backButton = new TextButton("Back", skin);
            backButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Back and Next both pass the same newHeroData, so the tints chosen here carry
                    // over to the other steps.
                    menuScreen.setActiveTable(new HeroVocationTable(newHeroData, gameController));
                }
            });
            buttonTable.add(backButton).size(180, 60).expandX().left();

            TextButton nextButton = new TextButton("Next", skin);
            nextButton.setColor(Color.GREEN);
            nextButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    menuScreen.setActiveTable(new HeroNameTable(newHeroData, gameController));
                }
            });
            buttonTable.add(nextButton).size(180, 60).expandX().right();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void afterAddedToStage() {

    }

}
