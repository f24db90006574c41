/*
 * Builds a form for punishing another player, with a header, a violation box, a punishment box, a
 * duration amount and unit, and a comment of up to 255 characters. Cancel and Punish buttons sit
 * at the bottom. load must run after constructTable and before the table is shown. It stores the
 * target's creature id and the table to go back to, writes the header, and resets the Punish
 * button's confirmation state. Punish needs two clicks: the first asks for confirmation, and the
 * second sends a PunishPlayerCallback with every selection. It then switches to the loading table,
 * which is loaded with the player details table.
 */
package com.welnolia.mirage.client.screen.ingame.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.component.poolable.sendable.CreatureDataComponent;
import com.welnolia.mirage.client.game.type.DurationType;
import com.welnolia.mirage.client.game.type.PunishmentType;
import com.welnolia.mirage.client.game.type.RuleViolationType;
import com.welnolia.mirage.client.network.event.callback.impl.ingame.PunishPlayerCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;

public class AndroidPunishPlayerTable extends AbstractGameTable {

    private Table centreTable;
    private Label headerLabel;
    private TextButton closeButton;
    private TextArea textArea;

    private SelectBox<RuleViolationType> ruleViolationTypeSelectBox;
    private SelectBox<PunishmentType> punishmentSelectBox;

    private Table durationTable;
    private SelectBox<Integer> durationSelectBox;
    private SelectBox<DurationType> durationTypeSelectBox;

    private TextButton punishButton;

    /**
     * Creature id of the target, copied from load. It stays 0 until load runs.
     */
    private int heroId;
    /**
     * Table that Cancel and backPressed return to. It is null until load sets it.
     */
    private AbstractGameTable previouslyShownTable;

    public AndroidPunishPlayerTable(final IngameScreen ingameScreen, final Stage stage, final Skin skin, final GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    @Override
    protected void constructTable() {
        this.setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10.0f);
        this.add(headerTable).expandX().fillX();
        this.row();

        headerLabel = new Label("Punishing", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        centreTable = new Table(skin);
        centreTable.pad(10.0f);
        this.add(centreTable).minWidth(150.0f).expand().fill();
        this.row();

        Label violationLabel = new Label("Violation", skin);
        violationLabel.setColor(Color.YELLOW);
        centreTable.add(violationLabel).left().padBottom(10.0f).row();
        ruleViolationTypeSelectBox = new SelectBox<RuleViolationType>(skin);
        ruleViolationTypeSelectBox.setItems(RuleViolationType.values());
        centreTable.add(ruleViolationTypeSelectBox).expandX().fillX().padBottom(10.0f).row();

        Label punishmentLabel = new Label("Punishment", skin);
        punishmentLabel.setColor(Color.YELLOW);
        centreTable.add(punishmentLabel).left().padBottom(10.0f).row();
        punishmentSelectBox = new SelectBox<PunishmentType>(skin);
        punishmentSelectBox.setItems(PunishmentType.values());
        centreTable.add(punishmentSelectBox).expandX().fillX().padBottom(10.0f).row();

        // A nested two-column table puts the amount and unit boxes side by side inside the
        // single-column centre table. The label above spans both columns through colspan(2).
        durationTable = new Table();
        centreTable.add(durationTable).expandX().fillX().padBottom(10.0f).row();

        Label durationLabel = new Label("Duration", skin);
        durationLabel.setColor(Color.YELLOW);
        durationTable.add(durationLabel).left().colspan(2).padBottom(10.0f).row();
        durationSelectBox = new SelectBox<Integer>(skin);
        // Fixed amounts, paired with the chosen unit. For example, 15 with the selected
        // DurationType is sent as two separate values.
        durationSelectBox.setItems(1, 5, 15, 30);
        durationTable.add(durationSelectBox).padRight(10.0f);
        durationTypeSelectBox = new SelectBox<DurationType>(skin);
        durationTypeSelectBox.setItems(DurationType.values());
        durationTable.add(durationTypeSelectBox).expandX().fillX();

        Label commentLabel = new Label("Comment (also shown to player!)", skin);
        commentLabel.setColor(Color.YELLOW);
        centreTable.add(commentLabel).left().padBottom(10.0f).row();
        textArea = new TextArea("", skin);
        textArea.setMaxLength(255);
        // Expands to fill the space left in the centre table, which ends the centre table's rows.
        // The button table below is added to this table, not to the centre table.
        centreTable.add(textArea).expand().fill();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10.0f);
        this.add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Cancel", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(previouslyShownTable);
            }
        });
        buttonTable.add(closeButton).size(180.0f, 60.0f).expandX().left();

        punishButton = new TextButton("Punish", skin);
        punishButton.setColor(Color.YELLOW);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The button's colour holds the confirmation state. Yellow means not yet
                // confirmed, so the first click only changes the text and turns the button red. A
                // click while red sends the punishment. Color.equals compares the colour
                // components.
                if (punishButton.getColor().equals(Color.YELLOW)) {
                    // Need to confirm
                    punishButton.setText("Are you sure?");
                    punishButton.setColor(Color.RED);
                } else {
                    // Sends the target id, violation, punishment, duration amount, duration unit
                    // and comment text in one call.
                    gameController.getConnection().getCallback(PunishPlayerCallback.class).load(heroId, ruleViolationTypeSelectBox.getSelected(), punishmentSelectBox.getSelected(), durationSelectBox.getSelected(), durationTypeSelectBox.getSelected(), textArea.getText()).send();
                    AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
                    // Loads the loading table with its message and the player details table, then
                    // makes it active.
                    androidLoadingTable.load("Punishing...", ingameScreen.getAndroidPlayerDetailsTable());
                    ingameScreen.setActiveTable(androidLoadingTable);
                }
            }
        });
        buttonTable.add(punishButton).size(180.0f, 60.0f).expandX().right();
    }

    /**
     * The select boxes and comment text are not reset here, so values from the previous use stay
     * in place.
     */
    public void load(CreatureDataComponent creatureDataComp, AbstractGameTable previouslyShownTable) {
        heroId = creatureDataComp.creatureId;
        this.previouslyShownTable = previouslyShownTable;
        headerLabel.setText("Punishing " + creatureDataComp.name);

        // Resets to the unconfirmed yellow state. If a red "Are you sure?" button were left over
        // from an earlier visit, a single click would send the punishment.
        punishButton.setText("Punish");
        punishButton.setColor(Color.YELLOW);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
    }

    @Override
    public boolean processKeyDown(int keyCode) {
        return false;
    }

    @Override
    public void backPressed() {
        // Behaves like Cancel: returns to the stored table without sending anything.
        ingameScreen.setActiveTable(previouslyShownTable);
    }

}
