/*
 * Builds a moderator form for punishing one player: it collects a violation, a punishment type, a
 * duration and unit, an optional IP ban flag and a required internal comment, then sends them
 * through PunishPlayerCallback. setup builds the widgets once. forTarget must then bind the target
 * id, the name and the table to return to, and attach resets every field each time the table is
 * shown. Changing the punishment type or unit rebuilds the options area through
 * updateDurationVisibility. Submitting navigates through the callback and switches to a waiting
 * dialog, while cancel or Escape returns to returnTable.
 */
package moderation2;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import app.assets.GameAssetManager;
import app.chat.ui.TradeScreen;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.item.type.DurationUnit;
import app.item.type.PunishmentType;
import app.item.type.RuleViolation;
import app.punish.PunishPlayerCallback;
import client.visuals.ColorPalette;
import game.util.EventManager;

public class PunishTable extends GameTable {
    /**
     * Set only by forTarget and sent by submit as the punished player's id.
     */
    private int targetId;
    private String username;
    /**
     * The table that getActionId reactivates on cancel or Escape.
     */
    private GameTable returnTable;

    private SelectBox<RuleViolation> violationBox;
    private SelectBox<PunishmentType> ruleBox;
    private SelectBox<Integer> durationBox;
    private SelectBox<DurationUnit> unitBox;
    private TextArea messageInput;
    private CheckBox ipBanCheckBox;

    private Label titleLabel;
    private Table formTable;
    /**
     * Holder whose contents updateDurationVisibility clears and refills; durationTable and
     * ipBanTable are visible only while placed in it.
     */
    private Table optionsTable;
    private Table durationTable;
    private Table ipBanTable;
    private TextButton cancelButton;
    private TextButton punishButton;

    public PunishTable(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    // region Lifecycle

    @Override
    protected void setup(
            Stage stage,
            Skin skin,
            GameScreen screen,
            I18NBundle bundle,
            GameAssetManager assetManager,
            ClientGame game) {

        setBackground("translucent-pane-borderless");

        Table headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10);
        add(headerTable).expandX().fillX();
        row();

        titleLabel = new Label(bundle.get("punishing"), skin);
        titleLabel.setColor(Color.YELLOW);
        headerTable.add(titleLabel);

        formTable = new Table(skin);
        formTable.pad(10);
        add(formTable).minWidth(150).expand().fill();
        row();

        Label violationLabel = new Label(bundle.get("violation"), skin);
        violationLabel.setColor(Color.YELLOW);
        formTable.add(violationLabel).left().padBottom(10).row();

        violationBox = new SelectBox<>(skin);
        violationBox.setItems(RuleViolation.values());
        formTable.add(violationBox).expandX().fillX().padBottom(10).row();

        Label ruleLabel = new Label(bundle.get("rule"), skin);
        ruleLabel.setColor(Color.YELLOW);
        formTable.add(ruleLabel).left().padBottom(10).row();

        ruleBox = new SelectBox<>(skin);
        ruleBox.setItems(PunishmentType.values());
        ruleBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateDurationVisibility();
            }
        });
        formTable.add(ruleBox).expandX().fillX().padBottom(10).row();

        optionsTable = new Table();
        formTable.add(optionsTable).expandX().fillX().row();

        durationTable = new Table();
        // This first placement is replaced when attach calls updateDurationVisibility.
        optionsTable.add(durationTable).expandX().fillX().padBottom(10);

        Label durationLabel = new Label(bundle.get("duration"), skin);
        durationLabel.setColor(Color.YELLOW);
        durationTable.add(durationLabel).left().colspan(2).padBottom(10).row();

        durationBox = new SelectBox<>(skin);
        // Index 0, the value 1, is the default that attach selects.
        durationBox.setItems(
                1, 2, 3, 4, 5, 6, 7,
                14, 15, 30, 60, 90, 180, 365);
        durationTable.add(durationBox).padRight(10);

        unitBox = new SelectBox<>(skin);
        unitBox.setItems(DurationUnit.values());
        unitBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                updateDurationVisibility();
            }
        });
        durationTable.add(unitBox).expandX().fillX();

        {
            Label ipBanLabel = new Label(bundle.get("24_hour_ip_banishment"), skin);
            // ipBanTable is built here but not placed yet; updateDurationVisibility adds it only
            // for a permanent ban.
            ipBanCheckBox = new CheckBox("", skin);

            ipBanTable = new Table();
            ipBanTable.add(ipBanLabel).left();
            ipBanTable.add(ipBanCheckBox).left().expandX().padLeft(10);
        }

        {
            Label messageLabel = new Label(bundle.get("internal_comment_visible_to_moderators"), skin);
            messageLabel.setColor(Color.YELLOW);
            formTable.add(messageLabel).left().padBottom(10).row();

            messageInput = new TextArea("", skin);
            // Caps the internal comment at 255 characters.
            messageInput.setMaxLength(255);
            formTable.add(messageInput).expand().fill();
        }

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                // Cancel reuses getActionId, which returns to returnTable without sending
                // anything.
                getActionId();
            }
        });
        buttonTable.add(cancelButton).expandX().left();

        punishButton = new PaddedTextButton(bundle.get("punish"), skin);
        punishButton.setColor(Color.YELLOW);
        punishButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                submit();
            }
        });
        buttonTable.add(punishButton).right().padLeft(10);
    }

    @Override
    protected void bindEvents(
            EventManager eventManager,
            GameScreen screen,
            ClientGame game) {
    }

    @Override
    protected void attach(Stage stage) {
        // Runs on every attach, so a reopened form never keeps the previous selections or comment.
        // The last call then hides or shows the options to match WARNING and MINUTES.
        violationBox.setSelected(RuleViolation.VERBAL_ABUSE);
        ruleBox.setSelected(PunishmentType.WARNING);
        durationBox.setSelectedIndex(0);
        unitBox.setSelected(DurationUnit.MINUTES);
        messageInput.setText("");
        ipBanCheckBox.setChecked(false);
        updateDurationVisibility();
    }

    /**
     * Binds the target before the table is shown. The title uses the punishing_n text with the
     * username, and the punish button's text and yellow color are restored. Returns this for
     * chaining.
     */
    public PunishTable forTarget(int targetId, String username, GameTable returnTable) {
        this.targetId = targetId;
        this.username = username;
        this.returnTable = returnTable;
        this.titleLabel.setText(bundle.format("punishing_n", username));
        this.punishButton.setText(bundle.get("punish"));
        this.punishButton.setColor(Color.YELLOW);
        return this;
    }

    @Override
    public void resize(int i, int i1) {

    }

    @Override
    public boolean onKeyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.ESCAPE:
                // Escape acts like cancel and reports the key as handled; other keys return false
                // so other handlers can take them.
                getActionId();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void getActionId() {
        screen.setActiveTable(returnTable);
    }

    private void submit() {
        String portalMessage = messageInput.getText();

        // The comment needs at least three characters besides spaces and line breaks
        if (portalMessage.trim().replace(" ", "").replace("\n", "").length() < 3) {
            return;
        }

        // The IP ban flag is true only when the type is BAN, the unit is FOREVER and the box is
        // checked, so a box left checked under another combination sends false. Duration and unit
        // are sent for every type, even when hidden.
        game.navigateTo(game.getService(PunishPlayerCallback.class).populate(
                targetId,
                violationBox.getSelected(),
                ruleBox.getSelected(),
                durationBox.getSelected(),
                unitBox.getSelected(),
                messageInput.getText(),
                ruleBox.getSelected() == PunishmentType.BAN
                        && unitBox.getSelected() == DurationUnit.FOREVER && ipBanCheckBox.isChecked()));

        // The waiting dialog shows the punishing_dots text, is given TradeScreen as the class for
        // showMessageFor, and becomes active after navigation starts.
        CombatWaitDialog dialog = screen.getTable(CombatWaitDialog.class);
        dialog.showMessageFor(bundle.get("punishing_dots"), TradeScreen.class);
        screen.setActiveTable(dialog);
    }

    private void updateDurationVisibility() {
        // Clearing first means repeated change events never add durationTable or ipBanTable twice.
        optionsTable.clear();

        // Only BAN and MUTE show the duration row; other types hide it.
        if (ruleBox.getSelected() == PunishmentType.BAN || ruleBox.getSelected() == PunishmentType.MUTE) {
            optionsTable.add(durationTable).expandX().fillX().padBottom(10);
        }

        // A permanent ban needs no count, so the number box is disabled and faded, and the IP ban
        // row appears below the duration row. Example: BAN with FOREVER shows both rows, while
        // MUTE with FOREVER shows only the duration row with the box still enabled.
        if (ruleBox.getSelected() == PunishmentType.BAN && unitBox.getSelected() == DurationUnit.FOREVER) {
            optionsTable.row();
            optionsTable.add(ipBanTable).expandX().fillX().padBottom(10);
            durationBox.setDisabled(true);
            durationBox.setColor(ColorPalette.getNamedColor("faded"));
        } else {
            durationBox.setDisabled(false);
            durationBox.setColor(Color.WHITE);
        }
    }
}
