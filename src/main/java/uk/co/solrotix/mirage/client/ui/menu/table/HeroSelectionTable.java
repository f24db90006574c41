/*
 * Hero selection menu. It builds a horizontally scrolling row of slots, three plus the account's
 * additional slots, and fills them in hero-id order with the account's heroes; each slot is a
 * thumb button above its own Delete button. All thumb buttons share one toggle group, and
 * selecting one updates the shared Enter button's text and colour and hides the other slots'
 * Delete buttons. Enter opens hero creation for an empty slot, renaming for a name-locked hero,
 * and otherwise enters the realm. Logout rebuilds the login table from saved preferences and
 * disconnects.
 */
package uk.co.solrotix.mirage.client.ui.menu.table;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.game.util.AndroidUtils;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.CharacterSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.menu.table.mod.RenameHeroTable;
import uk.co.solrotix.mirage.client.ui.menu.table.newhero.HeroVocationTable;
import uk.co.solrotix.mirage.shared.network.dto.domain.AccountDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;

public class HeroSelectionTable extends AbstractLoggedInMenuTable {
    private TextButton enterButton;
    private ThumbButtonToggleGroup<CharacterSelectionThumbButton> thumbButtonToggleGroup;

    private AccountDTO accountDTO;

    public HeroSelectionTable(AccountDTO accountDTO, MirageGame mirageGame) {
        super(mirageGame);

        this.accountDTO = accountDTO;
    }

    @Override
    public void create() {
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();

        row();
        Label headerLabel = new Label("Hero Selection", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        Table bodyTable = new Table(skin);
        bodyTable.setBackground("translucent-pane");
        bodyTable.pad(10);

        Table scrollTable = new Table();
        scrollTable.add(bodyTable);

        // Extra side padding is added only when the account has additional slots.
        if (accountDTO.getAdditionalHeroSlots() != 0) {
            scrollTable.padLeft(10).padRight(10);
        }

        final ScrollPane scrollPane = new ScrollPane(scrollTable, skin, "android");
        // Horizontal scrolling stays on and vertical scrolling is off.
        scrollPane.setScrollingDisabled(false, true);

        add(scrollPane).expand().fill();

        row();
        final Table charTable = new Table();
        bodyTable.add(charTable);

        enterButton = new TextButton("Enter Realm", skin);
        // The Enter button must exist before any slot listener runs, because those listeners set
        // its text and colour.
        thumbButtonToggleGroup = new ThumbButtonToggleGroup<CharacterSelectionThumbButton>();

        // Sorting a copy leaves the account's own hero collection in its original order.
        List<HeroDTO> heroDTOList = new ArrayList<HeroDTO>(accountDTO.getHeroDTOs());
        Collections.sort(heroDTOList, new Comparator<HeroDTO>() {
            @Override
            public int compare(HeroDTO hero1, HeroDTO hero2) {
                return AndroidUtils.compareInteger(hero1.getHeroId(), hero2.getHeroId());
            }
        });

        // Three free slots plus any additional ones on the account
        final List<CharacterSelectionTable> characterSelectionTables = new ArrayList<CharacterSelectionTable>();
        // With 2 additional slots this makes 5 slots; given 3 heroes, slots 0 to 2 get heroes and
        // slots 3 and 4 stay empty, showing "Create Hero" when selected.
        for (int i = 0; i < accountDTO.getAdditionalHeroSlots() + 3; i++) {
            CharacterSelectionTable table = new CharacterSelectionTable(skin, mirageGame);
            characterSelectionTables.add(table);

            // Every slot after the first is separated from its neighbour by 10 pixels.
            if (i != 0) {
                charTable.add(table).padLeft(10);
            } else {
                charTable.add(table);
            }

            // Heroes are placed only while the slot index is below the hero count; later slots
            // keep no hero.
            if (i < heroDTOList.size()) {
                table.getCharSelectThumbButton().setHeroDTO(heroDTOList.get(i), skin);
            }

            thumbButtonToggleGroup.addButton(table.getCharSelectThumbButton());

            // This listener runs in addition to the slot's own one, which shows its own Delete
            // button. It hides every other slot's Delete button and, on desktop, scrolls so the
            // selected slot's bounds, widened by 20, are centred in both directions.
            table.getCharSelectThumbButton().addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    for (CharacterSelectionTable selectionTable : characterSelectionTables) {
                        if (!selectionTable.getCharSelectThumbButton().equals(actor)) {
                            selectionTable.getDeleteButton().setVisible(false);
                        } else if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
                            scrollPane.scrollTo(
                                    selectionTable.getX() + 10, selectionTable.getY(),
                                    selectionTable.getWidth() + 20, selectionTable.getHeight(),
                                    true, true);
                        }
                    }
                }
            });
        }

        // Starts with the first slot selected, the one holding the lowest hero id if any heroes
        // exist.
        thumbButtonToggleGroup.selectFirstButton();

        Table actionRowTable = new Table(skin);
        actionRowTable.setBackground("translucent-pane-top-border");
        actionRowTable.pad(10);
        add(actionRowTable).expandX().fillX();

        TextButton logoutButton = new TextButton("Logout", skin);
        logoutButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                backPressed();
            }
        });
        actionRowTable.add(logoutButton).size(180, 60).expandX().left();

        enterButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                enterButtonPressed();
            }
        });

        // Logout sits at the left of the action row and Enter at the right.
        actionRowTable.add(enterButton).size(180, 60).expandX().right();
    }

    private void enterButtonPressed() {
        // A null hero means the selected slot is empty.
        HeroDTO selectedHeroDTO = thumbButtonToggleGroup.getActiveButton().getHeroDTO();
        if (selectedHeroDTO == null) {
            menuScreen.setActiveTable(new HeroVocationTable(mirageGame));
        } else if (selectedHeroDTO.isNameLocked()) {
            menuScreen.setActiveTable(new RenameHeroTable(selectedHeroDTO.getHeroId(), mirageGame));
        } else {
            menuScreen.setActiveTable(new MessageTable("Entering realm...", mirageGame));
            mirageGame.initNewGameScreen(selectedHeroDTO);
        }
    }

    @Override
    public void backPressed() {
        // The remember-me flag uses the stored value if the key exists and defaults to true when
        // it was never saved.
        Preferences prefs = Gdx.app.getPreferences("Mirage Preferences");
        boolean rememberMe = prefs.getBoolean("rememberMe", false);
        if (!prefs.contains("rememberMe")) {
            rememberMe = true;
        }

        // The login table is shown first, prefilled from the saved account and password, and only
        // then is the connection dropped.
        menuScreen.setActiveTable(new LoginTable(
                prefs.getString("account"),
                prefs.getString("password", ""),
                rememberMe,
                mirageGame));

        mirageGame.getConnection().disconnect();
    }

    @Override
    public boolean keyDown(int keyCode) {
        switch (keyCode) {
            case Input.Keys.TAB:
                // Shift with Tab moves the selection backwards; plain Tab moves it forwards.
                if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
                    thumbButtonToggleGroup.selectPreviousButton();
                } else {
                    thumbButtonToggleGroup.selectNextButton();
                }
                return true;

            case Input.Keys.LEFT:
                thumbButtonToggleGroup.selectPreviousButton();
                return true;

            case Input.Keys.RIGHT:
                thumbButtonToggleGroup.selectNextButton();
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean keyTyped(char character) {
        // Return, newline and Space all act like the Enter button for the current slot.
        if (character == '\r' || character == '\n' || character == ' ') {
            enterButtonPressed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Inner, non-static class, so its listeners can write to the outer table's shared Enter
     * button.
     */
    private class CharacterSelectionTable extends Table {
        private CharacterSelectionThumbButton charSelectThumbButton;
        private TextButton deleteButton;

        public CharacterSelectionTable(Skin skin, final MirageGame mirageGame) {
            charSelectThumbButton = new CharacterSelectionThumbButton(skin, mirageGame);
            charSelectThumbButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    // The Enter button's label follows the slot's state, and Delete is shown only
                    // when the slot holds a hero.
                    if (charSelectThumbButton.getHeroDTO() == null) {
                        enterButton.setText("Create Hero");
                        deleteButton.setVisible(false);
                    } else if (charSelectThumbButton.getHeroDTO().isNameLocked()) {
                        enterButton.setText("Rename Hero");
                        deleteButton.setVisible(true);
                    } else {
                        enterButton.setText("Enter Realm");
                        deleteButton.setVisible(true);
                    }

                    // The Enter button takes the colour of the selected slot's selection box.
                    enterButton.setColor(charSelectThumbButton.getSelectionBoxColor());
                }
            });

            deleteButton = new TextButton("Delete", skin);
            deleteButton.setColor(Color.RED);
            deleteButton.setVisible(false);
            deleteButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    // The Delete button becomes visible only for slots holding a hero, so the hero
                    // passed here comes from a filled slot.
                    mirageGame.getMenuScreen().setActiveTable(
                            new DeleteHeroTable(charSelectThumbButton.getHeroDTO(), mirageGame));
                }
            });

            // The thumb is 140 by 200 with 10 pixels below it, and the Delete button sits
            // underneath at 140 by 50.
            add(charSelectThumbButton).size(140, 200).padBottom(10);
            row();
            add(deleteButton).size(140, 50);
        }


        public CharacterSelectionThumbButton getCharSelectThumbButton() {
            return charSelectThumbButton;
        }

        public TextButton getDeleteButton() {
            return deleteButton;
        }
    }
}
