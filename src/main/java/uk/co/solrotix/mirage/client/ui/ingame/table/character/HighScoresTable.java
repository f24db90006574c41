/*
 * Shows a high-score leaderboard. Five category buttons and a vocation select box are combined
 * into one HighScoresType. refresh sends a GetHighScoresRequest for that type and shows a waiting
 * label, and setHighScores later rebuilds the rows into mainTable and swaps the scroll pane into
 * view. The highScoresType and loading fields tie these steps together: the type is the last one
 * requested, and loading blocks repeat requests until results arrive or the type changes.
 * constructTable must run first, because every other method uses the widgets it creates.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButtonToggleGroup;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.action.request.GetHighScoresRequest;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HighScoreDescriptor;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class HighScoresTable extends AbstractAndroidCharacterTable {

    /**
     * Only the group's active button is read when working out the category to request.
     */
    private ThumbButtonToggleGroup<HighScoresThumbBtn> highScoresTypeBtnGrp;
    private Table buttonTable;
    /**
     * This is the area below the buttons; it shows either the waiting label or scrollPane.
     */
    private Table highScoreDataTable;
    /**
     * Rows are rebuilt here on each setHighScores call; it sits inside scrollPane.
     */
    private Table mainTable;
    private ScrollPane scrollPane;
    /**
     * This is the type of the last request; retrieveHighScores compares against it to skip a
     * repeat fetch.
     */
    private GetHighScoresRequest.HighScoresType highScoresType;
    private SelectBox<Vocation> vocationSelectBox;
    /**
     * It is set by refresh and cleared by setHighScores or by a type change, so one request is
     * outstanding at a time.
     */
    private boolean loading = false;

    public HighScoresTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable(){


        highScoresTypeBtnGrp = new ThumbButtonToggleGroup<>();

        // One listener is shared by all five category buttons, so any category change goes through
        // retrieveHighScores.
        ChangeListener highScoresTypeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Change events from any other actor are ignored; only the category buttons
                // trigger a fetch.
                if (actor instanceof HighScoresThumbBtn == false)
                    return;

                retrieveHighScores();
            }
        };

        // Each button shows the faded colour while idle and its own category colour when selected
        // or pressed: goldenrod for level, the knight, ranger and mage colours for melee, distance
        // and magic, and light grey for defence.
        HighScoresThumbBtn levelBtn = new HighScoresThumbBtn(skin, "level", GetHighScoresRequest.HighScoresType.LEVEL);
        levelBtn.setColor(Colors.get("faded"), Colors.get("faded"));
        levelBtn.setSelectedColours(Color.WHITE, Color.GOLDENROD, Color.GOLDENROD);
        levelBtn.setPressedColor(Color.YELLOW);
        highScoresTypeBtnGrp.addButton(levelBtn);
        levelBtn.addListener(highScoresTypeListener);

        HighScoresThumbBtn meleeBtn = new HighScoresThumbBtn(skin, "melee", GetHighScoresRequest.HighScoresType.MELEE);
        meleeBtn.setColor(Colors.get("faded"), Colors.get("faded"));
        meleeBtn.setSelectedColours(Color.WHITE, Vocation.KNIGHT.color, Vocation.KNIGHT.color);
        meleeBtn.setPressedColor(Vocation.KNIGHT.color);
        highScoresTypeBtnGrp.addButton(meleeBtn);
        meleeBtn.addListener(highScoresTypeListener);

        HighScoresThumbBtn distanceBtn = new HighScoresThumbBtn(skin, "distance", GetHighScoresRequest.HighScoresType.DISTANCE);
        distanceBtn.setColor(Colors.get("faded"), Colors.get("faded"));
        distanceBtn.setSelectedColours(Color.WHITE, Vocation.RANGER.color, Vocation.RANGER.color);
        distanceBtn.setPressedColor(Vocation.RANGER.color);
        highScoresTypeBtnGrp.addButton(distanceBtn);
        distanceBtn.addListener(highScoresTypeListener);

        HighScoresThumbBtn magicBtn = new HighScoresThumbBtn(skin, "magic", GetHighScoresRequest.HighScoresType.MAGIC);
        magicBtn.setColor(Colors.get("faded"), Colors.get("faded"));
        magicBtn.setSelectedColours(Color.WHITE, Vocation.MAGE.color, Vocation.MAGE.color);
        magicBtn.setPressedColor(Vocation.MAGE.color);
        highScoresTypeBtnGrp.addButton(magicBtn);
        magicBtn.addListener(highScoresTypeListener);

        HighScoresThumbBtn defenceBtn = new HighScoresThumbBtn(skin, "defence", GetHighScoresRequest.HighScoresType.DEFENCE);
        defenceBtn.setColor(Colors.get("faded"), Colors.get("faded"));
        defenceBtn.setSelectedColours(Color.WHITE, Color.LIGHT_GRAY, Color.LIGHT_GRAY);
        defenceBtn.setPressedColor(Color.LIGHT_GRAY);
        highScoresTypeBtnGrp.addButton(defenceBtn);
        defenceBtn.addListener(highScoresTypeListener);

        vocationSelectBox = new SelectBox<>(skin);
        // NONE stands for all vocations and maps to the unsuffixed category in retrieveHighScores.
        vocationSelectBox.setItems(Vocation.NONE, Vocation.KNIGHT, Vocation.MAGE, Vocation.RANGER, Vocation.SHAMAN);
        vocationSelectBox.setSelected(Vocation.NONE);
        vocationSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                retrieveHighScores();
            }
        });

        // The stored type starts as LEVEL to match the level button made active next. Choosing
        // level with NONE again therefore sends no request until refresh is called.
        highScoresType = GetHighScoresRequest.HighScoresType.LEVEL;
        highScoresTypeBtnGrp.setActiveButton(levelBtn);

        buttonTable = new Table(skin);
        buttonTable.pad(10);
        buttonTable.setBackground("translucent-pane-top-bottom-border");
        // The buttons are laid out as five cells of 65 pixels with the select box spanning all
        // five on the row below.
        buttonTable.add(levelBtn).size(65);
        buttonTable.add(meleeBtn).size(65).padLeft(10);
        buttonTable.add(distanceBtn).size(65).padLeft(10);
        buttonTable.add(magicBtn).size(65).padLeft(10);
        buttonTable.add(defenceBtn).size(65).padLeft(10);
        buttonTable.row();
        buttonTable.add(vocationSelectBox).colspan(5).padTop(10);

        mainTable = new Table();

        highScoreDataTable = new Table();

        // The wrapper pads mainTable inside the scroll pane; scrollPane is not added here, and
        // setHighScores puts it into highScoreDataTable.
        Table scrollPaneTable = new Table();
        scrollPaneTable.pad(10);
        scrollPaneTable.add(mainTable).expand().fill();
        scrollPane = new ScrollPane(scrollPaneTable, skin, "android");
        // Horizontal scrolling is off and vertical scrolling is on, so long lists scroll downward
        // only.
        scrollPane.setScrollingDisabled(true, false);


        // The buttons stretch across the top row, and the data area takes the remaining space.
        add(buttonTable).expandX().fillX().row();
        add(highScoreDataTable).expand().fill();
    }

    /**
     * The active category and the selected vocation are merged into one type, for example MELEE
     * with MAGE gives MELEE_MAGE and DEFENCE with NONE stays DEFENCE. The buttons carry only the
     * five base categories, so the switch covers each of them.
     */
    private void retrieveHighScores(){

        Vocation vocation = vocationSelectBox.getSelected();
        GetHighScoresRequest.HighScoresType hst = highScoresTypeBtnGrp.getActiveButton().getHighScoresType();

        switch (hst){
            case LEVEL:

                if (vocation == Vocation.NONE){
                    hst = GetHighScoresRequest.HighScoresType.LEVEL;
                }else if (vocation == Vocation.KNIGHT){
                    hst = GetHighScoresRequest.HighScoresType.LEVEL_KNIGHT;
                }else if (vocation == Vocation.MAGE){
                    hst = GetHighScoresRequest.HighScoresType.LEVEL_MAGE;
                }else if (vocation == Vocation.RANGER){
                    hst = GetHighScoresRequest.HighScoresType.LEVEL_RANGER;
                }else if (vocation == Vocation.SHAMAN){
                    hst = GetHighScoresRequest.HighScoresType.LEVEL_SHAMAN;
                }
                break;
            case MELEE:
                if (vocation == Vocation.NONE){
                    hst = GetHighScoresRequest.HighScoresType.MELEE;
                }else if (vocation == Vocation.KNIGHT){
                    hst = GetHighScoresRequest.HighScoresType.MELEE_KNIGHT;
                }else if (vocation == Vocation.MAGE){
                    hst = GetHighScoresRequest.HighScoresType.MELEE_MAGE;
                }else if (vocation == Vocation.RANGER){
                    hst = GetHighScoresRequest.HighScoresType.MELEE_RANGER;
                }else if (vocation == Vocation.SHAMAN){
                    hst = GetHighScoresRequest.HighScoresType.MELEE_SHAMAN;
                }
                break;
            case DISTANCE:
                if (vocation == Vocation.NONE){
                    hst = GetHighScoresRequest.HighScoresType.DISTANCE;
                }else if (vocation == Vocation.KNIGHT){
                    hst = GetHighScoresRequest.HighScoresType.DISTANCE_KNIGHT;
                }else if (vocation == Vocation.MAGE){
                    hst = GetHighScoresRequest.HighScoresType.DISTANCE_MAGE;
                }else if (vocation == Vocation.RANGER){
                    hst = GetHighScoresRequest.HighScoresType.DISTANCE_RANGER;
                }else if (vocation == Vocation.SHAMAN){
                    hst = GetHighScoresRequest.HighScoresType.DISTANCE_SHAMAN;
                }
                break;
            case MAGIC:
                if (vocation == Vocation.NONE){
                    hst = GetHighScoresRequest.HighScoresType.MAGIC;
                }else if (vocation == Vocation.KNIGHT){
                    hst = GetHighScoresRequest.HighScoresType.MAGIC_KNIGHT;
                }else if (vocation == Vocation.MAGE){
                    hst = GetHighScoresRequest.HighScoresType.MAGIC_MAGE;
                }else if (vocation == Vocation.RANGER){
                    hst = GetHighScoresRequest.HighScoresType.MAGIC_RANGER;
                }else if (vocation == Vocation.SHAMAN){
                    hst = GetHighScoresRequest.HighScoresType.MAGIC_SHAMAN;
                }
                break;
            case DEFENCE:
                if (vocation == Vocation.NONE){
                    hst = GetHighScoresRequest.HighScoresType.DEFENCE;
                }else if (vocation == Vocation.KNIGHT){
                    hst = GetHighScoresRequest.HighScoresType.DEFENCE_KNIGHT;
                }else if (vocation == Vocation.MAGE){
                    hst = GetHighScoresRequest.HighScoresType.DEFENCE_MAGE;
                }else if (vocation == Vocation.RANGER){
                    hst = GetHighScoresRequest.HighScoresType.DEFENCE_RANGER;
                }else if (vocation == Vocation.SHAMAN){
                    hst = GetHighScoresRequest.HighScoresType.DEFENCE_SHAMAN;
                }
                break;
        }

        // An unchanged type means the shown data is already for this selection, so no request is
        // sent.
        if (hst == this.highScoresType){
            return;
        }

        this.highScoresType = hst;
        // Loading is cleared so that refresh sends the new request even if the previous one has
        // not answered yet.
        loading = false;
        refresh();
    }

    @Override
    public void resize(int width, int height) {

        // Landscape uses the top-and-bottom border background; portrait or square uses the
        // bottom-only border.
        if (width > height){
            buttonTable.setBackground("translucent-pane-top-bottom-border");
        }else{
            buttonTable.setBackground("translucent-pane-bottom-border");
        }

    }

    @Override
    public void refresh(){

        // While a request is pending, further refresh calls do nothing, which stops duplicate
        // requests.
        if (loading == true)
            return;

        loading = true;

        //Retrieve latest high scores
        highScoreDataTable.clear();
        // This placeholder stays until setHighScores replaces the area's contents with scrollPane.
        highScoreDataTable.add(new Label("Please wait...", skin));
        // The request is built from the stored highScoresType, so that field must be set before
        // refresh is called.
        mirageGame.perform(mirageGame.newAction(GetHighScoresRequest.class).build(highScoresType));

    }

    /**
     * Results are drawn for the type currently stored, not for a type carried in the results.
     * Level types get the four-column view and all other values fall to the skill view; both then
     * swap scrollPane in place of the waiting label.
     */
    public void setHighScores(ArrayList<HighScoreDescriptor> highScores){

        loading = false;
        // Rows from the previous result are cleared first, so a rebuild never stacks onto old
        // rows.
        mainTable.clear();

        switch (highScoresType){

            case LEVEL:
            case LEVEL_KNIGHT:
            case LEVEL_MAGE:
            case LEVEL_RANGER:
            case LEVEL_SHAMAN:
                buildLevelHighScoresView(highScores, highScoresType);
                highScoreDataTable.clear();
                highScoreDataTable.add(scrollPane).expand().fill();
                break;
            case MELEE:
            case MELEE_KNIGHT:
            case MELEE_MAGE:
            case MELEE_RANGER:
            case MELEE_SHAMAN:
            case DISTANCE:
            case DISTANCE_KNIGHT:
            case DISTANCE_MAGE:
            case DISTANCE_RANGER:
            case DISTANCE_SHAMAN:
            case MAGIC:
            case MAGIC_KNIGHT:
            case MAGIC_MAGE:
            case MAGIC_RANGER:
            case MAGIC_SHAMAN:
            case DEFENCE:
            case DEFENCE_KNIGHT:
            case DEFENCE_MAGE:
            case DEFENCE_RANGER:
            case DEFENCE_SHAMAN:
            default:
                buildSkillHighScoresView(highScores, highScoresType);
                highScoreDataTable.clear();
                highScoreDataTable.add(scrollPane).expand().fill();
                break;
        }

    }

    /**
     * Builds a title row and an update-note row, each spanning all four columns, then a header row
     * and one row per entry: rank, hero, level and experience. The matching left paddings (30,
     * 125, 50) keep each data cell under its header.
     */
    private void buildLevelHighScoresView(ArrayList<HighScoreDescriptor> highScores, GetHighScoresRequest.HighScoresType hst){

        Label headerLabel = new Label("High Scores - " + hst.name, skin);
        headerLabel.setColor(Color.GOLDENROD);
        mainTable.add(headerLabel).colspan(4).row();
        headerLabel = new Label("Updated Hourly", skin);
        mainTable.add(headerLabel).colspan(4).padBottom(15).row();

        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.LIGHT_GRAY);
        mainTable.add(headerLabel).left();
        headerLabel = new Label("Hero", skin);
        headerLabel.setColor(Color.LIGHT_GRAY);
        mainTable.add(headerLabel).padLeft(30).left();
        headerLabel = new Label("Level", skin);
        headerLabel.setColor(Color.LIGHT_GRAY);
        mainTable.add(headerLabel).padLeft(125).left();
        headerLabel = new Label("Experience", skin);
        headerLabel.setColor(Color.LIGHT_GRAY);
        mainTable.add(headerLabel).padLeft(50).padRight(5).left();

        int idx = 0;
        Label label;

        while (idx < highScores.size()) {

            mainTable.row().padTop(5);
            final HighScoreDescriptor highScoreDescriptor = highScores.get(idx);
            // The pre-increment both advances the loop and gives a rank starting at 1: the entry
            // at index 0 shows "1".
            label = new Label(String.valueOf(++idx), skin);
            label.setColor(Color.LIGHT_GRAY);
            mainTable.add(label).right();

            label = new Label(highScoreDescriptor.heroName, skin);
            // Hero names are coloured by looking up the entry's vocation name in the Colors
            // registry.
            label.setColor(Colors.get(highScoreDescriptor.vocation.name));
            mainTable.add(label).padLeft(30).left();

            label = new Label(String.valueOf(highScoreDescriptor.level), skin);
            label.setColor(Color.YELLOW);
            mainTable.add(label).padLeft(125).left();

            label = new Label(String.valueOf(highScoreDescriptor.experience), skin);
            mainTable.add(label).padLeft(50).padRight(5).left();
        }
    }

    /**
     * This is the three-column version of the level view. The title is coloured by category, and
     * the column heading reuses hst.name; the value column shows each entry's level field.
     */
    private void buildSkillHighScoresView(ArrayList<HighScoreDescriptor> highScores, GetHighScoresRequest.HighScoresType hst){

        Label headerLabel = new Label("High Scores - " + hst.name, skin);

        switch (hst){

            case LEVEL:
                headerLabel.setColor(Color.GOLDENROD);
                break;
            case MELEE:
            case MELEE_KNIGHT:
            case MELEE_MAGE:
            case MELEE_RANGER:
            case MELEE_SHAMAN:
                // Each skill family uses the same colour as its category button, except defence,
                // whose title is yellow rather than light grey.
                headerLabel.setColor(Vocation.KNIGHT.color);
                break;
            case DISTANCE:
            case DISTANCE_KNIGHT:
            case DISTANCE_MAGE:
            case DISTANCE_RANGER:
            case DISTANCE_SHAMAN:
                headerLabel.setColor(Vocation.RANGER.color);
                break;
            case MAGIC:
            case MAGIC_KNIGHT:
            case MAGIC_MAGE:
            case MAGIC_RANGER:
            case MAGIC_SHAMAN:
                headerLabel.setColor(Vocation.MAGE.color);
                break;
            case DEFENCE:
            case DEFENCE_KNIGHT:
            case DEFENCE_MAGE:
            case DEFENCE_RANGER:
            case DEFENCE_SHAMAN:
                headerLabel.setColor(Color.YELLOW);
                break;
        }

        // The title and update note span the three columns used below.
        mainTable.add(headerLabel).colspan(3).row();
        headerLabel = new Label("Updated Hourly", skin);
        mainTable.add(headerLabel).colspan(3).padBottom(15).row();

        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.LIGHT_GRAY);
        mainTable.add(headerLabel).left();

        headerLabel = new Label("Hero", skin);
        headerLabel.setColor(Color.LIGHT_GRAY);
        mainTable.add(headerLabel).padLeft(30).padRight(5).left();

        headerLabel = new Label(hst.name, skin);
        headerLabel.setColor(Color.LIGHT_GRAY);
        mainTable.add(headerLabel).padLeft(125).left();

        int idx = 0;
        Label label;

        while (idx < highScores.size()) {

            mainTable.row().padTop(5);
            final HighScoreDescriptor highScoreDescriptor = highScores.get(idx);
            // As in the level view, the rank comes from ++idx, so numbering starts at 1.
            label = new Label(String.valueOf(++idx), skin);
            label.setColor(Color.LIGHT_GRAY);
            mainTable.add(label).right();

            label = new Label(highScoreDescriptor.heroName, skin);
            label.setColor(Colors.get(highScoreDescriptor.vocation.name));
            mainTable.add(label).padLeft(30).left();

            label = new Label(String.valueOf(highScoreDescriptor.level), skin);
            label.setColor(Color.YELLOW);
            mainTable.add(label).padLeft(125).padRight(5).left();
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage){

    }


    /**
     * This is a thumb button that carries one base category; retrieveHighScores reads the active
     * button's category to start building the request type.
     */
    private class HighScoresThumbBtn extends ThumbButton {

        private GetHighScoresRequest.HighScoresType highScoresType;

        public HighScoresThumbBtn(Skin skin, String styleName, GetHighScoresRequest.HighScoresType highScoresType) {
            super(skin, styleName);
            this.highScoresType = highScoresType;
        }

        public GetHighScoresRequest.HighScoresType getHighScoresType(){
            return highScoresType;
        }

    }

}
