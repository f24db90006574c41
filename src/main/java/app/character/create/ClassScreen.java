/*
 * Character-creation step where the player picks a class for a HeroProfile and then moves on to
 * the gender step. build lays out a header, a panel holding name and description labels above a
 * grid of class thumbnails, and a footer with cancel and next. Each ClassButton's change listener
 * writes its class into the shared profile and refreshes the labels and the next button's colour.
 * Key handlers step through the button group, advance to GenderScreen or close back to the account
 * view. Those handlers read buttonGroup, which is only assigned in build, so build has to run
 * before key input arrives.
 */
package app.character.create;

import app.screen.deletehero.LoadingDialog;

import app.screen.deletehero.TimeoutScreen;

import app.account2.GetAccountCallback;

import app.ClientGame;

import app.ferry.widget.PaddedTextButton;

import app.item.type.CharacterClass;

import app.labels.LabelPanel;

import app.labels.TopBorderPane;

import app.ui.hud.ThumbButtonGroup;

import client.visuals.ColorPalette;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public class ClassScreen extends TimeoutScreen
{
    private Label nameLabel;
    private Label descriptionLabel;

    private ThumbButtonGroup<ThumbButton> buttonGroup;
    private PaddedTextButton nextButton;

    /**
     * Shared by reference with GenderScreen, which receives this same object, and changed in place
     * by every ClassButton listener.
     */
    private HeroProfile profile;

    /**
     * Starts from a new profile, so build selects whichever button matches its body type, or the
     * knight when it is none of mage, ranger or shaman.
     */
    public ClassScreen(ClientGame game)
    {
        this(new HeroProfile(), game);
    }

    /**
     * Keeps the caller's profile object rather than a copy, so choices made here are seen through
     * the caller's reference too.
     */
    public ClassScreen(HeroProfile selection, ClientGame game)
    {
        super(game);
        this.profile = selection;
    }

    @Override
    public boolean onCharTyped(char c)
    {
        // Enter, return and space all advance. Any other character returns false so it is left for
        // other handlers.
        if (c == '\r' || c == '\n' || c == ' ') {
            this.enterGame();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keycode)
    {
        // Left, right and Tab only move among the four grouped buttons. Assassin and rogue are
        // outside the group and are never reached this way.
        switch(keycode){
            case Input.Keys.LEFT:
                this.buttonGroup.selectPrevious();
                return true;
            case Input.Keys.RIGHT:
                this.buttonGroup.selectNext();
                return true;
            case Input.Keys.ESCAPE:
                this.close();
                return true;
            // Holding either shift key reverses the Tab direction.
            case Input.Keys.TAB:
                //cycle backwards
                if(Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
                    this.buttonGroup.selectPrevious();
                } else {
                    this.buttonGroup.selectNext();
                }
                return true;
        }
        return false;
    }

    /**
     * No check is made here because build always fires one button, so the profile already has a
     * body type when this runs.
     */
    private void enterGame()
    {
        navigator.show(new GenderScreen(this.profile, this.game));
    }

    @Override
    public void close()
    {
        // The wait dialog is shown first so it is on screen while the account service is opened.
        navigator.show(new LoadingDialog(bundle.get("please_wait_dots"), this.game));
        this.game.navigateTo(this.game.getService(GetAccountCallback.class));
    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void onShow()
    {

    }

    @Override
    public void build(I18NBundle bundle, Skin skin, ClientGame game)
    {

        this.add(new LabelPanel(bundle.get("vocation_selection"), skin)).expandX().fillX();
        this.row();
        Table mainContent = new Table(skin);
        mainContent.setBackground("translucent-pane");
        mainContent.pad(10);
        this.add(mainContent).expand();
        this.row();


        //Text
        this.nameLabel = new Label("", skin);
        // Yellow lasts only until the default button fires below, when the label takes that
        // class's colour.
        this.nameLabel.setColor(Color.YELLOW);

        this.descriptionLabel = new Label("", skin);

        Table information = new Table();
        information.add(this.nameLabel).row();
        information.add(descriptionLabel).expandX();
        mainContent.add(information);
        mainContent.row();

        // Must exist before any ClassButton fires, because each listener recolours it.
        this.nextButton = new PaddedTextButton(bundle.get("next"), skin);
        // Each class button is white when unchecked and uses its class colour when checked or
        // pressed.
        final Color WARRIOR_SELECTED = ColorPalette.getEnumColor(CharacterClass.KNIGHT);
        ClassButton knight = new ClassButton(skin, "knight", CharacterClass.KNIGHT, game);
        knight.setCheckedStateColors(Color.WHITE, WARRIOR_SELECTED, WARRIOR_SELECTED);
        knight.setPressedColor(WARRIOR_SELECTED);

        final Color MAGE_SELECTED = ColorPalette.getEnumColor(CharacterClass.MAGE);
        ClassButton mage = new ClassButton(skin, "mage", CharacterClass.MAGE, game);
        mage.setCheckedStateColors(Color.WHITE, MAGE_SELECTED, MAGE_SELECTED);
        mage.setPressedColor(MAGE_SELECTED);

        final Color RANGER_SELECTED = ColorPalette.getEnumColor(CharacterClass.RANGER);
        ClassButton ranger = new ClassButton(skin, "ranger", CharacterClass.RANGER, game);
        ranger.setCheckedStateColors(Color.WHITE, RANGER_SELECTED, RANGER_SELECTED);
        ranger.setPressedColor(RANGER_SELECTED);

        final Color SHAMAN_SELECTED = ColorPalette.getEnumColor(CharacterClass.SHAMAN);
        ClassButton shaman = new ClassButton(skin, "shaman", CharacterClass.SHAMAN, game);
        shaman.setCheckedStateColors(Color.WHITE, SHAMAN_SELECTED, SHAMAN_SELECTED);
        shaman.setPressedColor(SHAMAN_SELECTED);

        final Color ASSASSIN_SELECTED = ColorPalette.getEnumColor(CharacterClass.ASSASSIN);
        ClassButton assassin = new ClassButton(skin, "assassin", CharacterClass.ASSASSIN, game);
        assassin.setCheckedStateColors(Color.WHITE, ASSASSIN_SELECTED, ASSASSIN_SELECTED);
        // Assassin and rogue are faded and cannot be touched, so they appear in the grid but can't
        // be chosen by pointer or keys.
        assassin.setNormalColor(ColorPalette.getNamedColor("faded"));
        assassin.setBackgroundColor(ColorPalette.getNamedColor("faded"));
        assassin.setPressedColor(ASSASSIN_SELECTED);
        assassin.setTouchable(Touchable.disabled);

        final Color ROGUE_SELECTED = ColorPalette.getEnumColor(CharacterClass.ROGUE);
        ClassButton rogue = new ClassButton(skin, "rogue", CharacterClass.ROGUE, game);
        rogue.setCheckedStateColors(Color.WHITE, ROGUE_SELECTED, ROGUE_SELECTED);
        rogue.setNormalColor(ColorPalette.getNamedColor("faded"));
        rogue.setBackgroundColor(ColorPalette.getNamedColor("faded"));
        rogue.setPressedColor(ROGUE_SELECTED);
        rogue.setTouchable(Touchable.disabled);

        // Only these four buttons take part in group selection and key navigation.
        this.buttonGroup = new ThumbButtonGroup<ThumbButton>(knight, mage, ranger, shaman);

        //select knight as default
        if(this.profile.getBodyType() == CharacterClass.MAGE){
            // Firing a ChangeEvent runs that button's listener directly, filling the labels,
            // profile and next-button colour before the first frame. For example, a profile whose
            // body type is RANGER fires ranger here.
            mage.fire(new ChangeListener.ChangeEvent());
        } else if(this.profile.getBodyType() == CharacterClass.RANGER){
            ranger.fire(new ChangeListener.ChangeEvent());
        } else if(this.profile.getBodyType() == CharacterClass.SHAMAN){
            shaman.fire(new ChangeListener.ChangeEvent());
        } else {
            knight.fire(new ChangeListener.ChangeEvent());
        }

        // The grid has two rows of three 120-pixel cells with 10-pixel gaps: knight, mage and
        // ranger on top, then shaman, assassin and rogue.
        Table selectionTable = new Table();

        selectionTable.add(knight).size(120);
        selectionTable.add(mage).padLeft(10).size(120);
        selectionTable.add(ranger).size(120).padLeft(10).row();
        selectionTable.add(shaman).size(120).padTop(10);
        selectionTable.add(assassin).padLeft(10).size(120).padTop(10);
        selectionTable.add(rogue).padLeft(10).size(120).padTop(10);

        mainContent.add(selectionTable).padTop(10);



        //footer buttons
        Table footer = new TopBorderPane(skin);
        // The footer is added as a third row of the screen table, pinned to the bottom and
        // stretched across its width.
        this.add(footer).bottom().expandX().fillX();

        Actor cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                close();
            }
        });
        footer.add(cancelButton).expandX().left();


        nextButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                enterGame();
            }


        });
        footer.add(nextButton).expandX().right();

    }




    /**
     * An inner class, so its listener can update the enclosing screen's labels, profile and next
     * button.
     */
    private class ClassButton extends ThumbButton
    {


        public ClassButton(Skin skin, String assetName, final CharacterClass characterClass, ClientGame game)
        {
            super(assetName, game, skin);

            addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    nameLabel.setText(characterClass.displayName);
                    nameLabel.setColor(ColorPalette.getEnumColor(characterClass));

                    // The description key is the lower-cased display name plus "_description". A
                    // display name of Mage would look up mage_description.
                    descriptionLabel.setText(ClassScreen.this.bundle.get(characterClass.displayName.toLowerCase() + "_description"));

                    profile.setBodyType(characterClass);
                    nextButton.setColor(ColorPalette.getEnumColor(characterClass));
                }
            });

        }


    }

}
