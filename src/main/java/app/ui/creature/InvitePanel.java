/*
 * Dialog table for inviting a player to the party by hero name. Each keystroke recolors the field
 * and invite button, and that green color is the gate sendInvite checks before showing the wait
 * dialog and navigating to the invite service with the entered name. setParty records the table to
 * return to and resets the form.
 */
package app.ui.creature;

import app.assets.GameAssetManager;
import app.combat2.CombatWaitDialog;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import partyinvite.InvitePlayerToPartyCallback;
import client.ui.widget.ListenableTextField;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import game.util.EventManager;
import lombok.Getter;
import lombok.val;

public class InvitePanel extends GameTable {
    private ListenableTextField nameField;
    /**
     * Table that cancel and getActionId hand control back to; null until setParty is called.
     */
    @Getter
    private GameTable party;
    private TextButton inviteButton;

    public InvitePanel(Stage stage, GameScreen screen, ClientGame host) {
        super(stage, screen, host);
    }

    @Override
    public void getActionId() {
        screen.setActiveTable(party);
    }

    @Override
    protected void attach(Stage stage) {
        // Focuses the name field and opens the on-screen keyboard as soon as the panel is
        // attached.
        getStage().setKeyboardFocus(nameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    /**
     * Resets the form for a new invite, so an empty field gives a white field and a yellow button.
     * It needs setup to have created the widgets, and it returns this for chaining.
     */
    public InvitePanel setParty(GameTable HomeMenu) {
        nameField.setText("");
        inviteButton.setText(bundle.get("invite"));
        updateButtonColors();
        party = HomeMenu;
        return this;
    }

    protected void sendInvite() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // The button only turns green once the entered name is long enough.
        if (!inviteButton.getColor().equals(Color.GREEN)) return;
        // The wait dialog gets this panel and becomes the active table before navigation starts.
        val combatWaitDialog = screen.getTable(CombatWaitDialog.class);
        combatWaitDialog.show(bundle.get("inviting_dots"), this);
        screen.setActiveTable(combatWaitDialog);
        game.navigateTo(
                game.getService(InvitePlayerToPartyCallback.class)
                        .setPlayerName(nameField.getText()));
    }

    /**
     * A name needs at least 3 characters, and maxLength caps it at 10. For example "ab" leaves the
     * field white and the button yellow, while "abc" turns both green and unlocks sendInvite.
     */
    protected void updateButtonColors() {
        if (nameField.getText().length() >= 3)
            nameField.setColor(Color.GREEN);
        else
            nameField.setColor(Color.WHITE);
        if (nameField.getText().length() >= 3)
            inviteButton.setColor(Color.GREEN);
        else
            inviteButton.setColor(Color.YELLOW);
    }

    @Override
    public boolean onKeyDown(int keycode) {
        return false;
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle,
                         GameAssetManager assetManager, ClientGame game) {
        // Local named after the class that points at this instance, so the anonymous listeners
        // below can reach its members.
        val InvitePanel = this;
        setBackground("translucent-pane-borderless");
        val header = new Table(skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10);
        add(header).expandX().fillX();
        row();
        header.add(new Label(bundle.get("invite_to_party"), skin) {{
            setColor(Color.YELLOW);
        }});
        val form = new Table(skin);
        form.setBackground("translucent-pane");
        form.pad(10);
        add(form).minWidth(150).expand();
        row();
        val content = new Table(skin);
        content.columnDefaults(0).pad(5);
        // Column 0 holds the label, column 1 the text field at a fixed 180 by 40.
        content.columnDefaults(1).pad(5).size(180, 40);
        form.add(content);
        form.row();
        content.add(
                new Label(bundle.get("hero_name"), skin) {{
                    setAlignment(Align.right);
                }}
        );
        nameField = new ListenableTextField("", skin);
        nameField.setMaxLength(10);
        nameField.setFocusTraversal(false);
        // Enter, newline or tab hides the keyboard and submits only on desktop. Colors update
        // last, so a submit here checks the color left by the previous keystroke.
        nameField.setTextFieldListener((textField, c) -> {
            InvitePanel.inviteButton.setText(bundle.get("invite"));
            if (c == '\r' || c == '\n' || c == '\t') {
                Gdx.input.setOnscreenKeyboardVisible(false);
                if (InvitePanel.game.getPlatformType() == Application.ApplicationType.Desktop) {
                    InvitePanel.sendInvite();
                }
            }
            InvitePanel.updateButtonColors();
        });
        content.add(nameField);
        val footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10);
        add(footer).expandX().fillX();
        footer.add(new PaddedTextButton(bundle.get("cancel"), skin) {{
            addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Cancel returns to the stored party table without sending anything.
                    screen.setActiveTable(InvitePanel.party);
                }
            });
        }}).expandX().left();
        inviteButton = new PaddedTextButton(bundle.get("invite"), skin);
        // Starts yellow to match the empty field, so sendInvite does nothing until a valid name
        // turns it green.
        inviteButton.setColor(Color.YELLOW);
        inviteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                InvitePanel.sendInvite();
            }
        });
        footer.add(inviteButton).expandX().right();
    }
}
