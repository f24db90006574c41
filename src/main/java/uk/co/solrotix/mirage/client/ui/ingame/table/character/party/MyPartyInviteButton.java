/*
 * Row for a party invitation, labelled with the invitation's hero name in that hero's vocation
 * colour. A click on the row is turned into a pooled ChangeEvent fired on the row. The row's
 * ChangeListener then shows the loading table and points the player-details table at that hero.
 * The reject button sends a reject request for the invitation's party and hero.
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
import uk.co.solrotix.mirage.shared.network.action.request.RejectPartyInvitationRequest;
import uk.co.solrotix.mirage.shared.network.dto.descriptor.HeroDescriptor;
import uk.co.solrotix.mirage.shared.network.dto.party.PartyInvitation;

public class MyPartyInviteButton extends Table {

  private PartyInvitation partyInvitation;

  public PartyInvitation getPartyInvitation() {
    return partyInvitation;
  }

  public MyPartyInviteButton(Skin skin, MirageGame mirageGame, PartyInvitation partyInvitation) {
    super(skin);

    this.partyInvitation = partyInvitation;

    setBackground("square-button");
    setTouchable(Touchable.enabled);

    addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // Input that was already handled, such as by a child, is skipped.
        if (event.isHandled()) {
          return;
        }

        // The event comes from the libGDX pool and is freed as soon as fire returns, so no
        // listener may keep a reference to it.
        ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
        MyPartyInviteButton.this.fire(changeEvent);
        Pools.free(changeEvent);
      }
    });

    addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent changeEvent, Actor actor) {
        // Returns early for events already handled, which is how a reject press is kept from
        // opening the player details.
        if (changeEvent.isHandled()) {
          return;
        }

        IngameScreen ingameScreen = mirageGame.getIngameScreen();

        AndroidLoadingTable loadingTable = ingameScreen.getAndroidLoadingTable();
        loadingTable.load("Player Details", ingameScreen.getMainGameTable());
        ingameScreen.setActiveTable(loadingTable);

        HeroDescriptor hero = partyInvitation.getHeroDescriptor();

        ingameScreen.getAndroidPlayerDetailsTable()
            .setContextTarget(hero.getHeroId(), hero.getHeroName(), hero.getVocation(),
                ingameScreen.getAndroidCharacterTable());
      }
    });

    HeroDescriptor hero = partyInvitation.getHeroDescriptor();
    Label nameLabel = new Label(hero.getHeroName(), skin);
    nameLabel.setColor(hero.getVocation().color);

    add(nameLabel).left().expand().padLeft(10);

    ThumbButton rejectButton = new ThumbButton(skin, "close-square");
    rejectButton.setPressedColor(Color.RED);
    rejectButton.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent changeEvent, Actor actor) {
        Connection connection = mirageGame.getConnection();
        connection.perform(connection.newAction(RejectPartyInvitationRequest.class)
            .build(partyInvitation.getPartyId(), partyInvitation.getHeroDescriptor().getHeroId()));
        // The event bubbles on to the row's ChangeListener; marking it handled here stops that
        // listener from also opening the player details.
        changeEvent.handle();
      }
    });
    add(rejectButton).size(45).pad(5);
  }
}
