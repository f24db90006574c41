/*
 * A read-only panel that shows one punishment record. setup builds a vertically scrolling column
 * of yellow captions with empty value labels, and setPunishment later fills those labels from a
 * PunishmentRecord. setPunishment must run after setup, since it writes into labels that setup
 * creates. It can be called again for another record because it rebuilds the revoke block each
 * time. The cancel button leaves through getActionId, which shows a wait message and navigates to
 * the moderation-logs service; no keys are handled and no events are bound.
 */
package moderation2;

import app.dto.PunishmentRecord;

import app.assets.GameAssetManager;
import app.chat.ChatPanel2;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import moderation.GetModerationLogsCallback;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PunishmentDetailScreen extends GameTable {
    private Label heroLabel;
    private Label ruleLabel;
    private Label punisherLabel;
    private Label internalCommentLabel;
    private Label dateLabel;
    private Label violationLabel;
    private Table detailsTable;
    private TextButton cancelButton;
    /**
     * One formatter per panel, giving two-digit day, month and year followed by 24-hour time; it
     * formats both the issued and the updated timestamps in setPunishment.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
    private PunishmentRecord punishment;
    private Label titleLabel;
    private Label revokeReasonLabel;
    private Table revokeTable;
    private Label revokedTimeLabel;
    private Label revokerLabel;

    public PunishmentDetailScreen(Stage stage, GameScreen delegate, ClientGame game) {
        super(stage, delegate, game);
    }

    @Override
    public void getActionId() {
        // The wait dialog is made the active table with the loading text, with ChatPanel2.class
        // passed along, before the navigation call below runs.
        screen.setActiveTable(screen.getTable(CombatWaitDialog.class).showMessageFor(bundle.get("loading_dots"), ChatPanel2.class));
        game.navigateTo(game.getService(GetModerationLogsCallback.class));
    }

    @Override
    protected void attach(Stage stage) {

    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Returning false leaves every key unhandled here, escape included.
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen delegate, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        setBackground("translucent-pane-borderless");
        top();

        final Table titleTable = new Table(skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10f);
        add(titleTable).expandX().fillX();
        row();
        titleLabel = new Label(bundle.get("punishing"), skin);
        titleLabel.setColor(Color.YELLOW);
        titleTable.add(titleLabel);

        detailsTable = new Table(skin);
        detailsTable.pad(10f).top();
        final ScrollPane sp = new ScrollPane(detailsTable, skin, "android");
        // Horizontal scrolling is turned off, so only the vertical axis scrolls when the details
        // grow taller than the pane.
        sp.setScrollingDisabled(true, false);
        add(sp).expand().fill();
        row();
        // revokeTable is the first row of detailsTable, so anything setPunishment puts in it
        // appears above the Hero caption; until then it is empty.
        revokeTable = new Table();
        detailsTable.add(revokeTable).expandX().fillX().row();

        // These three labels are created once here, but they are placed into revokeTable only by
        // setPunishment, and only for some records.
        revokerLabel = new Label("", skin);
        revokedTimeLabel = new Label("", skin);
        revokeReasonLabel = new Label("", skin);
        revokeReasonLabel.setWrap(true);
        revokeReasonLabel.setAlignment(Align.topLeft);

        // Unlike the other captions, this one is a literal string rather than a bundle lookup.
        Label label = new Label("Hero", skin);
        label.setColor(Color.YELLOW);
        detailsTable.add(label).left().padBottom(10f).row();
        heroLabel = new Label("", skin);
        detailsTable.add(heroLabel).left().padBottom(10f).row();

        label = new Label(bundle.get("violation"), skin);
        label.setColor(Color.YELLOW);
        detailsTable.add(label).left().padBottom(10f).row();
        violationLabel = new Label("", skin);
        detailsTable.add(violationLabel).left().padBottom(10f).row();

        label = new Label(bundle.get("rule"), skin);
        label.setColor(Color.YELLOW);
        detailsTable.add(label).left().padBottom(10f).row();
        ruleLabel = new Label("", skin);
        detailsTable.add(ruleLabel).left().padBottom(10f).row();

        label = new Label(bundle.get("on"), skin);
        label.setColor(Color.YELLOW);
        detailsTable.add(label).left().padBottom(10f).row();
        dateLabel = new Label("", skin);
        detailsTable.add(dateLabel).left().padBottom(10f).row();

        label = new Label(bundle.get("by"), skin);
        label.setColor(Color.YELLOW);
        detailsTable.add(label).left().padBottom(10f).row();
        punisherLabel = new Label("", skin);
        detailsTable.add(punisherLabel).left().padBottom(10f).row();

        label = new Label(bundle.get("internal_comment"), skin);
        label.setColor(Color.YELLOW);
        detailsTable.add(label).left().padBottom(10f).row();
        internalCommentLabel = new Label("", skin);
        internalCommentLabel.setWrap(true);
        internalCommentLabel.setAlignment(Align.topLeft);
        // The internal comment is the last row; it wraps and fills the width, so long text grows
        // downward inside the scroll pane.
        detailsTable.add(internalCommentLabel).expandX().fillX();


        final Table buttonsTable = new Table(skin);
        buttonsTable.setBackground("translucent-pane-top-border");
        buttonsTable.pad(10f);
        // The buttons sit in the outer table's row after the scroll pane, so they stay below the
        // scrolling details rather than scrolling with them.
        add(buttonsTable).expandX().fillX();

        cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Cancel reuses getActionId, so clicking it leaves the panel exactly as any other
                // caller of getActionId would.
                getActionId();
            }
        });
        buttonsTable.add(cancelButton).expandX().left();
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen delegate, ClientGame game) {
    }

    /**
     * Writes every field of the record into the labels built by setup, keeps the record in a
     * field, and returns this so the call can be chained when showing the panel.
     */
    public PunishmentDetailScreen setPunishment(PunishmentRecord punishment) {
        this.punishment = punishment;
        // The n_punished_by_n pattern is filled with the player name and then the record's IP
        // address, in that order.
        titleLabel.setText(bundle.format("n_punished_by_n", punishment.getPlayerName(), punishment.getIpAddress()));
        violationLabel.setText(punishment.getReason().description);
        // An empty player name shows the unknown_legacy_violation text in the Hero row instead of
        // a blank; the title above still uses the empty name.
        if (punishment.getPlayerName().isEmpty()) {
            heroLabel.setText(bundle.get("unknown_legacy_violation"));
        } else {
            heroLabel.setText(punishment.getPlayerName());
        }
        ruleLabel.setText(punishment.getDurationDescription());
        // Ban is red, mute sky, warning orange and namelock coral; a type without a case here
        // keeps whatever color ruleLabel had from an earlier record.
        switch (punishment.getPunishmentType()) {
            case BAN:
                ruleLabel.setColor(Color.RED);
                break;
            case MUTE:
                ruleLabel.setColor(Color.SKY);
                break;
            case WARNING:
                ruleLabel.setColor(Color.ORANGE);
                break;
            case NAMELOCK:
                ruleLabel.setColor(Color.CORAL);
                break;
        }
        // getIssuedAt is passed to Date as milliseconds since the epoch.
        dateLabel.setText(dateFormat.format(new Date(punishment.getIssuedAt())));
        // The by row shows getIpAddress, and the internal-comment row below shows getIssuedBy.
        punisherLabel.setText(punishment.getIpAddress());
        internalCommentLabel.setText(punishment.getIssuedBy());

        // Clearing first stops repeated calls from stacking a second revoke block under the first;
        // the three shared labels are simply added again.
        revokeTable.clear();
        revokerLabel.setText(punishment.getNotes());
        // Zero or below counts as missing: an updated time of 0 shows
        // legacy_revokation_time_not_available rather than a formatted epoch start.
        if (punishment.getUpdatedAt() <= 0) {
            revokedTimeLabel.setText(bundle.get("legacy_revokation_time_not_available"));
        } else {
            revokedTimeLabel.setText(dateFormat.format(new Date(punishment.getUpdatedAt())));
        }
        revokeReasonLabel.setText(punishment.getAppealReason());

        // The green revoked-by, on and reason rows are added only when isActive() returns true;
        // otherwise revokeTable stays empty and the labels filled above are not shown. The caption
        // labels are new on each call and are dropped by the next clear.
        if (punishment.isActive()) {
            final Label l = new Label(bundle.get("revoked_by"), skin);
            l.setColor(Color.GREEN);
            final Label l1 = new Label(bundle.get("on"), skin);
            l1.setColor(Color.GREEN);
            final Label l2 = new Label(bundle.get("reason"), skin);
            l2.setColor(Color.GREEN);

            revokeTable.add(l).left().padBottom(10f).row();
            revokeTable.add(revokerLabel).left().padBottom(10f).row();
            revokeTable.add(l1).left().padBottom(10f).row();
            revokeTable.add(revokedTimeLabel).left().padBottom(10f).row();
            revokeTable.add(l2).left().padBottom(10f).row();
            revokeTable.add(revokeReasonLabel).expandX().fillX().padBottom(10f);
        }

        return this;
    }

    @Override
    public void resize(int width, int height) {
    }
}
