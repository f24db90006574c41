/*
 * Lets the player pick a male or female hero during creation, writing the choice straight into the
 * shared HeroProfile. Both thumb buttons show the hero's current body type and share one listener
 * that copies the button's gender into the profile. The same profile object is handed to
 * ClassScreen when going back and to HeroNameScreen when going forward, so the choice carries
 * across screens.
 */
package app.character.create;

import app.item.type.Gender;
import app.labels.LabelPanel;
import app.labels.TopBorderPane;
import app.screen.deletehero.TimeoutScreen;
import app.ferry.widget.PaddedTextButton;
import app.ui.hud.ThumbButtonGroup;
import app.ClientGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.CharacterThumbButton;

public class GenderScreen extends TimeoutScreen {


    /**
     * Holds both thumb buttons, so the arrow and Tab keys can move the selection between them.
     */
    private ThumbButtonGroup<ThumbButton> selectionGroup;
    private CharacterThumbButton femaleButton;
    private CharacterThumbButton maleButton;
    /**
     * Shared with the neighbouring creation screens; changes made here are seen by whichever
     * screen gets the same instance next.
     */
    private HeroProfile hero;

    public GenderScreen(HeroProfile hero, ClientGame game) {
        super(game);
        this.hero = hero;
    }

    private void proceedToName() {
        navigator.show(new HeroNameScreen(hero, game));
    }

    @Override
    public void close() {
        // Going back reopens the class screen with the same profile, so the gender already chosen
        // is kept.
        navigator.show(new ClassScreen(hero, game));
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame game) {
        add(new LabelPanel(bundle.get("gender"), skin)).expandX().fillX();
        row();
        Table panel = new Table(skin);
        panel.setBackground("translucent-pane");
        panel.pad(10);
        add(panel).expand();
        row();

        ChangeListener genderListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Ignores events from any other actor kind, so the cast below cannot fail.
                if (actor instanceof CharacterThumbButton == false) return;

                CharacterThumbButton button = (CharacterThumbButton) actor;

                hero.setGender(button.getGender());
            }
        };

        maleButton = new CharacterThumbButton(skin, game);
        // The preview uses the profile's body type, so each thumb shows the chosen class in that
        // gender.
        maleButton.setCharacter(Gender.MALE, hero.getBodyType(), skin);
        maleButton.addListener(genderListener);


        femaleButton = new CharacterThumbButton(skin, game);
        femaleButton.setCharacter(Gender.FEMALE, hero.getBodyType(), skin);
        femaleButton.addListener(genderListener);

        Table buttonTable = new Table();
        // The male thumb comes first and gets the right padding, giving two 140 by 200 thumbs with
        // a 10 pixel gap.
        buttonTable.add(maleButton).size(140, 200).padRight(10);
        buttonTable.add(femaleButton).size(140, 200);
        panel.add(buttonTable);


        panel.row();
        selectionGroup = new ThumbButtonGroup<ThumbButton>();
        selectionGroup.add(maleButton);
        selectionGroup.add(femaleButton);

        // Fires a change event on the button that matches the stored gender so its listeners run
        // as if it had been picked. Any value other than MALE falls to the female button. This
        // must come after the listeners are added and the group is filled.
        if (hero.getGender() == Gender.MALE) maleButton.fire(new ChangeListener.ChangeEvent());
        else femaleButton.fire(new ChangeListener.ChangeEvent());


        // Added after the panel row, so it sits along the bottom, with Back on the left and Next
        // on the right.
        Table buttonPanel = new TopBorderPane(skin);
        add(buttonPanel).bottom().expandX().fillX();

        Actor backButton = new PaddedTextButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        buttonPanel.add(backButton).expandX().left();

        Actor nextButton = new PaddedTextButton(bundle.get("next"), skin);
        nextButton.setColor(Color.GREEN);
        nextButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                proceedToName();
            }
        });
        buttonPanel.add(nextButton).expandX().right();
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Returns true for keys it handles, so they are reported as consumed. Any other key
        // returns false.
        switch (keyCode) {
            case Input.Keys.DPAD_LEFT:
                selectionGroup.selectPrevious();
                return true;
            case Input.Keys.DPAD_RIGHT:
                selectionGroup.selectNext();
                return true;
            //cycle the selection, backwards while shift is held
            case Input.Keys.TAB:
                if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT))
                    selectionGroup.selectPrevious();
                else selectionGroup.selectNext();
                return true;
            // Escape acts like the Back button.
            case Input.Keys.ESCAPE:
                close();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onCharTyped(char keyChar) {
        // Space, newline and carriage return all act like Next.
        switch (keyChar) {
            case ' ':
            case '\n':
            case '\r':
                proceedToName();
                return true;
            default:
                return false;
        }
    }
}
