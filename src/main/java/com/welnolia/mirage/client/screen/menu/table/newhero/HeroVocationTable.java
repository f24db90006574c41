/*
 * First step of the new-hero wizard, where the player picks knight, mage or ranger. Each choice is
 * a VocationButton whose click fills the name and description labels, stores the vocation in the
 * shared NewHeroData and tints the Next button. During create, the button matching the stored
 * vocation is fired once, which restores an earlier pick or selects knight by default. Next passes
 * the same data on to HeroGenderTable, while Cancel shows a wait message and sends
 * ShowHeroSelectionCallback.
 */
package com.welnolia.mirage.client.screen.menu.table.newhero;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.network.event.callback.impl.menu.ShowHeroSelectionCallback;
import com.welnolia.mirage.client.screen.menu.table.AbstractLoggedInMenuTable;
import com.welnolia.mirage.client.screen.menu.table.MessageTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;
import com.welnolia.mirage.client.type.Vocation;

public class HeroVocationTable extends AbstractLoggedInMenuTable {
    /**
     * Both labels start blank and are filled only by the VocationButton listener.
     */
    private Label vocationLabel;
    private Label vocationDescriptionLabel;

    /**
     * A fresh object from the one-argument constructor, or the one passed back from
     * HeroGenderTable, so earlier choices are kept.
     */
    private NewHeroData newHeroData;
    private TextButton nextButton;

    public HeroVocationTable(GameController gameController) {
        this(new NewHeroData(), gameController);
    }

    public HeroVocationTable(NewHeroData newHeroData, GameController gameController) {
        super(gameController);
        this.newHeroData = newHeroData;
    }

    @Override
    public void create() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();
        Label l = new Label("Vocation Selection", skin);
        l.setColor(Color.YELLOW);
        headerTable.add(l);

        Table centerTable = new Table(skin);
        centerTable.setBackground("translucent-pane");
        centerTable.pad(10);
        add(centerTable).expand();
        row();

        // The labels must exist before any vocation button is fired below, because the button
        // listener writes to them.
        vocationLabel = new Label("", skin);
        vocationLabel.setColor(Color.YELLOW);
        vocationDescriptionLabel = new Label("", skin);

        Table descriptionTable = new Table();
        descriptionTable.add(vocationLabel).row();
        descriptionTable.add(vocationDescriptionLabel).expandX();
        centerTable.add(descriptionTable);
        centerTable.row();

        // Created before the vocation buttons because their listener tints it during the initial
        // fire; its click handler and its cell are added later.
        nextButton = new TextButton("Next", skin);

        ThumbButton knightBtn = new VocationButton(skin, "knight", Vocation.KNIGHT);
        knightBtn.setSelectedColours(Color.WHITE, Vocation.KNIGHT.color, Vocation.KNIGHT.color);
        knightBtn.setPressedColor(Vocation.KNIGHT.color);

        ThumbButton mageBtn = new VocationButton(skin, "mage", Vocation.MAGE);
        mageBtn.setSelectedColours(Color.WHITE, Vocation.MAGE.color, Vocation.MAGE.color);
        mageBtn.setPressedColor(Vocation.MAGE.color);

        // brigandBtn holds the RANGER button.
        ThumbButton brigandBtn = new VocationButton(skin, "ranger", Vocation.RANGER);
        brigandBtn.setSelectedColours(Color.WHITE, Vocation.RANGER.color, Vocation.RANGER.color);
        brigandBtn.setPressedColor(Vocation.RANGER.color);

        ThumbButtonToggleGroup<ThumbButton> buttonGroup = new ThumbButtonToggleGroup<ThumbButton>();
        buttonGroup.addButton(knightBtn);
        buttonGroup.addButton(mageBtn);
        buttonGroup.addButton(brigandBtn);

        // Fires the button for the stored vocation, so its listener fills the labels and tints
        // Next before the screen is shown. MAGE and RANGER map to their own buttons; any other
        // value, including none yet, falls back to KNIGHT, which the listener then writes into
        // newHeroData.
        if (newHeroData.getVocation() == Vocation.MAGE) {
            mageBtn.fire(new ChangeListener.ChangeEvent());
        } else if (newHeroData.getVocation() == Vocation.RANGER) {
            brigandBtn.fire(new ChangeListener.ChangeEvent());
        } else {
            knightBtn.fire(new ChangeListener.ChangeEvent());
        }

        Table vocationTable = new Table();
        vocationTable.add(knightBtn).size(120);
        vocationTable.add(mageBtn).padLeft(10).size(120);
        vocationTable.add(brigandBtn).padLeft(10).size(120);
        centerTable.add(vocationTable).padTop(10);

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();
        TextButton cancelButton = new TextButton("Cancel", skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Cancel sends nothing about the hero being built; it only asks for the hero
                // selection screen.
                menuScreen.setActiveTable(new MessageTable("Please wait...", gameController));
                gameController.getConnection().getCallback(ShowHeroSelectionCallback.class).send();
            }
        });
        buttonTable.add(cancelButton).size(180, 60).expandX().left();

        nextButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // create always fires one vocation button, so a vocation is stored by now for the
                // gender step's buttons.
                menuScreen.setActiveTable(new HeroGenderTable(newHeroData, gameController));
            }
        });
        buttonTable.add(nextButton).size(180, 60).expandX().right();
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

    /**
     * Show the vocation info when a button is pressed.
     */
    private class VocationButton extends ThumbButton {

        /**
         * As an inner class, each button reaches this table's labels, nextButton and newHeroData.
         * The captured vocation lets one handler shape serve all three buttons.
         */
        public VocationButton(Skin skin, String iconName, final Vocation vocation) {
            super(skin, iconName);

            addListener(new ChangeListener() {
                @Override
                public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                    vocationLabel.setText(vocation.name);
                    vocationLabel.setColor(vocation.color);
                    vocationDescriptionLabel.setText(vocation.description);
                    // Storing the vocation on each click means Next never has to ask which button
                    // is selected.
                    newHeroData.setVocation(vocation);
                    nextButton.setColor(vocation.color);
                }
            });
        }
    }
}
