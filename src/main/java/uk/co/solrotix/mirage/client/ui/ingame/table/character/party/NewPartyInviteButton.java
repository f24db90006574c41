/*
 * Row for a party invitation received by the player, labelled with the inviting leader's hero name
 * in that hero's vocation colour. Clicking the row fires a pooled ChangeEvent whose listener shows
 * the loading table and points the player-details table at that leader. The accept and reject
 * buttons each send their request for the invitation's party, then mark their event handled so the
 * row listener ignores it as it bubbles up. Equality and hashing use only the invitation, which
 * lets a list of rows spot a repeat of the same invitation.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.party;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.network.Connection;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.AndroidLoadingTable;
import uk.co.solrotix.mirage.shared.network.action.callback.acceptpartyinvitation.AcceptPartyInviteCallback;
import uk.co.solrotix.mirage.shared.network.action.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HeroDescriptor;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;

public class NewPartyInviteButton extends Table {

  public NewPartyInviteButton(Skin skin, MirageGame mirageGame, PartyInvitation invitation) {
    super(skin);

    // Assigned before the listeners and label below read it, even though the field is declared
    // further down.
    this.partyInvitation = invitation;

    setBackground("square-button");
    setTouchable(Touchable.enabled);

    addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        if (event.isHandled()) {
          return;
        }

        // Pooled event, freed as soon as fire returns; listeners must not keep a reference to it.
        ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
        NewPartyInviteButton.this.fire(changeEvent);
        Pools.free(changeEvent);
      }
    });

    addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent changeEvent, Actor actor) {
        // The accept or reject listener sets this before the event reaches the row, so pressing
        // those buttons does not also open the player details.
        if (changeEvent.isHandled()) {
          return;
        }

        IngameScreen ingameScreen = mirageGame.getIngameScreen();

        AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
        loadingTable.load("Player Details", ingameScreen.getMainGameTable());
        ingameScreen.setActiveTable(loadingTable);

        HeroDescriptor hero = partyInvitation.getLeaderWhoInvited().getHeroDescriptor();

        ingameScreen.getAndroidPlayerDetailsTable()
            .setContextTarget(hero.getHeroId(), hero.getHeroName(), hero.getVocation(),
                ingameScreen.getAndroidCharacterTable());
      }
    });

    HeroDescriptor hero = partyInvitation.getLeaderWhoInvited().getHeroDescriptor();
    Label nameLabel = new Label(hero.getHeroName(), skin);
    nameLabel.setColor(hero.getVocation().color);

    add(nameLabel).left().expand().padLeft(10);

    ThumbButton acceptButton = new ThumbButton(skin, "tick-square");
    acceptButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent changeEvent, Actor actor) {
        Connection connection = mirageGame.getConnection();
        // Accept carries only the party id; reject below also sends a hero id, taken from the
        // invitation's own descriptor and not from the leader's.
        connection.perform(
            connection.newAction(AcceptPartyInviteCallback.class).build(invitation.getPartyId()));
        changeEvent.handle();
      }
    });
    add(acceptButton).size(50).pad(5);

    ThumbButton rejectButton = new ThumbButton(skin, "close-square");
    rejectButton.setPressedColor(Color.RED);
    rejectButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent changeEvent, Actor actor) {
        Connection connection = mirageGame.getConnection();
        connection.perform(connection.newAction(RejectPartyInvitationRequest.class)
            .build(invitation.getPartyId(), invitation.getHeroDescriptor().getHeroId()));
        changeEvent.handle();
      }
    });
    add(rejectButton).size(50).pad(5);
  }

  private PartyInvitation partyInvitation;

  public PartyInvitation getPartyInvitation() {
    return partyInvitation;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof NewPartyInviteButton)) {
      return false;
    }

    NewPartyInviteButton other = (NewPartyInviteButton) obj;

    // canEqual lets a subclass that overrides it refuse equality with this class, which keeps
    // equals symmetric.
    if (!other.canEqual(this)) {
      return false;
    }

    Object thisPartyInvitation = this.getPartyInvitation();
    Object otherPartyInvitation = other.getPartyInvitation();
    // Two rows are equal when both invitations are null or when the invitations are equal.
    if (thisPartyInvitation == null ? otherPartyInvitation != null
        : !thisPartyInvitation.equals(otherPartyInvitation)) {
      return false;
    }

    return true;
  }

  protected boolean canEqual(Object other) {
    return other instanceof NewPartyInviteButton;
  }

  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object thisPartyInvitation = this.getPartyInvitation();
    // Example: with a null invitation the result is 1 * 59 + 43 = 102; otherwise it is 59 plus the
    // invitation's hash code.
    result = (result * PRIME) + (thisPartyInvitation == null ? 43 : thisPartyInvitation.hashCode());
    return result;
  }
}
