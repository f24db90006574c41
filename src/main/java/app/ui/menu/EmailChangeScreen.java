/*
 * Builds a form where the user types a new email address twice. Each keystroke recolours both
 * fields and the OK button. A non-yellow OK button lets a click, or Enter in the confirm field,
 * hide the keyboard, show a wait dialog that leads back to AccountScreen, and navigate to what the
 * EmailChangeCallback service returns for the confirmed address. setup creates the widgets and
 * attach dereferences them, so setup must run first. Widget colour is the shared state:
 * validateInputs writes it and both submit paths read it.
 */
package app.ui.menu;

import app.input.base.GameTable;
import app.input.base.GameScreen;

import app.ferry.widget.PaddedTextButton;

import client.ui.widget.ListenableTextField;

import app.account.AccountScreen;

import app.combat2.CombatWaitDialog;

import app.ClientGame;

import app.assets.GameAssetManager;

import game.util.EventManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import emailchange.EmailChangeCallback;

import java.util.regex.Pattern;

public class EmailChangeScreen extends GameTable {

    /**
     * Both fields and okButton stay null until setup assigns them.
     */
    private ListenableTextField emailField;
    private TextButton okButton;
    private ListenableTextField confirmField;

    public EmailChangeScreen(Stage stage, GameScreen screen, ClientGame game) {
        super(stage,screen,game);
    }

    /**
     * Both callers run this only when okButton is not yellow, so confirmField then holds the same
     * text as emailField.
     */
    private void sendChangeRequest(){
        Gdx.input.setOnscreenKeyboardVisible(false);
        // The wait dialog becomes the active table before the request is handed to navigateTo.
        screen.setActiveTable(screen.getTable(CombatWaitDialog.class)
                .showMessageFor("Email Change Request", AccountScreen.class));
        game.navigateTo(game.getService(EmailChangeCallback.class).setNewEmail(confirmField.getText()));
    }

    private void validateInputs(){
        // Under three characters the field stays neutral white rather than yellow, so a barely
        // started entry is not flagged.
        if(emailField.getText().length() >= 3){
            Pattern emailRegex = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            if(emailRegex.matcher(emailField.getText()).matches()) emailField.setColor(Color.GREEN); else emailField.setColor(Color.YELLOW);
        } else emailField.setColor(Color.WHITE);

        if(confirmField.getText().length() == 0) confirmField.setColor(Color.WHITE);
        else if(emailField.getText().equals(confirmField.getText())) confirmField.setColor(Color.GREEN); else confirmField.setColor(Color.YELLOW);

        // The OK button's colour is its enabled state. It turns green only when both fields are
        // green, meaning the email is well formed and the confirm field is non-empty and equal to it.
        if(emailField.getColor().equals(Color.GREEN) && confirmField.getColor().equals(Color.GREEN)) okButton.setColor(Color.GREEN); else okButton.setColor(Color.YELLOW);
    }

    @Override
    public void getActionId() {
        // Leaving this table hands over to AccountScreen; the back button relies on that.
        screen.showTable(AccountScreen.class);
    }

    @Override
    protected void attach(Stage s) {
        // Clearing both fields and revalidating turns the email and confirm fields white and the
        // OK button yellow, so a stale entry cannot be submitted.
        emailField.setText("");
        confirmField.setText("");
        validateInputs();
        s.setKeyboardFocus(emailField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public boolean onKeyDown(int keycode) {
        // Returning false reports that no key was handled here.
        return false;
    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game) {
        this.setBackground("translucent-pane-borderless");

        //Dialog title
        Table titleTable = new Table(this.skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10);
        this.add(titleTable).expandX().fillX();

        this.row();
        Label label = new Label(bundle.get("change_email_address"),this.skin);
        label.setColor(Color.YELLOW);
        titleTable.add(label);

        //Main form
        Table mainTable = new Table(this.skin);
        this.add(mainTable).expand().fill().pad(10);
        this.row();

        Table tbl = new Table(this.skin);
        // Column 0 holds 150-wide labels and column 1 holds 180-wide fields, both 40 high.
        tbl.columnDefaults(0).pad(5).size(150,40);
        tbl.columnDefaults(1).pad(5).size(180,40);

        mainTable.add(tbl);
        mainTable.row();

        label = new Label(bundle.get("new_email"),this.skin);
        label.setAlignment(Align.right);
        tbl.add(label);

        EmailChangeScreen self = this;
        emailField = new ListenableTextField("",this.skin);
        emailField.setMaxLength(50);
        // With traversal off, Tab is not consumed for focus moves, and the listener below handles
        // Tab and Enter itself.
        emailField.setFocusTraversal(false);
        emailField.setTextFieldListener((TextField m, char c) -> {
            self.validateInputs();
            // Tab or Enter in the first field moves focus to the confirm field.
            if(c == '\r' || c == '\n' || c=='\t') self.getStage().setKeyboardFocus(self.confirmField);
        });
        tbl.add(emailField);
        tbl.row();

        label = new Label(bundle.get("confirm_email"),this.skin);
        label.setAlignment(Align.right);
        tbl.add(label);

        confirmField = new ListenableTextField("",this.skin);
        confirmField.setMaxLength(50);
        confirmField.setFocusTraversal(false);
        confirmField.setTextFieldListener((TextField f, char c) -> {
            self.validateInputs();
            // Enter submits only when validation has left OK non-yellow; Tab does nothing in this
            // field.
            if(!self.okButton.getColor().equals(Color.YELLOW) && (c == '\r' || c == '\n')) self.sendChangeRequest();
        });
        tbl.add(confirmField);
        tbl.row();

        //Footer Navigation
        Table navTable = new Table(this.skin);
        navTable.setBackground("translucent-pane-top-border");
        navTable.pad(10);
        this.add(navTable).expandX().fillX();

        TextButton backButton = new PaddedTextButton(bundle.get("back"),this.skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Back goes through getActionId, so it always returns to AccountScreen.
                EmailChangeScreen.this.getActionId();
            }
        });
        navTable.add(backButton).expandX().left();

        okButton = new PaddedTextButton(bundle.get("ok"),this.skin);
        // This initial green is replaced by the yellow that attach sets through validateInputs.
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A yellow button means the fields did not validate, so the click is ignored.
                if(okButton.getColor().equals(Color.YELLOW)) return;
                sendChangeRequest();
            }
        });
        navTable.add(okButton).expandX().right();
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {}


}
