/*
 * Shows the account's heroes in three fixed slots ordered by hero id, with a toggle group over
 * their thumb buttons. Selecting a slot sets the shared Enter button's label and colour from that
 * slot, shows its own Delete button, and hides the Delete button of every other slot. Enter opens
 * hero creation for an empty slot, renaming for a name-locked hero, or otherwise starts the game.
 * Logout puts a LoginTable prefilled from stored preferences on screen and then disconnects.
 */
package com.welnolia.mirage.client.screen.menu.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.player.AccountDTO;
import com.welnolia.mirage.client.dto.player.hero.HeroDTO;
import com.welnolia.mirage.client.game.util.AndroidUtils;
import com.welnolia.mirage.client.screen.menu.table.mod.RenameHeroTable;
import com.welnolia.mirage.client.screen.menu.table.newhero.HeroVocationTable;
import com.welnolia.mirage.client.screen.widget.thumbbutton.CharacterSelectionThumbButton;
import com.welnolia.mirage.client.screen.widget.thumbbutton.ThumbButtonToggleGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HeroSelectionTable extends AbstractLoggedInMenuTable {

    private TextButton enterButton;
    private AccountDTO accountDTO;

    public HeroSelectionTable(AccountDTO accountDTO, GameController gameController){
        super(gameController);
        this.accountDTO = accountDTO;
    }

    @Override
    public void create() {

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        Label label = new Label("Hero Selection", skin);
        label.setColor(Color.YELLOW);
        headerTable.add(label);

        Table centerTable = new Table(skin);
        centerTable.setBackground("translucent-pane");
        centerTable.pad(10f);
        add(centerTable).expand();
        row();

        Table characterTable = new Table();
        centerTable.add(characterTable);

        // Created before the slots because each slot's change listener writes its text and colour.
        enterButton = new TextButton("Enter Realm", skin);
        final ThumbButtonToggleGroup<CharacterSelectionThumbButton> thumbButtonToggleGroup = new ThumbButtonToggleGroup<CharacterSelectionThumbButton>();

        // Copied into a new list, so the sort below reorders only this copy and not the account's
        // collection.
        ArrayList<HeroDTO> heroDTOs = new ArrayList<HeroDTO>(accountDTO.getHeroDTOs());
        Collections.sort(heroDTOs, new Comparator<HeroDTO>() {
            @Override
            public int compare(HeroDTO o1, HeroDTO o2) {
                // Sorting by hero id makes slot order independent of the order getHeroDTOs returns
                // them in.
                return AndroidUtils.compareInteger(o1.getHeroId(), o2.getHeroId());
            }
        });
        final ArrayList<CharacterSelectionTable> characterSelectionTables = new ArrayList<CharacterSelectionTable>();

        // Always three slots: heroes past the third are not shown, and slots past the hero count
        // are never given a HeroDTO, which the listeners treat as an empty slot.
        for(int i = 0; i < 3; i++){
            CharacterSelectionTable charSelectionTable = new CharacterSelectionTable(skin, gameController);
            characterSelectionTables.add(charSelectionTable);
            // Only slots after the first get left padding, giving 10-pixel gaps between slots and
            // no leading margin.
            if(i != 0){
                characterTable.add(charSelectionTable).padLeft(10f);
            }else{
                characterTable.add(charSelectionTable);
            }
            if(i < heroDTOs.size()){
                charSelectionTable.getCharSelectThumbButton().setHeroDTO(heroDTOs.get(i), skin);
            }
            thumbButtonToggleGroup.addButton(charSelectionTable.getCharSelectThumbButton());
            // A second listener on the same thumb button, beside the slot's own one, that reaches
            // across all slots to hide the other Delete buttons.
            charSelectionTable.getCharSelectThumbButton().addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    for(CharacterSelectionTable table : characterSelectionTables){
                        // Compares against the actor that fired the change, so the changed slot
                        // keeps the visibility its own listener set.
                        if(!table.getCharSelectThumbButton().equals(actor)){
                            table.getDeleteButton().setVisible(false);
                        }
                    }
                }
            });
        }
        // Preselects the first slot, which holds the first hero in id order or is empty when the
        // account has no heroes.
        thumbButtonToggleGroup.selectFirstButton();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        TextButton logoutButton = new TextButton("Logout", skin);
        logoutButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                Preferences prefs = Gdx.app.getPreferences("Mirage Preferences");
                // Remember-me is taken as true when the key was never stored; a stored false is
                // kept as false.
                boolean remembered = prefs.getBoolean("rememberMe", false);
                if(!prefs.contains("rememberMe")){
                    remembered = true;
                }
                // getString with no default gives an empty string for a missing account, which
                // LoginTable needs because it reads the length of both strings.
                menuScreen.setActiveTable(new LoginTable(prefs.getString("account"),
                        prefs.getString("password", ""), remembered, gameController));
                gameController.getConnection().disconnect();
            }
        });
        buttonTable.add(logoutButton).size(180f, 60f).expandX().left();

        enterButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Reads the hero from whichever slot the toggle group holds as active; a null hero
                // means an empty slot.
                HeroDTO heroDTO = thumbButtonToggleGroup.getActiveButton().getHeroDTO();
                if(heroDTO == null){
                    menuScreen.setActiveTable(new HeroVocationTable(gameController));
                }else if(heroDTO.isNameLocked()){
                    menuScreen.setActiveTable(new RenameHeroTable(heroDTO, gameController));
                }else{
                    // The wait message is shown before initNewGameScreen is called with the chosen
                    // hero.
                    menuScreen.setActiveTable(new MessageTable("Entering realm...", gameController));
                    gameController.initNewGameScreen(heroDTO);
                }
            }
        });
        buttonTable.add(enterButton).size(180f, 60f).expandX().right();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    /**
     * One slot: a thumb button above a red Delete button that starts hidden.
     */
    private class CharacterSelectionTable extends Table {

        private CharacterSelectionThumbButton charSelectThumbButton;
        private TextButton deleteButton;

        public CharacterSelectionTable(final Skin skin, final GameController gameController){
            charSelectThumbButton = new CharacterSelectionThumbButton(skin, gameController);
            // This listener reads deleteButton, assigned later in the constructor, only when it
            // fires, after construction has finished.
            charSelectThumbButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    if(charSelectThumbButton.getHeroDTO() == null){
                        enterButton.setText("Create Hero");
                        deleteButton.setVisible(false);
                    }else if(charSelectThumbButton.getHeroDTO().isNameLocked()){
                        enterButton.setText("Rename Hero");
                        deleteButton.setVisible(true);
                    }else{
                        enterButton.setText("Enter Realm");
                        deleteButton.setVisible(true);
                    }
                    // The Enter button takes the slot's selection box colour so it matches the
                    // highlighted slot.
                    enterButton.setColor(charSelectThumbButton.getSelectionBoxColor());
                }
            });

            deleteButton = new TextButton("Delete", skin);
            deleteButton.setColor(Color.RED);
            deleteButton.setVisible(false);
            deleteButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    // Delete is made visible only when the slot holds a hero, so the DTO passed
                    // here is one that setHeroDTO gave the slot.
                    gameController.getMenuScreen().setActiveTable(new DeleteHeroTable(charSelectThumbButton.getHeroDTO(),
                            gameController));
                }
            });

            add(charSelectThumbButton).size(140f, 200f).padBottom(10f);
            row();
            add(deleteButton).size(140f, 50f);
        }

        public CharacterSelectionThumbButton getCharSelectThumbButton() {
            return charSelectThumbButton;
        }

        public TextButton getDeleteButton() {
            return deleteButton;
        }
    }

}
