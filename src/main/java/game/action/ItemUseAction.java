/*
 * Applies an enchant reply to the sidebar and, when it is open, to the enchant screen. The
 * consumed item is spent from the callback, and the enchanted result either replaces the target in
 * the inventory or is equipped, depending on its location. When the enchant window is showing, the
 * enchanter screen is reloaded, and a null reload shows an error dialog instead. Every sidebar
 * update uses the capacity from the reply.
 */
package game.action;

import app.enchant.upgrade.EnchantWindow;
import app.enchant.upgrade.EnchanterScreen;

import app.enchant.packet.EnchantItemCallback;
import app.enchant.packet.EnchantItemResponse;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Arrays;

import actions.dispatch.ServerConnection;
import app.api.impl.ApiMethodImpl;
import app.combat2.MessageDialog;
import app.combat2.SidebarPanel;
import app.ClientGame;
import app.input.base.GameScreen;
import app.input.keys.KeyEventRouter;
import app.item.type.ItemCategory;
import app.item.type.ItemLocation;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public class ItemUseAction extends ApiMethodImpl<EnchantItemCallback, EnchantItemResponse> {
    public ItemUseAction(ClientGame game) {
        super(game);
    }

    @Override
    public void doExecute(EnchantItemCallback callback, EnchantItemResponse message, ClientGame game, ServerConnection connection) {
        GameScreen gameScreen = game.getGameScreen();
        SidebarPanel sp = gameScreen.getTable(SidebarPanel.class);

        app.dto.BaseStats use = callback.getItem();
        app.dto.BaseStats inventory = callback.getItemDTO();
        app.dto.BaseStats resultItem = message.getEnchantedItemDTO();

        float capacity = message.getCurrentCapacity();
        if (use.isStackable()) {
            // The amount consumed depends on the target's category: half its skill requirement for
            // weapons and half its level requirement for armour, using integer division and a
            // default of 0. Any other category consumes nothing, so a weapon with skill
            // requirement 15 costs 7.
            int required = 0;
            if (inventory.getCategory() == ItemCategory.WEAPON)
                required = inventory.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0) / 2;
            else if (inventory.getCategory() == ItemCategory.ARMOUR)
                required = inventory.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0) / 2;

            use.setCount(use.getCount() - required);

            // At zero or below the stack leaves the sidebar; otherwise only the slot progress is
            // refreshed.
            if (use.getCount() <= 0)
                sp.removeItems(capacity, use);
            else
                sp.getSlotList().updateProgress(capacity, (float) -1);
        } else {
            sp.removeItems(capacity, use);
        }

        if (resultItem.getLocation() == ItemLocation.INVENTORY) {
            // The old copy of the target is removed before the enchanted copy is added, so the
            // inventory does not list both.
            sp.removeItems(capacity, inventory);
            sp.updateItems(Arrays.asList(resultItem), capacity, (float) -1);
        } else if (resultItem.getLocation() == ItemLocation.EQUIPPED) {
            sp.getEquipmentPanel().equipItem(resultItem, false);
        }

        // With the enchant window closed, the item updates above are all that happen.
        if (!gameScreen.isShowing(EnchantWindow.class))
            return;

        EnchanterScreen reload = gameScreen.getTable(EnchanterScreen.class).reload();
        // A null from reload() switches to a generic error message; otherwise reload() is called
        // again on the returned screen, and that result becomes active.
        if (reload == null) {
            AssetManager am = game.getAssetManager();
            I18NBundle bundle = (I18NBundle) am.get("i18n/bundle");
            gameScreen.setActiveTable(
                    gameScreen.getTable(MessageDialog.class).setContent(
                            bundle.get("sorry_sadface"),
                            bundle.get("something_went_wrong"),
                            gameScreen.getTable(KeyEventRouter.class)
                    )
            );
        } else {
            gameScreen.setActiveTable(reload.reload());
        }
    }
}
