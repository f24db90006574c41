/*
 * Decides what happens when the activate button is pressed for a selected consumable item. It
 * reads the item from the panel's grid selection and switches on its consumable-effect blueprint
 * property. Name-change, gender-change and supporter effects first open a confirmation dialog that
 * starts activation only when confirmed. Any other effect starts activation at once through the
 * panel.
 */
package app.ui.appearance;

import app.ability.ItemBonus;
import app.input.base.GameScreen;
import app.combat2.ConfirmDialog;
import app.combat2.SidebarPanel;
import app.dto.BaseStats;
import app.item.type.ItemCategory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

class ConsumableListener extends ChangeListener {
    final ItemActionPanel panel;
    final GameScreen screen;
    final I18NBundle bundle;

    ConsumableListener(ItemActionPanel panel, GameScreen screen, I18NBundle bundle) {
        this.panel = panel;
        this.screen = screen;
        this.bundle = bundle;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The item comes from the grid's current selection at click time, not from the actor that
        // fired the event.
        BaseStats dtu = ((ItemThumbButton) ItemActionPanel.getItemGrid(panel).getSelection().getSelected()).getItem();
        // Non-consumables end the click here, so no dialog opens and no request is sent.
        if (dtu.getCategory() != ItemCategory.CONSUMABLE) {
            return;
        }

        // A missing property falls back to ItemBonus.NONE, which matches no case and so reaches
        // the immediate-activation default.
        switch (dtu.getBlueprintProperty(ItemBlueprintProperty.CONSUMABLE_EFFECT, ItemBonus.NONE)) {
            case NAME_CHANGE:
                // The confirm callback reads the selection again when it runs, so it activates
                // whatever is selected at confirmation time.
                ConfirmDialog dialog = screen.getTable(ConfirmDialog.class).show(bundle.get("name_change"), bundle.get("name_change_scroll_use_description"), screen.getTable(SidebarPanel.class), () -> ItemActionPanel.beginActivation(panel, ((ItemThumbButton) ItemActionPanel.getItemGrid(panel).getSelection().getSelected()).getItem()));
                // Making the dialog the active table is what brings it on screen.
                screen.setActiveTable(dialog);
                break;
            case GENDER_CHANGE:
                dialog = screen.getTable(ConfirmDialog.class).show(bundle.get("gender_change"), bundle.get("gender_change_scroll_use_description"), screen.getTable(SidebarPanel.class), () -> ItemActionPanel.beginActivation(panel, ((ItemThumbButton) ItemActionPanel.getItemGrid(panel).getSelection().getSelected()).getItem()));
                screen.setActiveTable(dialog);
                break;
            case SUPPORTER_SCROLL:
                dialog = screen.getTable(ConfirmDialog.class).show(bundle.get("supporter"), bundle.get("supporter_scroll_use_description"), screen.getTable(SidebarPanel.class), () -> ItemActionPanel.beginActivation(panel, ((ItemThumbButton) ItemActionPanel.getItemGrid(panel).getSelection().getSelected()).getItem()));
                screen.setActiveTable(dialog);
                break;
            default:
                ItemActionPanel.beginActivation(panel, ((ItemThumbButton) ItemActionPanel.getItemGrid(panel).getSelection().getSelected()).getItem());
        }
    }
}
