/*
 * Shows one punishment record for a chosen target as a full-screen scene2d table, and lets the
 * viewer go back to the target's record list or move on to revoking. setup builds every widget
 * once: a header row, a vertically scrolling column of yellow headings with value labels, and a
 * bottom bar with cancel and revoke buttons. populate must run after setup; it stores the target
 * id, name and record in fields, fills the labels and rebuilds the green revocation section. The
 * button listeners read those stored fields, so each action acts on whatever populate was last
 * given.
 */
package moderation2;

import app.dto.PunishmentRecord;

import actions.dispatch.ServerConnection;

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

import app.item.type.PunishmentType;

import app.ferry.widget.PaddedTextButton;

import app.input.base.GameTable;
import app.input.base.GameScreen;

import app.assets.GameAssetManager;

import app.chat.ui.TradeScreen;

import app.ClientGame;

import app.combat2.CombatWaitDialog;

import criminal.GetCriminalRecordCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ViolationDialog extends GameTable {
    private Label punishingLabel;
    private int targetId;
    private String userName;
    private Table contentTable;
    private Label ruleLabel;
    private Label reasonLabel;
    private Label punishmentLabel;
    private Label dateLabel;
    private Label byLabel;
    private Label internalCommentLabel;
    private Table detailsTable;
    private TextButton revokeButton;
    private TextButton cancelButton;
    /**
     * Holds the record from the last populate call and is passed on unchanged by the revoke
     * listener; it is null before the first populate.
     */
    private PunishmentRecord violation;
    private Label revokedByLabel;
    private Label revokedReasonLabel;
    private Label revokedTimeLabel;
    /**
     * Formats epoch times as day/month/two-digit year and then 24-hour hour:minute, in the JVM's
     * default time zone; the one instance is reused by every populate call.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");


    public ViolationDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
    }

    @Override
    public void getActionId() {
        // The waiting table is made active first, so the loading message shows while the record is
        // requested again.
        screen.setActiveTable(screen.getTable(CombatWaitDialog.class).showMessageFor(bundle.get("loading_dots"), TradeScreen.class));
        // Go back to the record of the target and request it again from the server
        screen.getTable(CriminalRecordScreen.class).setTarget(targetId, userName, null);
        ServerConnection sc = game.getConnection();
        sc.sendAction(sc.getService(GetCriminalRecordCallback.class).setHero(targetId, userName));
    }

    @Override
    protected void attach(Stage stage) {

    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Returning false leaves every key unhandled by this table.
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame game) {
        // The table is laid out as three rows: header, scrolling content that takes the remaining
        // height, and the button bar.
        setBackground("translucent-pane-borderless");
        top();

        Table topTable = new Table(skin);
        topTable.setBackground("translucent-pane-bottom-border");
        topTable.pad(10);
        add(topTable).expandX().fillX();
        row();
        punishingLabel = new Label(bundle.get("punishing"), skin);
        punishingLabel.setColor(Color.YELLOW);
        topTable.add(punishingLabel);
        contentTable = new Table(skin);
        contentTable.pad(10).top();

        ScrollPane contentPane = new ScrollPane(contentTable, skin, "android");
        // Horizontal scrolling is off and vertical scrolling is on, so the wrapping labels get the
        // pane's width and long text grows downward.
        contentPane.setScrollingDisabled(true, false);

        add(contentPane).expand().fill();
        row();


        // This is the first content row and stays empty until populate adds the revocation rows,
        // which places them above the hero details.
        detailsTable = new Table();
        contentTable.add(detailsTable).expandX().fillX().row();

        // These three labels are built once here but are only added to detailsTable by populate,
        // and only for records whose isActive is true.
        revokedByLabel = new Label("", skin);
        revokedTimeLabel = new Label("", skin);
        revokedReasonLabel = new Label("", skin);
        revokedReasonLabel.setWrap(true);
        revokedReasonLabel.setAlignment(Align.topLeft);

        Label heroLabel = new Label("Hero", skin);
        heroLabel.setColor(Color.YELLOW);
        contentTable.add(heroLabel).left().padBottom(10).row();
        reasonLabel = new Label("", skin);
        contentTable.add(reasonLabel).left().padBottom(10).row();

        Label ruleHeadLabel = new Label(bundle.get("rule"), skin);
        ruleHeadLabel.setColor(Color.YELLOW);
        contentTable.add(ruleHeadLabel).left().padBottom(10).row();

        ruleLabel = new Label("", skin);
        contentTable.add(ruleLabel).left().padBottom(10).row();
        Label punishmentHeadLabel = new Label(bundle.get("punishment"), skin);
        punishmentHeadLabel.setColor(Color.YELLOW);
        contentTable.add(punishmentHeadLabel).left().padBottom(10).row();
        punishmentLabel = new Label("", skin);
        contentTable.add(punishmentLabel).left().padBottom(10).row();
        Label onHeadLabel = new Label(bundle.get("on"), skin);
        onHeadLabel.setColor(Color.YELLOW);
        contentTable.add(onHeadLabel).left().padBottom(10).row();
        dateLabel = new Label("", skin);
        contentTable.add(dateLabel).left().padBottom(10).row();
        Label byHeadLabel = new Label(bundle.get("by"), skin);
        byHeadLabel.setColor(Color.YELLOW);
        contentTable.add(byHeadLabel).left().padBottom(10).row();
        byLabel = new Label("", skin);
        contentTable.add(byLabel).left().padBottom(10).row();
        Label internalCommentHeadLabel = new Label(bundle.get("internal_comment"), skin);
        internalCommentHeadLabel.setColor(Color.YELLOW);
        contentTable.add(internalCommentHeadLabel).left().padBottom(10).row();
        internalCommentLabel = new Label("", skin);
        internalCommentLabel.setWrap(true);
        internalCommentLabel.setAlignment(Align.topLeft);
        // The last row expands and fills horizontally; a wrapping label needs this width to break
        // its lines.
        contentTable.add(internalCommentLabel).expandX().fillX();

        Table bottomTable = new Table(skin);
        bottomTable.setBackground("translucent-pane-top-border");
        bottomTable.pad(10);

        add(bottomTable).expandX().fillX();


        cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Cancel reuses getActionId, so it shows the loading message and requests the
                // target's record again.
                getActionId();
            }
        });
        bottomTable.add(cancelButton).expandX().left();

        revokeButton = new PaddedTextButton(bundle.get("revoke"), skin);
        // This yellow only shows until populate runs, because populate sets the colour to green
        // whenever it makes the button visible.
        revokeButton.setColor(Color.YELLOW);
        revokeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // If this runs before populate, it passes targetId 0, a null name and a null
                // record.
                screen.setActiveTable(screen.getTable(RevokePunishmentScreen.class).prepare(targetId, userName, violation));

            }
        });
        bottomTable.add(revokeButton).expandX().right();

    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }

    @Override
    public void resize(int width, int height) {

    }

    /**
     * Requires that setup has run and that violation and its player name are non-null; it returns
     * this so a caller can pass the result straight to setActiveTable.
     */
    public ViolationDialog populate(int targetId, String userName, PunishmentRecord violation) {
        this.targetId = targetId;
        this.userName = userName;
        this.violation = violation;

        punishingLabel.setText(bundle.format("viewing_violation_for_n", userName));

        // For example, a record with isActive true, or any NAMELOCK record, hides the button;
        // every other record shows it in green.
        if (violation.isActive() || violation.getPunishmentType() == PunishmentType.NAMELOCK) {
            revokeButton.setVisible(false);
        } else {
            revokeButton.setText(bundle.get("revoke"));
            revokeButton.setColor(Color.GREEN);
            revokeButton.setVisible(true);
        }


        ruleLabel.setText(violation.getReason().description);

        // An empty player name is replaced by the bundle's legacy text, so the label is never left
        // blank for such records.
        if (violation.getPlayerName().isEmpty()) {
            reasonLabel.setText(bundle.get("unknown_legacy_violation"));
        } else {
            reasonLabel.setText(violation.getPlayerName());
        }
        punishmentLabel.setText(violation.getDurationDescription());
        // Labels are reused between calls, so a type that is not listed here keeps the colour set
        // by an earlier populate.
        switch (violation.getPunishmentType()) {

            case BAN:
                punishmentLabel.setColor(Color.RED);
                break;
            case MUTE:
                punishmentLabel.setColor(Color.SKY);
                break;
            case WARNING:
                punishmentLabel.setColor(Color.ORANGE);
                break;
            case NAMELOCK:
                punishmentLabel.setColor(Color.CORAL);
                break;
        }
        // getIssuedAt is read as milliseconds since the epoch, the unit the Date constructor
        // expects.
        dateLabel.setText(dateFormat.format(new Date(violation.getIssuedAt())));
        byLabel.setText(violation.getIpAddress());
        internalCommentLabel.setText(violation.getIssuedBy());

        // Clearing first keeps repeated populate calls from stacking a second copy of the
        // revocation rows.
        detailsTable.clear();
        revokedByLabel.setText(violation.getNotes());
        // An updatedAt of zero or less is shown as the legacy "not available" text and is never
        // formatted as a date.
        if (violation.getUpdatedAt() <= 0) {
            revokedTimeLabel.setText(bundle.get("legacy_revokation_time_not_available"));
        } else {
            revokedTimeLabel.setText(dateFormat.format(new Date(violation.getUpdatedAt())));
        }
        revokedReasonLabel.setText(violation.getAppealReason());
        // The revocation labels are filled for every record, but their headings and rows are only
        // added when isActive is true, which is also the case where the revoke button is hidden.
        if (violation.isActive()) {
            Label revokedByHeadLabel = new Label(bundle.get("revoked_by"), skin);
            revokedByHeadLabel.setColor(Color.GREEN);
            Label revokedOnHeadLabel = new Label(bundle.get("on"), skin);
            revokedOnHeadLabel.setColor(Color.GREEN);
            Label revokedReasonHeadLabel = new Label(bundle.get("reason"), skin);
            revokedReasonHeadLabel.setColor(Color.GREEN);

            detailsTable.add(revokedByHeadLabel).left().padBottom(10).row();
            detailsTable.add(revokedByLabel).left().padBottom(10).row();
            detailsTable.add(revokedOnHeadLabel).left().padBottom(10).row();
            detailsTable.add(revokedTimeLabel).left().padBottom(10).row();
            detailsTable.add(revokedReasonHeadLabel).left().padBottom(10).row();
            detailsTable.add(revokedReasonLabel).expandX().fillX().padBottom(10);
        }
        return this;
    }
}
