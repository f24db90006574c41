/*
 * Shows or hides the combat button according to each CombatEvent. A PvP or PvE event picks a named
 * skin style and shows the button, and any other event hides it. Every event ends by firing a
 * ToggleEvent.
 */
package app.ui.combat;

import GaldaVio.EventListener;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ClientGame;

import events.CombatEvent;
import events.ToggleEvent;

import app.item.type.PlayerCondition;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public class CombatToggleButton extends CombatButton {

  public CombatToggleButton(Skin skin, ClientGame context) {
    super(skin, "combat", PlayerCondition.IN_COMBAT, context);

    CombatToggleButton button = this;

    context.getEventManager().register(CombatEvent.class, (EventListener<CombatEvent>) event -> {
      // PvP is checked first, so an event that reports both PvP and PvE gets the PvP style.
      if (event.isPvp()) {
        button.setStyle(skin.get("pvp-combat", ThumbButton.ThumbButtonStyle.class));
        button.setVisible(true);
      } else if (event.isPve()) {
        button.setStyle(skin.get("pve-combat", ThumbButton.ThumbButtonStyle.class));
        button.setVisible(true);
      } else {
        button.setVisible(false);
      }

      // This fires for every combat event, including the hiding case and events that change
      // nothing.
      context.getEventManager().obtain(ToggleEvent.class).fire();
    });
  }
}
