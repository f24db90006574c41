/*
 * Second step of the new-hero wizard, where the player picks male or female. It receives the
 * NewHeroData built so far and shows one GenderSelectionThumbButton per gender, each loaded with
 * the vocation already chosen. A shared listener writes the picked gender back into that same
 * object. Back and Next pass the same NewHeroData to HeroVocationTable or HeroNameTable, so
 * choices survive moving between steps.
 */
package com.welnolia.mirage.client.screen.menu.table.newhero;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.screen.menu.table.AbstractLoggedInMenuTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.GenderSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;
import com.welnolia.mirage.client.type.Gender;

public class HeroGenderTable extends AbstractLoggedInMenuTable {
    private GenderSelectionThumbButton femaleButton;
    private GenderSelectionThumbButton maleButton;

    /**
     * Shared with the other wizard tables; this table changes only its gender.
     */
    private NewHeroData newHeroData;

    public HeroGenderTable(GameController gameController) {
        // Starts with a fresh NewHeroData when no earlier step supplies one.
        this(new NewHeroData(), gameController);
    }

    public HeroGenderTable(NewHeroData newHeroData, GameController gameController) {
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
        Label l = new Label("Gender", skin);
        l.setColor(Color.YELLOW);
        headerTable.add(l);

        Table centerTable = new Table(skin);
        centerTable.setBackground("translucent-pane");
        centerTable.pad(10);
        add(centerTable).expand();
        row();

        ChangeListener changeListener = new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // The listener receives the event's target; this check keeps any other target from
                // being cast.
                if (actor instanceof GenderSelectionThumbButton) {
                    GenderSelectionThumbButton genderSelectionThumbButton = (GenderSelectionThumbButton) actor;
                    newHeroData.setGender(genderSelectionThumbButton.getGender());
                }
            }
        };

        maleButton = new GenderSelectionThumbButton(skin, gameController);
        // Both buttons take the vocation stored in newHeroData by the previous step.
        maleButton.load(Gender.MALE, newHeroData.getVocation(), skin);
        maleButton.addListener(changeListener);

        femaleButton = new GenderSelectionThumbButton(skin, gameController);
        femaleButton.load(Gender.FEMALE, newHeroData.getVocation(), skin);
        femaleButton.addListener(changeListener);

        Table appearanceTable = new Table();
        appearanceTable.add(maleButton).size(140f, 200).padRight(10);
        appearanceTable.add(femaleButton).size(140f, 200);
        centerTable.add(appearanceTable);
        centerTable.row();

        ThumbButtonToggleGroup<ThumbButton> buttonGroup = new ThumbButtonToggleGroup<ThumbButton>();
        buttonGroup.addButton(maleButton);
        buttonGroup.addButton(femaleButton);

        // Restores the stored choice by firing a change event on the matching button. The listener
        // is attached first, so the event also writes the gender back into newHeroData. Any value
        // other than MALE, including an unset gender, selects female.
        if (newHeroData.getGender() == Gender.MALE) {
            maleButton.fire(new ChangeListener.ChangeEvent());
        } else {
            femaleButton.fire(new ChangeListener.ChangeEvent());
        }

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();
        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Back rebuilds the vocation step around the same data, so its earlier pick is
                // shown again.
                menuScreen.setActiveTable(new HeroVocationTable(newHeroData, gameController));
            }
        });
        buttonTable.add(backButton).size(180, 60).expandX().left();
        TextButton nextButton = new TextButton("Next", skin);
        nextButton.setColor(Color.GREEN);
        nextButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Next does no check of its own, because the initial fire or a later click has
                // already stored a gender.
                menuScreen.setActiveTable(new HeroNameTable(newHeroData, gameController));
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
}
