/*
 * A form for revoking a punishment with a comment. prepare stores the target record and id, attach
 * clears the comment area and focuses it with the on-screen keyboard, and the revoke button sends
 * the comment to the server. The expected order is setup, then prepare, then a revoke click,
 * because submitRevoke reads the record that prepare stored. Cancel and the escape key both return
 * to ViolationDialog through getActionId. After a send, the wait dialog becomes the active table
 * with a revoking message.
 */
package moderation2;

import app.dto.PunishmentRecord;

import app.assets.GameAssetManager;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.chat.ui.TradeScreen;
import moderation.revoke.RevokePunishmentCallback;

import actions.dispatch.ServerConnection;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import game.util.EventManager;

public class RevokePunishmentScreen extends GameTable {
    private TextArea commentArea;
    private Label revokingRuleLabel;
    private Table detailsTable;
    private TextButton revokeButton;
    private TextButton cancelButton;
    private String reason;
    private PunishmentRecord punishment;
    /**
     * Set only by prepare; it is sent together with the record's own getRecordId value in
     * withRevocation.
     */
    private int punishmentId;

    public RevokePunishmentScreen(Stage stage, GameScreen delegate, ClientGame game) {
        super(stage, delegate, game);
    }

    private void submitRevoke() {
        // Comments shorter than three characters after trimming are dropped with no message; for
        // example " ab " trims to "ab", length 2, so nothing is sent. When the check passes, the
        // untrimmed text is what gets sent.
        if (commentArea.getText().trim().length() < 3) {
            return;
        }
        final ServerConnection con = game.getConnection();
        // Requires prepare to have run first: punishment is null until then, and getRecordId would
        // throw a NullPointerException.
        con.sendAction(con.getService(RevokePunishmentCallback.class).withRevocation(punishmentId, punishment.getRecordId(), commentArea.getText()));

        // The wait dialog is shown with the revoking text and TradeScreen.class after the action
        // is sent, then made the active table.
        final CombatWaitDialog waitDialog = screen.getTable(CombatWaitDialog.class);
        waitDialog.showMessageFor(bundle.get("revoking_dots"), TradeScreen.class);
        screen.setActiveTable(waitDialog);
    }

    @Override
    public void getActionId() {
        screen.showTable(ViolationDialog.class);
    }

    @Override
    protected void attach(Stage stage) {
        // Clearing on every attach means a reopened form never carries over the previous comment;
        // focus and the on-screen keyboard let typing start at once.
        commentArea.setText("");
        getStage().setKeyboardFocus(commentArea);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Escape behaves like the cancel button and is consumed; every other key returns false.
        if (keycode == Input.Keys.ESCAPE) {
            getActionId();
            return true;
        }
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen delegate, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        setBackground("translucent-pane-borderless");

        final Table titleTable = new Table(skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10f);
        add(titleTable).expandX().fillX();
        row();
        this.revokingRuleLabel = new Label(bundle.get("revoking_rule"), skin);
        this.revokingRuleLabel.setColor(Color.YELLOW);
        titleTable.add(this.revokingRuleLabel);

        detailsTable = new Table(skin);
        detailsTable.pad(10f);
        add(detailsTable).minWidth(150f).expand().fill();

        row();
        final Label commentMouseOverLabel = new Label(bundle.get("internal_comment_visible_to_moderators"), skin);
        commentMouseOverLabel.setColor(Color.YELLOW);
        detailsTable.add(commentMouseOverLabel).left().padBottom(10f).row();

        commentArea = new TextArea("", skin);
        // Caps input at 255 characters, so the sent comment is 3 to 255 characters long once the
        // trimmed-length check in submitRevoke passes.
        commentArea.setMaxLength(255);
        detailsTable.add(commentArea).expand().fill();

        final Table buttonsTable = new Table(skin);
        buttonsTable.setBackground("translucent-pane-top-border");
        buttonsTable.pad(10f);
        add(buttonsTable).expandX().fillX();

        this.cancelButton = new PaddedTextButton(bundle.get("cancel"), skin);
        this.cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        buttonsTable.add(this.cancelButton).expandX().left();

        this.revokeButton = new PaddedTextButton(bundle.get("revoke"), skin);
        this.revokeButton.setColor(Color.GREEN);
        this.revokeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                submitRevoke();
            }
        });
        buttonsTable.add(this.revokeButton).expandX().right();
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen delegate, ClientGame game) {
    }

    /**
     * Stores the ids and record used by submitRevoke and resets the revoke button's text and green
     * color on each call, then returns this for chaining.
     */
    public RevokePunishmentScreen prepare(int punishmentId, String reason, PunishmentRecord punishment) {
        this.punishmentId = punishmentId;
        this.reason = reason;
        this.punishment = punishment;
        revokeButton.setText(bundle.get("revoke"));
        revokeButton.setColor(Color.GREEN);
        return this;
    }

    @Override
    public void resize(int width, int height) {

    }
}
