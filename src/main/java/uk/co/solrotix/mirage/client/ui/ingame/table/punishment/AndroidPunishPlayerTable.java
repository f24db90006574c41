/*
 * Form for punishing a hero, with select boxes for the rule broken, the punishment, and a duration
 * amount and unit, plus an internal comment and Cancel and Punish buttons. load stores the hero
 * id, name and table to return to and retitles the header, while afterAddingToStage resets every
 * input to its default each time the table is shown. The duration row is shown only for BAN or
 * MUTE and is checked again whenever the punishment changes. Punish performs one
 * PunishPlayerCallback action with all the selected values and switches to a loading table that is
 * given the player details table.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.punishment;

import com.badlogic.gdx.Input;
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

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.network.action.callback.punishplayer.PunishPlayerCallback;
import uk.co.solrotix.mirage.shared.statics.DurationType;
import uk.co.solrotix.mirage.shared.statics.Punishment;
import uk.co.solrotix.mirage.shared.statics.Rule;

public class AndroidPunishPlayerTable extends AbstractGameTable {
    /**
     * Cancel and Escape both return to this table.
     */
    private AbstractGameTable previouslyShownTable;
    private Label headerLabel;
    private Table centreTable;

    private SelectBox<Rule> ruleViolationTypeSelectBox;

    private SelectBox<Punishment> punishmentSelectBox;
    /**
     * Holder that evaluateView empties and refills with durationTable; durationTable itself is
     * built once and reused.
     */
    private Table durationContainerTable;
    private Table durationTable;
    /**
     * Offers 1, 5, 15 and 30, with the unit taken from durationTypeSelectBox.
     */
    private SelectBox<Integer> durationSelectBox;
    private SelectBox<DurationType> durationTypeSelectBox;

    private TextArea textArea;

    private TextButton closeButton;
    private TextButton punishButton;

    private int heroId;
    private String heroName;

    public AndroidPunishPlayerTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    public AndroidPunishPlayerTable load(int heroId, String heroName, AbstractGameTable previouslyShownTable) {
        this.heroId = heroId;
        this.heroName = heroName;
        this.previouslyShownTable = previouslyShownTable;

        headerLabel.setText("Punishing " + this.heroName);
        // The button text and colour are set again on each load, so the button always starts with
        // the same look.
        punishButton.setText("Punish");
        punishButton.setColor(Color.YELLOW);

        return this;
    }

    @Override
    protected void constructTable() {
        setBackground("translucent-pane-borderless");

        // header table
        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();

        row();

        headerLabel = new Label("Punishing", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        // centre table
        centreTable = new Table(skin);
        centreTable.pad(10f);
        add(centreTable).minWidth(150f).expand().fill();

        row();

        Label violationLabel = new Label("Violation", skin);
        violationLabel.setColor(Color.YELLOW);
        centreTable.add(violationLabel).left().padBottom(10f).row();

        ruleViolationTypeSelectBox = new SelectBox<>(skin);
        ruleViolationTypeSelectBox.setItems(Rule.values());
        centreTable.add(ruleViolationTypeSelectBox).expandX().fillX().padBottom(10f).row();

        Label choosePunishmentLabel = new Label("Rule", skin);
        choosePunishmentLabel.setColor(Color.YELLOW);
        centreTable.add(choosePunishmentLabel).left().padBottom(10f).row();

        punishmentSelectBox = new SelectBox<>(skin);
        punishmentSelectBox.setItems(Punishment.values());
        // Changing the punishment reruns evaluateView, so the duration row appears or disappears
        // at once.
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
        // Added once here so the row exists at construction; afterAddingToStage then runs
        // evaluateView, which removes it for WARNING.
        durationContainerTable.add(durationTable).expandX().fillX().padBottom(10f);

        Label durationLabel = new Label("Duration", skin);
        durationLabel.setColor(Color.YELLOW);
        durationTable.add(durationLabel).left().colspan(2).padBottom(10f).row();

        durationSelectBox = new SelectBox<>(skin);
        durationSelectBox.setItems(1, 5, 15, 30);
        durationTable.add(durationSelectBox).padRight(10f);

        durationTypeSelectBox = new SelectBox<>(skin);
        durationTypeSelectBox.setItems(DurationType.values());
        durationTable.add(durationTypeSelectBox).expandX().fillX();

        Label commentLabel = new Label("Internal Comment (Only visible to moderators)", skin);
        commentLabel.setColor(Color.YELLOW);
        centreTable.add(commentLabel).left().padBottom(10f).row();

        textArea = new TextArea("", skin);
        // The comment is capped at 255 characters, and punishButtonPressed also requires at least
        // 5.
        textArea.setMaxLength(255);
        centreTable.add(textArea).expand().fill();

        // button table
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10f);
        add(buttonTable).expandX().fillX();

        closeButton = new TextButton("Cancel", skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        buttonTable.add(closeButton).size(180f, 60f).expandX().left();

        punishButton = new TextButton("Punish", skin);
        punishButton.setColor(Color.YELLOW);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                punishButtonPressed();
            }
        });
        buttonTable.add(punishButton).size(180f, 60f).expandX().right();
    }

    private void punishButtonPressed() {
        // With fewer than 5 characters nothing is sent and the screen does not change; for example
        // "spam" (4) is ignored, while "spams" (5) goes through.
        if (textArea.getText().length() < 5) {
            return;
        }

        // The duration values are sent even when the row is hidden, so a WARNING still carries the
        // selected amount and unit (1 and MINUTES by default).
        mirageGame.perform(mirageGame.newAction(PunishPlayerCallback.class).build(heroId, ruleViolationTypeSelectBox.getSelected(), punishmentSelectBox.getSelected(), durationSelectBox.getSelected(), durationTypeSelectBox.getSelected(), textArea.getText()));

        AndroidLoadingTable androidLoadingTable = ingameScreen.getAndroidLoadingTable();
        // The loading table is given the player details table, not previouslyShownTable.
        androidLoadingTable.load("Punishing...", ingameScreen.getAndroidPlayerDetailsTable());
        ingameScreen.setActiveTable(androidLoadingTable);
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Only Escape is handled, as Cancel; Enter does not submit from this table.
        switch (keycode) {
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            default: return false;
        }
    }

    private void evaluateView() {
        // clear() detaches durationTable but keeps it intact for re-adding, and because every call
        // starts from an empty holder the row is never added twice.
        durationContainerTable.clear();

        // BAN and MUTE are the only punishments that show a duration; any other punishment leaves
        // the holder empty.
        if (punishmentSelectBox.getSelected() == Punishment.BAN || punishmentSelectBox.getSelected() == Punishment.MUTE) {
            durationContainerTable.add(durationTable).expandX().fillX().padBottom(10f);
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Defaults are restored on every show: VERBAL_ABUSE, WARNING, the first duration (1),
        // MINUTES and an empty comment.
        ruleViolationTypeSelectBox.setSelected(Rule.VERBAL_ABUSE);
        punishmentSelectBox.setSelected(Punishment.WARNING);
        durationSelectBox.setSelectedIndex(0);
        durationTypeSelectBox.setSelected(DurationType.MINUTES);
        textArea.setText("");
        // Brings the duration row in line with WARNING directly, without relying on the select
        // box's listener.
        evaluateView();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void backPressed() {
        // Returns to the table that was passed to the most recent load.
        ingameScreen.setActiveTable(previouslyShownTable);
    }
}
