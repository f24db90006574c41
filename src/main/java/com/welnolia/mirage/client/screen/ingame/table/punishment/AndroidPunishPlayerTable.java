/*
 * Builds a form for punishing one hero by picking a rule violation, a punishment type, a duration
 * and an internal comment, then sends them through PunishPlayerCallback. load sets the target hero
 * and the return table and resets the Punish button. afterAddingToStage resets every input each
 * time the table is shown, so choices never carry over between visits. The duration row is present
 * only for BAN or MUTE: evaluateView detaches durationTable from its container and adds it back
 * when one of those is selected. Punish sends the request only when the comment has at least five
 * characters, then shows the loading table.
 */
package com.welnolia.mirage.client.screen.ingame.table.punishment;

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
import com.welnolia.mirage.client.network.event.callback.impl.ingame.PunishPlayerCallback;
import com.welnolia.mirage.client.screen.ingame.AbstractGameTable;
import com.welnolia.mirage.client.screen.ingame.IngameScreen;
import com.welnolia.mirage.client.screen.ingame.table.AndroidLoadingTable;
import com.welnolia.mirage.client.type.DurationType;
import com.welnolia.mirage.client.type.PunishmentType;
import com.welnolia.mirage.client.type.RuleViolationType;

public class AndroidPunishPlayerTable extends AbstractGameTable {

    private Label headerLabel;
    private int heroId;
    private String heroName;
    private SelectBox<RuleViolationType> ruleViolationTypeSelectBox;
    private SelectBox<PunishmentType> punishmentSelectBox;
    private SelectBox<Integer> durationSelectBox;
    private SelectBox<DurationType> durationTypeSelectBox;
    private TextArea textArea;
    private TextButton punishButton;
    private TextButton closeButton;
    private Table centreTable;
    /**
     * Stays in centreTable's layout while durationTable is taken out of it and put back, so the
     * duration row keeps its slot between the punishment box and the comment.
     */
    private Table durationContainerTable;
    /**
     * Held in a field so evaluateView can add it back after clearing the container.
     */
    private Table durationTable;

    /**
     * The table that Cancel and the back key return to; it is replaced on every load, even by
     * null.
     */
    private AbstractGameTable previouslyShownTable;

    public AndroidPunishPlayerTable(IngameScreen ingameScreen, Stage stage, Skin skin, GameController gameController) {
        super(ingameScreen, stage, skin, gameController);
    }

    /**
     * Must run after constructTable because it writes to headerLabel and punishButton; it returns
     * this so it can be passed straight to setActiveTable.
     */
    public AndroidPunishPlayerTable load(int heroId, String heroName, AbstractGameTable previouslyShownTable) {

        this.heroId = heroId;
        this.heroName = heroName;
        this.previouslyShownTable = previouslyShownTable;

        headerLabel.setText("Punishing " + heroName);

        punishButton.setText("Punish");
        punishButton.setColor(Color.YELLOW);

        return this;
    }

    @Override
    protected void constructTable() {

        setBackground("translucent-pane");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        headerLabel = new Label("Punishing", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        centreTable = new Table(skin);
        centreTable.pad(10f);
        // minWidth stops the form from shrinking below 150 when the stage is narrow.
        add(centreTable).minWidth(150f).expand().fill();
        row();

        Label violationLabel = new Label("Violation", skin);
        violationLabel.setColor(Color.YELLOW);
        centreTable.add(violationLabel).left().padBottom(10f).row();

        ruleViolationTypeSelectBox = new SelectBox<RuleViolationType>(skin);
        ruleViolationTypeSelectBox.setItems(RuleViolationType.values());
        centreTable.add(ruleViolationTypeSelectBox).expandX().fillX().padBottom(10f).row();

        Label punishmentLabel = new Label("Punishment", skin);
        punishmentLabel.setColor(Color.YELLOW);
        centreTable.add(punishmentLabel).left().padBottom(10f).row();

        punishmentSelectBox = new SelectBox<PunishmentType>(skin);
        punishmentSelectBox.setItems(PunishmentType.values());
        // Switching the punishment type shows or hides the duration row right away.
        punishmentSelectBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                evaluateView();
            }
        });
        centreTable.add(punishmentSelectBox).expandX().fillX().padBottom(10f).row();

        durationContainerTable = new Table();
        centreTable.add(durationContainerTable).expandX().fillX().row();

        durationTable = new Table();
        // Added here during construction, but evaluateView rebuilds the container whenever the
        // table is shown.
        durationContainerTable.add(durationTable).expandX().fillX().padBottom(10f);

        Label durationLabel = new Label("Duration", skin);
        durationLabel.setColor(Color.YELLOW);
        durationTable.add(durationLabel).left().colspan(2).padBottom(10f).row();

        durationSelectBox = new SelectBox<Integer>(skin);
        // These amounts are paired with the unit from durationTypeSelectBox, for example 15 with
        // MINUTES.
        durationSelectBox.setItems(1, 5, 15, 30);
        durationTable.add(durationSelectBox).padRight(10f);

        durationTypeSelectBox = new SelectBox<DurationType>(skin);
        durationTypeSelectBox.setItems(DurationType.values());
        durationTable.add(durationTypeSelectBox).expandX().fillX();

        Label commentLabel = new Label("Internal Comment (Only visible to moderators)", skin);
        commentLabel.setColor(Color.YELLOW);
        centreTable.add(commentLabel).left().padBottom(10f).row();

        textArea = new TextArea("", skin);
        // The comment is capped at 255 characters; the Punish handler also requires at least 5.
        textArea.setMaxLength(255);
        centreTable.add(textArea).expand().fill();

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Cancel", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ingameScreen.setActiveTable(previouslyShownTable);
            }
        });
        buttonTable.add(closeButton).size(180f, 60f).expandX().left();

        punishButton = new TextButton("Punish", skin);
        punishButton.setColor(Color.YELLOW);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Shorter comments are ignored with no message; for example "spam" has four
                // characters and sends nothing.
                if (textArea.getText().length() >= 5) {
                    // All four selections are sent, including the duration values while the
                    // duration row is hidden, since the select boxes keep their selection either
                    // way.
                    gameController.getConnection().getCallback(PunishPlayerCallback.class)
                            .load(heroId, heroName, ruleViolationTypeSelectBox.getSelected(),
                                    punishmentSelectBox.getSelected(), durationSelectBox.getSelected(),
                                    durationTypeSelectBox.getSelected(), textArea.getText())
                            .send();
                    AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
                    // The loading table is given the player details table, not
                    // previouslyShownTable, as its second argument.
                    androidLoadingTable.load("Punishing...", ingameScreen.getAndroidPlayerDetailsTable());
                    ingameScreen.setActiveTable(androidLoadingTable);
                }
            }
        });
        buttonTable.add(punishButton).size(180f, 60f).expandX().right();
    }

    private void evaluateView() {
        // Clearing first means durationTable is never added to the container twice, however often
        // the punishment changes.
        durationContainerTable.clear();
        if (punishmentSelectBox.getSelected() == PunishmentType.BAN
                || punishmentSelectBox.getSelected() == PunishmentType.MUTE) {
            durationContainerTable.add(durationTable).expandX().fillX().padBottom(10f);
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Every visit starts from the same defaults: VERBAL_ABUSE, WARNING, the first amount (1)
        // in MINUTES, and an empty comment.
        ruleViolationTypeSelectBox.setSelected(RuleViolationType.VERBAL_ABUSE);
        punishmentSelectBox.setSelected(PunishmentType.WARNING);
        durationSelectBox.setSelectedIndex(0);
        durationTypeSelectBox.setSelected(DurationType.MINUTES);
        textArea.setText("");

        // WARNING is neither BAN nor MUTE, so after the reset the duration row is hidden.
        evaluateView();
    }

    @Override
    public boolean processKeyDown(int keycode) {
        return false;
    }

    @Override
    public void backPressed() {
        // Does the same as the Cancel button.
        ingameScreen.setActiveTable(previouslyShownTable);
    }
}
