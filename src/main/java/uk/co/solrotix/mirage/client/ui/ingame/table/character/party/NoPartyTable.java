/*
 * Party panel shown while the player has no party: an explanation, a button that opens the invite
 * form, and a list of invitations received. The list is held twice, as partyInviteButtons and as
 * the rows of invitesTable, and the UI event handlers keep both in step. A new invite adds a row
 * unless an equal one is already listed, a rejected invite removes its button and rebuilds the
 * table, and joining a party empties both. layout switches the title's background depending on
 * whether the panel is shown at full height.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.party;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.service.UIEventService;
import uk.co.solrotix.mirage.client.ui.component.DividerTitle;
import uk.co.solrotix.mirage.client.ui.event.UIEventHandler;
import uk.co.solrotix.mirage.client.ui.event.impl.party.JoinedPartyUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.NewPartyInviteReceivedUIEvent;
import uk.co.solrotix.mirage.client.ui.event.impl.party.PartyInviteRejectedUIEvent;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;

public class NoPartyTable extends AbstractPartyViewTable {

  private DividerTitle partyTitle;

  /**
   * Buttons in display order; used as the source when invitesTable is rebuilt after a removal.
   */
  private ArrayList<NewPartyInviteButton> partyInviteButtons;

  private Table invitesTable;

  public NoPartyTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
    super(ingameScreen, stage, skin, mirageGame);
  }

  @Override
  void build(IngameScreen ingameScreen, Skin skin, MirageGame mirageGame) {
    partyTitle = new DividerTitle("Party", skin);

    Label infoLabel = new Label(
        "You are not in a party, boo :( Join a party with other players to share experience and "
            + "always get a loot roll on party kills. Parties are also granted an experience bonus for each member "
            + "that hits a monster, so it is always better to hunt with friends :)", skin);
    infoLabel.setWrap(true);

    TextButton startPartyButton = new TextButton("Start a party!", skin);
    startPartyButton.setColor(Color.GREEN);
    startPartyButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        // The currently active table is passed as the return target, so Cancel or back on the
        // invite form goes back to whatever was showing.
        ingameScreen.setActiveTable(
            ingameScreen.getAddPartyMemberTable().load(ingameScreen.getActiveTable()));
      }
    });

    DividerTitle invitesLabel = new DividerTitle("Invites", skin);

    Label invitesInfoLabel = new Label(
        "When another player invites you to join their party it will appear here.", skin);
    invitesInfoLabel.setWrap(true);

    invitesTable = new Table();

    partyInviteButtons = new ArrayList<NewPartyInviteButton>();

    Table contentTable = new Table();
    contentTable.top();

    contentTable.add(partyTitle).padBottom(10).expandX().fillX();
    contentTable.row();
    contentTable.add(infoLabel).expandX().fillX().padLeft(10).padRight(10).padBottom(10);
    contentTable.row();
    contentTable.add(startPartyButton).height(50).width(150).padLeft(10).padRight(10).padBottom(15);
    contentTable.row();
    contentTable.add(invitesLabel).expandX().fillX().padBottom(10).left();
    contentTable.row();
    contentTable.add(invitesInfoLabel).expandX().fillX().padLeft(10).padRight(10).padBottom(5);
    contentTable.row();
    contentTable.add(invitesTable).pad(10).expandX().fillX();

    ScrollPane scrollPane = new ScrollPane(contentTable, skin, "android");
    // Horizontal scrolling is off and vertical scrolling on, so wrapped labels keep the pane's
    // width and a long invite list scrolls.
    scrollPane.setScrollingDisabled(true, false);
    add(scrollPane).expand().fill();
  }

  @Override
  void registerUIEventHandlers(UIEventService uiEventService, MirageGame mirageGame) {
    uiEventService.registerHandler(NewPartyInviteReceivedUIEvent.class,
        (UIEventHandler<NewPartyInviteReceivedUIEvent>) event -> {
          addPartyInvite(event.getPartyInvitation());
        });

    uiEventService.registerHandler(PartyInviteRejectedUIEvent.class,
        (UIEventHandler<PartyInviteRejectedUIEvent>) event -> {
          NewPartyInviteButton button = null;
          for (NewPartyInviteButton inviteButton : partyInviteButtons) {
            // Matched by invitation equality, so the event's invitation need not be the same
            // object the button was built from.
            if (inviteButton.getPartyInvitation().equals(event.getPartyInvitation())) {
              button = inviteButton;
              break;
            }
          }

          // Nothing changes when no listed invitation matches, such as a rejection for an invite
          // that was never shown.
          if (button != null) {
            partyInviteButtons.remove(button);

            // rebuild the invites list from the remaining buttons
            invitesTable.clear();
            // Re-adding in list order keeps the remaining invites in the order they arrived.
            for (NewPartyInviteButton inviteButton : partyInviteButtons) {
              addPartyInviteButton(inviteButton);
            }
          }
        });

    uiEventService.registerHandler(JoinedPartyUIEvent.class,
        (UIEventHandler<JoinedPartyUIEvent>) event -> {
          // The list and the table are emptied together so the two stay in step.
          partyInviteButtons.clear();
          invitesTable.clear();
        });
  }

  @Override
  void layout(boolean fullHeight) {
    if (fullHeight) {
      partyTitle.setBackground("translucent-pane-top-bottom-border");
    } else {
      partyTitle.setBackground("translucent-pane-bottom-border");
    }
  }

  private void addPartyInvite(PartyInvitation partyInvitation) {
    NewPartyInviteButton inviteButton =
        new NewPartyInviteButton(getSkin(), mirageGame, partyInvitation);

    // The new button is built only so the equality check can run; when an equal invitation is
    // already listed it is dropped and nothing is added.
    if (partyInviteButtons.contains(inviteButton)) {
      return;
    }

    partyInviteButtons.add(inviteButton);
    addPartyInviteButton(inviteButton);
  }

  /**
   * Adds one full-width row with 10 pixels of padding below; new invites and rebuilds both use it,
   * so the rows look the same either way.
   */
  private void addPartyInviteButton(NewPartyInviteButton button) {
    invitesTable.add(button).expandX().fillX().padBottom(10);
    invitesTable.row();
  }
}
