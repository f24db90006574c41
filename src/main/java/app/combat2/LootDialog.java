/*
 * Shows a loot popup where the player toggles found items, sees the resulting carried weight
 * against a capacity, and hands the chosen item indices to the PickupLootCallback service. show
 * fills the item row from a list and resets the bar. Each toggle reruns updateProgress, which
 * recolours the labels and bar and enables or disables the take button. takeSelected or
 * getActionId then return control to the KeyEventRouter table. The take button's disabled flag is
 * the shared gate: the button and the Enter/Space keys both go through takeSelected, which does
 * nothing while the flag is set.
 */
package app.combat2;

import app.assets.GameAssetManager;

import app.dto.BaseStats;
import app.ferry.widget.PaddedTextButton;
import app.grid.Emote;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import app.input.keys.KeyEventRouter;
import app.ClientGame;
import app.config.GameConfig;
import dortaRix.InteractionRequest;
import app.item.type.IconType;
import app.network.loot.PickupLootCallback;
import app.math.Rounding;

import game.util.EventManager;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

import java.util.ArrayList;

public class LootDialog extends GameTable {

    private Table itemTable;

    private ChangeListener itemListener;
    /**
     * Buttons in the same order as the list given to show, so a button's position here is the
     * index sent on pickup.
     */
    private Array<ItemButton> items;
    private Label capacityLabel;
    private Label valueLabel;
    /**
     * Weight already carried before any loot is added; updateProgress starts its sum from this
     * value.
     */
    private float baseValue;
    /**
     * Capacity the summed weight is compared against; any total above it blocks taking.
     */
    private float maxValue;

    /**
     * Loot source passed along with the pickup request; reset to null whenever the dialog closes.
     */
    private Emote lootType;

    private TextButton closeButton;
    private TextButton takeButton;

    private MirageProgressBar progressBar;

    public LootDialog(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);

        items = new Array<>();
    }

    @Override
    protected void attach(Stage stage) {

    }

    @Override
    protected void setup(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame context) {

        Table top = new Table(this.skin);
        top.setBackground("translucent-pane-bottom-border");
        top.pad(10f);

        add(top).expandX().fillX();
        row();

        Label lootLabel = new Label(bundle.get("loot"), this.skin);
        lootLabel.setColor(Color.YELLOW);
        top.add(lootLabel);

        Table center = new Table(this.skin);
        center.setBackground("translucent-pane");
        center.pad(10f);
        add(center).expand();
        row();

        itemTable = new Table();
        center.add(itemTable).padBottom(20f);
        center.row();

        progressBar = new MirageProgressBar(this.skin);
        progressBar.setBarColor(Color.GRAY);
        progressBar.setTrailingColor(Color.GREEN);
        center.add(progressBar).padBottom(5f).height(10f).minWidth(200f);
        center.row();

        Label capLabel = new Label(" cap", this.skin);
        capLabel.setColor(Color.LIGHT_GRAY);

        valueLabel = new Label("", this.skin);
        capacityLabel = new Label("", this.skin);

        Table capterp = new Table();
        capterp.add(valueLabel);
        capterp.add(capacityLabel);
        capterp.add(capLabel);

        center.add(capterp);

        Table bottom = new Table(this.skin);
        bottom.setBackground("translucent-pane-top-border");
        bottom.pad(10f);

        add(bottom).expandX().fillX();

        closeButton = new PaddedTextButton(bundle.get("close"), this.skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                getActionId();
            }
        });
        bottom.add(closeButton).expandX().left();

        takeButton = new PaddedTextButton(bundle.get("take_selected"), this.skin);
        takeButton.setColor(Color.GREEN);
        takeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                takeSelected();
            }
        });
        bottom.add(takeButton).expandX().right();



        // One listener shared by every item button, so any toggle recomputes the weight total.
        itemListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                updateProgress();
            }
        };
    }





    /**
     * Rebuilds the dialog for new loot. Every item starts checked, so the first updateProgress
     * already counts the weight of all items.
     */
    public void show(Emote lootType,  float weight, float maxWeight, ArrayList<BaseStats> items) {

        this.lootType = lootType;
        this.baseValue = weight ;
        this.maxValue = maxWeight;

        capacityLabel.setText(" / " + GameConfig.decimalFormat.format(maxWeight));

        this.items.clear();
        itemTable.reset();

        takeButton.setDisabled(true);
        takeButton.setColor(Color.WHITE);

        // Only the first button gets no left padding, so items sit 10 units apart with no gap
        // before the first.
        for (int i = 0; i < items.size(); i++) {
            ItemButton button = new ItemButton(items.get(i), i, game);
            button.addListener(itemListener);
            button.setChecked(true);
            button.setShowChecked(true);
            if(button.getItem() != null && button.getItem().isTransient()) button.setShowCount(true);
            this.items.add(button);

            if(i == 0) itemTable.add(button).size(64f);
            else itemTable.add(button).size(64f).padLeft(10f);
        }


        // The bar's base part is the share already carried, e.g. 12 of 20 gives 0.6; the progress
        // part on top is set by updateProgress.
        progressBar.setPercent(weight / maxWeight);
        progressBar.setProgress(0);
        // Recomputes at once so the labels and button reflect the all-checked start, replacing the
        // white disabled look set above; with an empty list the button stays disabled and turns
        // yellow.
        updateProgress();


        // Sends an InteractionRequest with IconType.NONE through the game's navigation once the
        // dialog is filled.
        game.navigateTo(game.getService(InteractionRequest.class)
                .setIconType(IconType.NONE));
    }


    /**
     * Sums baseValue with each checked item's weight times its count; a count of 1 or less adds
     * the weight once. Example: base 12.5, one item of weight 2 with count 3 and one of weight 1
     * gives 19.5, so against a capacity of 20 the bar shows 0.975 and taking is enabled, while a
     * capacity of 19 would block it.
     */
    private void updateProgress() {
        float total = baseValue;
        boolean hasSelectedItems = false;
        for(ItemButton btn : items) {
            if(btn.isChecked()) {
                hasSelectedItems = true;
                total += btn.getItem().getCount() > 1 ? (btn.getItem().getWeight() * btn.getItem().getCount()) : btn.getItem().getWeight();
            }
        }
        // Rounded to two decimals so the label and the capacity comparison use the same value.
        total = Rounding.round(total, 2);

        valueLabel.setText(GameConfig.decimalFormat.format(total));

        // Three states: nothing checked, over capacity, or within capacity; only the last enables
        // taking.
        if(!hasSelectedItems) {
            progressBar.setProgress(0f);
            takeButton.setDisabled(true);
            takeButton.setColor(Color.YELLOW);
            progressBar.setTrailingColor(Color.GREEN);
            valueLabel.setColor(Color.WHITE);
        } else if(total > this.maxValue) {
            progressBar.setProgress(1f);
            takeButton.setDisabled(true);
            takeButton.setColor(Color.RED);
            progressBar.setTrailingColor(Color.RED);
            valueLabel.setColor(Color.RED);
        } else {
            progressBar.setProgress(total / maxValue);
            takeButton.setDisabled(false);
            takeButton.setColor(Color.GREEN);
            progressBar.setTrailingColor(Color.GREEN);
            valueLabel.setColor(Color.GREEN);
        }
    }



    /**
     * Entry point for both the take button and the confirm keys; the disabled check stops keyboard
     * input from taking while over capacity or with nothing selected.
     */
    private void takeSelected() {
        if(takeButton.isDisabled()) return;
        // Disabled while the request is built, so a repeated trigger returns early.
        takeButton.setDisabled(true);
        
        // Indices of checked buttons, matching positions in the list passed to show.
        ArrayList<Integer> itms = new ArrayList<>();
        for(int i = 0; i < items.size; i++) {
            ItemButton btn = items.get(i);
            if(btn.isChecked()) itms.add(i);
        }
        
        if(!itms.isEmpty())
        game.navigateTo(game.getService(PickupLootCallback.class).withItemsToPickup(lootType, itms));
        
        // After any pickup, control returns to the KeyEventRouter table, the loot reference and
        // item buttons are dropped, and the button is re-enabled for the next show.
        screen.showTable(KeyEventRouter.class);
        
        lootType = null;
        itemTable.reset();
        takeButton.setDisabled(false);
    }



    @Override
    public void resize(int width, int height) {

    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Enter, Space and numpad Enter take the selection and Escape closes without taking; other
        // keys return false as unhandled.
        switch (keyCode) {
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
            case Input.Keys.NUMPAD_ENTER:
                takeSelected();
                return true;

            case Input.Keys.ESCAPE:
                getActionId();
                return true;

            default: return false;
        }
    }


    /**
     * Closes without picking anything up, using the same cleanup as the end of takeSelected but
     * without the pickup request.
     */
    @Override
    public void getActionId() {
        screen.showTable(KeyEventRouter.class);
        lootType = null;
        itemTable.reset();
        takeButton.setDisabled(false);
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }


    /**
     * Toggleable thumbnail for one loot item; its checked state decides whether the item counts
     * toward the weight and is taken.
     */
    private class ItemButton extends ItemThumbButton {

        private int index;

        public ItemButton(BaseStats item, int index, ClientGame context) {
            super(item, LootDialog.this.skin, context, false);
            this.index = index;
            setToggle(true);
        }
    }


}
