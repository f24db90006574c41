/*
 * Lets the player pick how many units of one stacked item to use, through a slider between minus
 * and plus buttons, arrow and digit keys, and Okay/Cancel buttons. constructTable builds the
 * widgets once; setItem then loads an item, sets the slider range to 1 through its stack count,
 * and calls resize, which rebuilds the rows around that item. The slider's listener keeps the
 * button's stack selection and the capacity label in step with the slider value. The keys move the
 * slider, while the minus and plus buttons change the selection and then move the slider.
 * Subclasses supply okButtonPressed and backPressed, which Cancel and Escape reach.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.stacksize;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.text.DecimalFormat;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.item.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ItemSelectionThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public abstract class AndroidStackSizeTable extends AbstractGameTable {

    protected Table headerTable;
    protected Label headerLabel;
    protected Table centreTable;
    protected ItemSelectionThumbButton itemSelectionBtn;
    protected ItemSummaryTable itemSummaryTable;
    protected Table sliderTable;
    protected ThumbButton subtractButton;
    protected Slider slider;
    protected ThumbButton addButton;

    protected Table buttonTable;
    protected TextButton cancelBtn;
    protected TextButton okBtn;

    /**
     * Digits typed on the keyboard so far; cleared when the table is added to the stage, on
     * Delete, and whenever the typed value reaches the slider maximum.
     */
    private String typedNumber;

    /**
     * Shows the capacity figure with at most two decimal places.
     */
    private DecimalFormat capacityFormat = new DecimalFormat("##.##");

    public AndroidStackSizeTable(IngameScreen ingameScreen, Stage stage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, stage, skin, mirageGame);
    }

    @Override
    protected void constructTable() {

        setBackground("translucent-pane-borderless");

        headerTable = new Table(skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10);
        headerLabel = new Label("", skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        centreTable = new Table(skin);
        centreTable.setBackground("translucent-pane");

        itemSelectionBtn = new ItemSelectionThumbButton(skin, mirageGame, false);
        itemSelectionBtn.setSelected(true);
        centreTable.add(itemSelectionBtn).size(90f).padTop(10f).padLeft(10f).padRight(10f);
        centreTable.row();

        itemSummaryTable = new ItemSummaryTable(skin, "No Item selected", mirageGame, false);
        itemSummaryTable.setBackground((Drawable) null);
        // Starts with no item; setItem fills the summary later.
        itemSummaryTable.selectItem(null, null);
        centreTable.add(itemSummaryTable).width(170f);

        sliderTable = new Table(skin);
        sliderTable.setBackground("translucent-pane");
        sliderTable.pad(10f);

        subtractButton = new ThumbButton(skin, "subtract");
        subtractButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Never goes below 1; moving the slider afterwards fires its listener, which
                // recomputes the capacity label.
                if (itemSelectionBtn.getStackSelection() > 1) {
                    itemSelectionBtn.setStackSelection(itemSelectionBtn.getStackSelection() - 1);
                    slider.setValue(itemSelectionBtn.getStackSelection());
                }
            }
        });
        sliderTable.add(subtractButton).size(50f).padRight(10f);

        slider = new Slider(0f, 1f, 1f, false, skin);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Ignores slider changes before any item is loaded.
                if (itemSelectionBtn.getItemDTO() == null) {
                    return;
                }

                if (itemSummaryTable.getCapLabel() != null) {
                    // The label shows item weight times the whole-number slider value, e.g. weight
                    // 2.5 at value 3 gives "7.5 cap".
                    itemSummaryTable.getCapLabel().setText(capacityFormat.format(itemSelectionBtn.getItemDTO()
                            .getItemDefinitionDTO().getWeight() * (int) slider.getValue()) + " cap");
                }
                // Choosing the item's full stack count stores 0 as the selection instead of the
                // count; any smaller value is stored as is. With 5 stacks, value 5 stores 0 and
                // value 4 stores 4.
                if (slider.getValue() == itemSelectionBtn.getItemDTO().getStacks()) {
                    itemSelectionBtn.setStackSelection(0);
                } else {
                    itemSelectionBtn.setStackSelection((int) slider.getValue());
                }
            }
        });
        sliderTable.add(slider).width(200f).height(50f);

        addButton = new ThumbButton(skin, "add");
        addButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Stops at the slider maximum, which setItem sets to the item's stack count.
                if (itemSelectionBtn.getStackSelection() < slider.getMaxValue()) {
                    itemSelectionBtn.setStackSelection(itemSelectionBtn.getStackSelection() + 1);
                    slider.setValue(itemSelectionBtn.getStackSelection());
                }
            }
        });
        sliderTable.add(addButton).size(50f).padLeft(10f);

        buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10f);

        cancelBtn = new TextButton("Cancel", skin);
        cancelBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                cancelButtonPressed();
            }
        });
        // Cancel is pinned left and Okay right, each cell taking a share of the row's spare width.
        buttonTable.add(cancelBtn).size(180f, 60f).expandX().left();
        okBtn = new TextButton("Okay", skin);
        okBtn.setColor(Color.GREEN);
        okBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                okButtonPressed();
            }
        });
        buttonTable.add(okBtn).size(180f, 60f).expandX().right();
    }

    @Override
    public void resize(int width, int height) {

        // Rebuilds from scratch on every call, so the rows match the current item and orientation.
        clear();

        // The side-by-side layout is used only off desktop, in landscape, with more than one stack
        // to choose; it reads the loaded item, so setItem must have run first.
        if (mirageGame.getApplicationType() != Application.ApplicationType.Desktop
                && width > height
                && itemSelectionBtn.getItemDTO().getStacks() > 1) {

            // Header and buttons span both columns so they stretch across the centre and slider
            // cells.
            add(headerTable).expandX().fillX().colspan(2);
            row();
            add(centreTable).expand().right();
            add(sliderTable).expand().left().padLeft(20f);
            row();
            add(buttonTable).expandX().fillX().colspan(2);
        } else {
            add(headerTable).expandX().fillX();
            row();
            // A single-stack item has nothing to choose, so the slider row is left out.
            if (itemSelectionBtn.getItemDTO().getStacks() > 1) {
                add(centreTable).expand().bottom();
                row();
                add(sliderTable).expand().top().padTop(20f);
            } else {
                add(centreTable).expand();
            }
            row();
            add(buttonTable).expandX().fillX();
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage) {
        // Resets the typed digits so input starts fresh each time the table is shown.
        typedNumber = "";
    }

    protected abstract void okButtonPressed();

    public void setItem(ItemDTO itemDTO) {
        itemSummaryTable.selectItem(itemDTO, null);
        itemSelectionBtn.setItemDTO(itemDTO,skin);
        // The range is set before the value so the full stack count lies inside it; setting the
        // value fires the slider listener, which updates the cap label and stores a selection of
        // 0. Example: 5 stacks gives range 1 to 5 and value 5.
        slider.setRange(1,itemDTO.getStacks());
        slider.setValue(itemDTO.getStacks());
        // Lays out again at the table's current size, since the stack count decides which rows
        // appear.
        resize((int)getWidth(),(int) getHeight());
    }

    @Override
    public boolean processKeyDown(int keycode) {
        // Each handled key returns true to consume it; any other key returns false.
        switch (keycode) {
            case Input.Keys.LEFT:
            case Input.Keys.A:
                // The slider clamps to its minimum, so stepping down from 1 leaves it at 1.
                if (slider.getValue() >= 1f) {
                    slider.setValue(slider.getValue() - 1f);
                }
                return true;
            case Input.Keys.RIGHT:
            case Input.Keys.D:
                if (slider.getValue() < slider.getMaxValue()) {
                    slider.setValue(slider.getValue() + 1f);
                }
                return true;
            case Input.Keys.NUMPAD_0:
            case Input.Keys.NUM_0:
                // With nothing typed and the slider at 1, a first 0 turns the buffer into "100"
                // rather than "0"; evaluation then caps it at the maximum, e.g. 100 becomes 20 for
                // 20 stacks.
                if (typedNumber.isEmpty() && slider.getValue() == 1) {
                    typedNumber = "10";
                }
                typedNumber = typedNumber + "0";
                evaluateTypedNumber();
                return true;
            case Input.Keys.NUMPAD_1:
            case Input.Keys.NUM_1:
                typedNumber = typedNumber + "1";
                evaluateTypedNumber();
                return true;
            case Input.Keys.NUMPAD_2:
            case Input.Keys.NUM_2:
                typedNumber = typedNumber + "2";
                evaluateTypedNumber();
                return true;
            case Input.Keys.NUMPAD_3:
            case Input.Keys.NUM_3:
                typedNumber = typedNumber + "3";
                evaluateTypedNumber();
                return true;
            case Input.Keys.NUMPAD_4:
            case Input.Keys.NUM_4:
                typedNumber = typedNumber + "4";
                evaluateTypedNumber();
                return true;
            case Input.Keys.NUMPAD_5:
            case Input.Keys.NUM_5:
                typedNumber = typedNumber + "5";
                evaluateTypedNumber();
                return true;
            case Input.Keys.NUMPAD_6:
            case Input.Keys.NUM_6:
                typedNumber = typedNumber + "6";
                evaluateTypedNumber();
                return true;
            case Input.Keys.NUMPAD_7:
            case Input.Keys.NUM_7:
                typedNumber = typedNumber + "7";
                evaluateTypedNumber();
                return true;
            case Input.Keys.NUMPAD_8:
            case Input.Keys.NUM_8:
                typedNumber = typedNumber + "8";
                evaluateTypedNumber();
                return true;
            case Input.Keys.NUMPAD_9:
            case Input.Keys.NUM_9:
                typedNumber = typedNumber + "9";
                evaluateTypedNumber();
                return true;
            // Clears the buffer; evaluating the empty string resets the slider to its minimum.
            case Input.Keys.DEL:
                typedNumber = "";
                evaluateTypedNumber();
                return true;
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                okButtonPressed();
                return true;
            case Input.Keys.ESCAPE:
                cancelButtonPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * Turns the typed digits into a slider value, capping at the maximum and clearing the buffer
     * when it gets there so the next digit starts a new number. Example with maximum 20: "2" sets
     * 2, then "25" caps at 20 and clears, and a later "7" sets 7.
     */
    private void evaluateTypedNumber() {
        int newSliderVal = 0;
        int parsedVal = 0;
        // An empty or unparsable buffer, including digits too long for an int, leaves parsedVal at
        // 0.
        try {
            parsedVal = Integer.parseInt(typedNumber);
        } catch (Exception e) {
            // do nothing
        }
        if (parsedVal < 0) {
            typedNumber = "";
        } else {
            newSliderVal = parsedVal;
        }

        if (newSliderVal >= slider.getMaxValue()) {
            newSliderVal = (int) slider.getMaxValue();
            typedNumber = "";
        }

        // A value of 0 maps to the slider minimum but the buffer is kept, so typing 0 then 5 gives
        // "05", read as 5.
        if (newSliderVal == 0) {
            slider.setValue(slider.getMinValue());
        } else {
            slider.setValue(newSliderVal);
        }
    }

    /**
     * Delegates to backPressed so Cancel and Escape share whatever the subclass does on back.
     */
    private void cancelButtonPressed() {
        backPressed();
    }
}
