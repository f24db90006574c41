/*
 * An abstract scene2d dialog for choosing how many units of a stacked item to use, with the action
 * itself left to the subclass's confirm. setup must run first: it builds a header, a scrolling
 * item preview, a slider between minus and plus buttons, and a cancel/OK bar. setItem then sets
 * the slider range to the item's count and calls resize, which builds the layout and reads
 * quantityField's item, so it needs an item set. Keys, buttons and typed digits all move the
 * slider, and the slider's listener writes the quantity and the count and weight shown in the
 * preview.
 */
package app.ui.quantity;

import app.dto.BaseStats;

import app.assets.GameAssetManager;
import app.config.GameConfig;
import app.ClientGame;
import app.ferry.widget.PaddedTextButton;
import app.input.base.GameScreen;
import app.input.base.GameTable;
import ui.ItemSummaryTable;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public abstract class QuantityDialog extends GameTable {

    protected Table headerTable;
    protected Label messageLabel;
    protected ItemThumbButton quantityField;
    protected ItemSummaryTable itemLabel;
    protected Table quantityPane;
    private ScrollPane scrollPane;
    protected Table buttonBar;
    protected TextButton okButton;
    /**
     * Digits typed so far; attach and Backspace empty it, and syncInputToSlider empties it
     * whenever it clamps a value.
     */
    private String inputText;
    protected ThumbButton addButton;
    protected Table controlsTable;
    protected ThumbButton subtractButton;
    protected Slider slider;
    protected TextButton cancelButton;

    public QuantityDialog(final Stage stage, final GameScreen screen, final ClientGame game) {
        super(stage, screen, game);
    }

    private void dismiss() {
        getActionId();
    }

    /**
     * Parses the typed digits into a slider value. Text that does not parse, including the empty
     * buffer after Backspace, gives 0, and 0 puts the slider at its minimum. A value at or above
     * the maximum is clamped and the buffer is emptied, so the next digit starts a new number.
     * Example with max 25: typing 3 gives slider 3; typing 0 next makes "30", which becomes 25 and
     * an empty buffer.
     */
    private void syncInputToSlider() {

        int quantity = 0;
        try {
            quantity = Integer.parseInt(inputText);

        } catch (Exception ignored) {
        }

        if (quantity < 0) {
            quantity = 0;
            inputText = "";
        }

        if (quantity >= slider.getMaxValue()) {
            quantity = (int) slider.getMaxValue();
            inputText = "";
        }

        if (quantity == 0) {
            slider.setValue(slider.getMinValue());
        } else {
            slider.setValue(quantity);
        }
    }

    @Override
    protected void attach(final Stage stage) {
        // Emptied on each attach so digits typed during an earlier showing do not carry over.
        inputText = "";
        scrollPane.setScrollY(0);
        // Applies the scroll reset at once instead of letting the pane animate back to the top.
        scrollPane.updateVisualScroll();
    }

    public void setItem(final BaseStats item) {
        itemLabel.setItemAndCompare(item, null);
        quantityField.setItem(item, skin);
        // The range starts at 1, so the lowest choice is one unit.
        slider.setRange(1, item.getCount());
        // 0 is clamped to the minimum 1, so the next call is a real change from 1 whenever the
        // count is above 1, and the slider listener fires to refresh the preview.
        slider.setValue(0);
        slider.setValue(item.getCount());

        // Layout depends on the item's count, so it is rebuilt for every new item.
        resize((int) getWidth(), (int) getHeight());
    }

    @Override
    public boolean onKeyDown(final int keycode) {

        // Each handled key returns true to consume the event. Any other key returns false.
        switch (keycode) {

            case Input.Keys.D:
            case Input.Keys.DPAD_RIGHT:
                if (slider.getValue() < slider.getMaxValue()) {
                    slider.setValue(slider.getValue() + 1);
                }
                return true;

            case Input.Keys.DPAD_LEFT:
            case Input.Keys.A:
                // The slider clamps the value at its minimum of 1, so this cannot go below the
                // range.
                if (slider.getValue() >= 1) {
                    slider.setValue(slider.getValue() - 1);
                }
                return true;

            case Input.Keys.BACKSPACE:
                inputText = "";
                syncInputToSlider();
                return true;

            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
            case Input.Keys.NUMPAD_ENTER:
                confirm();
                return true;

            case Input.Keys.ESCAPE:
                dismiss();
                return true;

            case Input.Keys.NUM_0:
            case Input.Keys.NUMPAD_0:
                // A 0 pressed with nothing typed and the slider at 1 turns the buffer into "100"
                // instead of "0". That is clamped to the maximum when the count is lower, e.g. max
                // 40 gives 40.
                if (inputText.isEmpty() && slider.getValue() == 1) {
                    inputText = "10";
                }
                // Each digit key appends to the buffer and resyncs, so the slider follows the
                // whole number typed so far.
                inputText += "0";
                syncInputToSlider();
                return true;

            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1:
                inputText += "1";
                syncInputToSlider();
                return true;

            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2:
                inputText += "2";
                syncInputToSlider();
                return true;

            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3:
                inputText += "3";
                syncInputToSlider();
                return true;

            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4:
                inputText += "4";
                syncInputToSlider();
                return true;

            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5:
                inputText += "5";
                syncInputToSlider();
                return true;

            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6:
                inputText += "6";
                syncInputToSlider();
                return true;

            case Input.Keys.NUM_7:
            case Input.Keys.NUMPAD_7:
                inputText += "7";
                syncInputToSlider();
                return true;

            case Input.Keys.NUM_8:
            case Input.Keys.NUMPAD_8:
                inputText += "8";
                syncInputToSlider();
                return true;

            case Input.Keys.NUM_9:
            case Input.Keys.NUMPAD_9:
                inputText += "9";
                syncInputToSlider();
                return true;

        }
        return false;
    }

    @Override
    protected void setup(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, final GameAssetManager assets, final ClientGame game) {

        setBackground("translucent-pane-borderless");

        headerTable = new Table(this.skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10);

        messageLabel = new Label("", this.skin);
        messageLabel.setColor(Color.YELLOW);
        headerTable.add(messageLabel);

        quantityPane = new Table(this.skin);
        quantityPane.setBackground("translucent-pane");

        final Table t0 = new Table();
        t0.add(quantityPane).pad(10).width(170);
        // quantityPane sits in a plain wrapper table with padding and a fixed 170 width, and only
        // that wrapper scrolls.
        scrollPane = new ScrollPane(t0, skin, "android");
        // Horizontal scrolling is disabled and vertical scrolling is kept.
        scrollPane.setScrollingDisabled(true, false);

        quantityField = new ItemThumbButton(this.skin, this.game, false);
        quantityField.setChecked(true);

        quantityPane.add(quantityField).size(90).padTop(10).padLeft(10).padRight(10);
        quantityPane.row();

        itemLabel = new ItemSummaryTable(this.skin, bundle.get("no_item_selected"), this.game, false, true);
        itemLabel.setBackground((Drawable) null);
        // The preview starts with no item until setItem supplies one.
        itemLabel.setItemAndCompare(null, null);
        quantityPane.add(itemLabel).width(170);

        controlsTable = new Table(this.skin);
        controlsTable.setBackground("translucent-pane");
        controlsTable.pad(10);

        subtractButton = new ThumbButton("subtract", game, skin);
        subtractButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent changeEvent, final Actor actor) {
                // Works only above 1, the slider's minimum. slider.setValue keeps the slider in
                // step with the new quantity.
                if (quantityField.getQuantity() > 1) {
                    quantityField.setQuantityOverride(quantityField.getQuantity() - 1);
                    slider.setValue(quantityField.getQuantity());
                    itemLabel.setCount(quantityField.getCountMultiplier() * quantityField.getQuantity());
                }
            }
        });
        controlsTable.add(subtractButton).size(50).padRight(10);

        // A placeholder range of 0 to 1 with step 1 until setItem sets 1 to the item's count.
        slider = new Slider(0, 1, 1, false, this.skin);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent changeEvent, final Actor actor) {

                // Returns early when no item has been set yet.
                if (quantityField.getItem() == null) {
                    return;
                }

                if (!quantityField.getItem().isTransient() && itemLabel.getWeightLabel() != null) {
                    // Weight shown is unit weight times the chosen quantity, e.g. 0.5 × 6 gives 3
                    // formatted with GameConfig.decimalFormat plus " cap". Transient items skip
                    // this.
                    itemLabel.getWeightLabel().setText(GameConfig.decimalFormat.format(quantityField.getItem().getWeight() * (int) slider.getValue()) + " cap");
                }

                quantityField.setQuantityOverride((int) slider.getValue());
                // The displayed count is the multiplier times the quantity, e.g. multiplier 10 and
                // quantity 3 show 30.
                itemLabel.setCount(quantityField.getCountMultiplier() * quantityField.getQuantity());
            }
        });
        controlsTable.add(slider).width(200).height(50);

        addButton = new ThumbButton("add", game, skin);
        addButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent changeEvent, final Actor actor) {
                // Works only below the slider's maximum, the item's count.
                if (quantityField.getQuantity() < slider.getMaxValue()) {
                    quantityField.setQuantityOverride(quantityField.getQuantity() + 1);
                    slider.setValue(quantityField.getQuantity());
                    itemLabel.setCount(quantityField.getCountMultiplier() * quantityField.getQuantity());
                }
            }
        });
        controlsTable.add(addButton).size(50).padLeft(10);

        buttonBar = new Table(this.skin);
        buttonBar.setBackground("translucent-pane-top-border");
        buttonBar.pad(10);

        cancelButton = new PaddedTextButton(bundle.get("cancel"), this.skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent changeEvent, final Actor actor) {
                dismiss();
            }
        });
        buttonBar.add(cancelButton).expandX().left();

        okButton = new PaddedTextButton(bundle.get("ok"), this.skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent changeEvent, final Actor actor) {
                confirm();
            }
        });
        buttonBar.add(okButton).expandX().right();
    }

    @Override
    public void resize(final int width, final int height) {
        // Every call rebuilds the table from scratch, so the children are not added twice.
        clear();

        // landscape
        if (game.getPlatformType() != Application.ApplicationType.Desktop && width > height && quantityField.getItem().getCount() > 1) {
            add(headerTable).expandX().fillX().colspan(2);
            row();
            add(scrollPane).expand().right();
            add(controlsTable).expand().left().padLeft(10);

            row();
            add(buttonBar).expandX().fillX().colspan(2);

            // portrait
        } else {
            add(headerTable).expandX().fillX();
            row();
            // The slider and buttons appear only when there is more than one unit to choose from.
            if (quantityField.getItem().getCount() > 1) {
                add(scrollPane).fillX().expand().bottom();
                row();
                add(controlsTable).expand().top().padBottom(10);
            } else {
                add(scrollPane).fillX().expand();
            }
            row();
            add(buttonBar).expandX().fillX();
        }
    }

    /**
     * Called by the OK button and by Enter, Space and numpad Enter. The chosen quantity is read
     * from quantityField or the slider.
     */
    protected abstract void confirm();
}
