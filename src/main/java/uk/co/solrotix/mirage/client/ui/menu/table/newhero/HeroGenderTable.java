/*
 * Lets the player choose a gender for a new hero from two thumbnail buttons, then moves on to the
 * name step or back to the vocation step. One NewHeroData instance is carried between those
 * tables, and this table only writes its gender. Both buttons share one change listener that
 * stores the chosen gender, and they are joined in a toggle group that the arrow and Tab keys step
 * through. Enter or space moves on, like Next.
 */
package uk.co.solrotix.mirage.client.ui.menu.table.newhero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.GenderSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.menu.table.AbstractLoggedInMenuTable;
import uk.co.solrotix.mirage.shared.statics.Gender;

public class HeroGenderTable extends AbstractLoggedInMenuTable {

    /**
     * Shared data for the hero being built, handed unchanged to the next and previous tables so
     * earlier choices survive navigation.
     */
    private NewHeroData newHeroData;

    private ThumbButtonToggleGroup<ThumbButton> buttonGroup;

    private GenderSelectionThumbButton femaleButton;

    private GenderSelectionThumbButton maleButton;

    public HeroGenderTable(MirageGame mirageGame) {
        // Starts from a fresh NewHeroData when no earlier step supplies one.
        this(new NewHeroData(), mirageGame);
    }

    public HeroGenderTable(NewHeroData newHeroData, MirageGame mirageGame) {
        super(mirageGame);
        this.newHeroData = newHeroData;
    }

    @Override
    public void create() {
        Table headerPanel = new Table(skin);
        headerPanel.setBackground("translucent-pane-bottom-border");
        headerPanel.pad(10);
        add(headerPanel).expandX().fillX();
        row();

        Label headerLabel = new Label("Gender", skin);
        headerLabel.setColor(Color.YELLOW);
        headerPanel.add(headerLabel);

        Table vocationPanel = new Table(skin);
        vocationPanel.setBackground("translucent-pane");
        vocationPanel.pad(10);
        add(vocationPanel).expand();
        row();

        ChangeListener listener = new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Any change event whose target is not a gender button is ignored, so only a
                // gender button's own change writes to the data.
                if (!(actor instanceof GenderSelectionThumbButton)) {
                    return;
                }

                // Update new hero data
                GenderSelectionThumbButton genderButton = (GenderSelectionThumbButton) actor;
                newHeroData.setGender(genderButton.getGender());
            }

        };

        maleButton = new GenderSelectionThumbButton(skin, mirageGame);
        // Each button is loaded with the vocation already chosen in the data, alongside its fixed
        // gender.
        maleButton.load(Gender.MALE, newHeroData.getVocation(), skin);
        maleButton.addListener(listener);
        femaleButton = new GenderSelectionThumbButton(skin, mirageGame);
        femaleButton.load(Gender.FEMALE, newHeroData.getVocation(), skin);
        femaleButton.addListener(listener);

        Table buttonsTable = new Table();
        buttonsTable.add(maleButton).size(140, 200).padRight(10);
        buttonsTable.add(femaleButton).size(140, 200);
        vocationPanel.add(buttonsTable);
        vocationPanel.row();
        // The buttons are added to the group in the same male-then-female order in which they are
        // laid out.
        buttonGroup = new ThumbButtonToggleGroup<ThumbButton>();
        buttonGroup.addButton(maleButton);
        buttonGroup.addButton(femaleButton);

        // Firing a ChangeEvent on the button that matches the stored gender runs the listener
        // above, which writes that gender back into the data. Any stored value other than MALE
        // picks the female button. The listeners are attached earlier, which this depends on.
        if (newHeroData.getGender() == Gender.MALE) {
            maleButton.fire(new ChangeListener.ChangeEvent());
        } else {
            femaleButton.fire(new ChangeListener.ChangeEvent());
        }

        Table buttonPanel = new Table(skin);
        buttonPanel.setBackground("translucent-pane-top-border");
        buttonPanel.pad(10);
        add(buttonPanel).expandX().fillX();

        TextButton backButton = new TextButton("Back", skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonPanel.add(backButton).size(180, 60).expandX().left();

        TextButton nextButton = new TextButton("Next", skin);
        nextButton.setColor(Color.GREEN);
        nextButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                nextButtonPressed();
            }
        });
        buttonPanel.add(nextButton).size(180, 60).expandX().right();

    }

    private void nextButtonPressed() {
        // The same data object moves forward, so the gender written above reaches the name step.
        menuScreen.setActiveTable(new HeroNameTable(newHeroData, mirageGame));
    }

    @Override
    public void backPressed() {
        // Going back passes the same data, so the vocation step reopens with the choices made so
        // far.
        menuScreen.setActiveTable(new HeroVocationTable(newHeroData, mirageGame));
    }

    @Override
    public void afterAddedToStage() {
    }

    @Override
    public boolean keyDown(int keycode) {
        // Left and right step the selection within the group, Tab steps forward, and Shift+Tab
        // (either shift key) steps back. These keys return true; every other key returns false.
        switch (keycode) {
            case Keys.DPAD_LEFT:
                buttonGroup.selectPreviousButton();
                return true;
            case Keys.DPAD_RIGHT:
                buttonGroup.selectNextButton();
                return true;
            case Keys.TAB:
                if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Keys.SHIFT_RIGHT)) {
                    buttonGroup.selectPreviousButton();
                } else {
                    buttonGroup.selectNextButton();
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        // Enter, line feed and space advance to the name step, whichever button is selected.
        if (character == '\r' || character == '\n'
                || character == ' ') {
            nextButtonPressed();
            return true;
        }
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
