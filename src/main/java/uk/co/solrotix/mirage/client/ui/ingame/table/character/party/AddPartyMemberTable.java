/*
 * Form for inviting a hero to a party by name. load clears the field and records the table to
 * return to, so it must run before the form is shown, because Cancel and back both go to that
 * recorded table. evaluateColours turns the field and the Invite button green once the name has at
 * least three characters. attemptInvitePlayer treats the button's green colour as its only check
 * before it swaps in the loading table and sends the invite action with the typed name.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.party;

import com.badlogic.gdx.Application;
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

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ExtendedFontTextField;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.network.action.callback.inviteplayertoparty.InvitePlayerToPartyCallback;

public class AddPartyMemberTable extends AbstractGameTable {

  private ExtendedFontTextField playerNameField;
  private TextButton addFriendButton;
  /**
   * Return target for Cancel and back; null until load has been called.
   */
  private AbstractGameTable previouslyShownTable;

  public AbstractGameTable getPreviouslyShownTable() {
    return previouslyShownTable;
  }

  public AddPartyMemberTable(IngameScreen ingameScreen, Stage stage, Skin skin,
      MirageGame mirageGame) {
    super(ingameScreen, stage, skin, mirageGame);
  }

  @Override
  protected void constructTable() {
    setBackground("translucent-pane-borderless");

    Table titleTable = new Table(skin);
    titleTable.setBackground("translucent-pane-bottom-border");
    titleTable.pad(10);
    add(titleTable).expandX().fillX();
    row();

    Label friendLabel = new Label("Invite to Party", skin);
    friendLabel.setColor(Color.YELLOW);
    titleTable.add(friendLabel);

    Table contentTable = new Table(skin);
    contentTable.setBackground("translucent-pane");
    contentTable.pad(10);
    add(contentTable).minWidth(150).expand();
    row();

    Table formContainerTable = new Table(skin);
    formContainerTable.columnDefaults(0).pad(5);
    formContainerTable.columnDefaults(1).pad(5).size(180, 40);

    contentTable.add(formContainerTable);
    contentTable.row();

    Label nameLabel = new Label("Hero Name", skin);
    nameLabel.setAlignment(Align.right);
    formContainerTable.add(nameLabel);

    playerNameField = new ExtendedFontTextField("", skin);
    // Together with the three-character minimum in evaluateColours, an accepted name has 3 to 10
    // characters.
    playerNameField.setMaxLength(10);
    playerNameField.setFocusTraversal(false);
    playerNameField.setTextFieldListener(new TextField.TextFieldListener() {
      public void keyTyped(TextField textField, char key) {
        // addFriendButton is only assigned further down this method, which works because this
        // listener runs on typing, after construction has finished.
        addFriendButton.setText("Invite");

        // Enter, return or tab ends editing and hides the on-screen keyboard; only on desktop does
        // it also submit, and on other platforms the player presses Invite.
        if (key == '\r' || key == '\n' || key == '\t') {
          Gdx.input.setOnscreenKeyboardVisible(false);
          if (mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            attemptInvitePlayer();
          }
        }

        // Runs on every key, including the submit keys, so the colours always match the current
        // text length.
        evaluateColours();
      }
    });

    formContainerTable.add(playerNameField);

    Table buttonTable = new Table(skin);
    buttonTable.setBackground("translucent-pane-top-border");
    buttonTable.pad(10);
    add(buttonTable).expandX().fillX();

    TextButton cancelButton = new TextButton("Cancel", skin);
    cancelButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        ingameScreen.setActiveTable(previouslyShownTable);
      }
    });

    buttonTable.add(cancelButton).size(180, 60).expandX().left();

    addFriendButton = new TextButton("Invite", skin);
    addFriendButton.setColor(Color.YELLOW);
    addFriendButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        attemptInvitePlayer();
      }
    });

    buttonTable.add(addFriendButton).size(180, 60).expandX().right();
  }

  @Override
  public void resize(int width, int height) {
  }

  /**
   * Returns this so a caller can load and activate in one expression, as
   * setActiveTable(table.load(current)).
   */
  public AddPartyMemberTable load(AbstractGameTable previouslyShownTable) {
    playerNameField.setText("");
    addFriendButton.setText("Invite");
    evaluateColours();

    this.previouslyShownTable = previouslyShownTable;
    return this;
  }

  protected void attemptInvitePlayer() {
    Gdx.input.setOnscreenKeyboardVisible(false);

    // The button colour doubles as the validity flag: it is green only when evaluateColours saw
    // three or more characters, so a two-letter name such as "Al" returns here without sending
    // anything.
    if (!addFriendButton.getColor().equals(Color.GREEN)) {
      return;
    }

    AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
    // The loading table is given this form along with its message, then replaces it as the active
    // table before the action is sent.
    loadingTable.load("Inviting...", this);
    ingameScreen.setActiveTable(loadingTable);

    mirageGame.perform(mirageGame.newAction(InvitePlayerToPartyCallback.class)
        .build(playerNameField.getText()));
  }

  protected void evaluateColours() {
    // Example: "Bob" has length 3, so both the field and the button turn green; "Bo" leaves the
    // field white and the button yellow.
    if (playerNameField.getText().length() >= 3) {
      playerNameField.setColor(Color.GREEN);
    } else {
      playerNameField.setColor(Color.WHITE);
    }

    if (playerNameField.getText().length() >= 3) {
      addFriendButton.setColor(Color.GREEN);
    } else {
      addFriendButton.setColor(Color.YELLOW);
    }
  }

  @Override
  public boolean processKeyDown(int keyCode) {
    return false;
  }

  @Override
  public void backPressed() {
    ingameScreen.setActiveTable(previouslyShownTable);
  }

  @Override
  protected void afterAddingToStage(Stage stage) {
    // Each time the form is placed on a stage, keyboard focus moves to the name field and the
    // on-screen keyboard opens, so the player can type straight away.
    getStage().setKeyboardFocus(playerNameField);
    Gdx.input.setOnscreenKeyboardVisible(true);
  }
}
