package ui.hotkeys;

import GaldaVio.EventListener;

import app.grid.ItemSlots;

import app.ClientGame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import app.item.type.HotkeySlot;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

import app.holder.ListenerHolder;

/**
 * Six equipment hotkey buttons plus three larger element buttons; the getters give callers access
 * to each button.
 */
public class HotkeysPanel extends Table {

    /**
     * Used to read the platform type, the hotkey-layout setting and the event manager; each button
     * also receives it.
     */
    private final ClientGame context;

    @Getter
    private final ItemSlotButton hotkeyA;
    @Getter
    private final ItemSlotButton hotkeyB;
    @Getter
    private final ItemSlotButton hotkeyC;
    @Getter
    private final ItemSlotButton hotkeyD;
    @Getter
    private final ItemSlotButton hotkeyE;
    @Getter
    private final ItemSlotButton hotkeyF;

    @Getter
    private final KeyButton bigButton1;
    @Getter
    private final KeyButton bigButton2;
    @Getter
    private final KeyButton bigButton3;

    /**
     * Chooses whether key labels are shown; while false, every button gets a null label from
     * updateLabels.
     */
    private boolean desktopLayout = false;


    /**
     * Builds all nine buttons before calling updateLabels, because that method writes to every one
     * of them. Desktop platforms then get the square style and the table layout, and other
     * platforms get the fixed-position compact layout.
     */
    public HotkeysPanel(ClientGame context, Skin skin) {
        super(skin);
        this.context = context;
        // Each equipment button is tied to its own HotkeySlot and tint colour.
        hotkeyA = new ItemSlotButton(skin, context, HotkeySlot.HOTKEY_A, Color.LIME);
        hotkeyB = new ItemSlotButton(skin, context, HotkeySlot.HOTKEY_B, Color.SKY);
        hotkeyC = new ItemSlotButton(skin, context, HotkeySlot.HOTKEY_C, Color.VIOLET);
        hotkeyD = new ItemSlotButton(skin, context, HotkeySlot.HOTKEY_D, Color.CORAL);
        hotkeyE = new ItemSlotButton(skin, context, HotkeySlot.HOTKEY_E, Color.YELLOW);
        hotkeyF = new ItemSlotButton(skin, context, HotkeySlot.HOTKEY_F, Color.TAN);

        bigButton1 = new KeyButton(skin, context, Color.WHITE);
        bigButton2 = new KeyButton(skin, context, Color.WHITE);
        bigButton3 = new KeyButton(skin, context, Color.WHITE);

        // Runs before any layout, so labels are set even though no button is on screen yet.
        updateLabels();

        if(context.getPlatformType() == Application.ApplicationType.Desktop) {
            applyDesktopStyle();
        } else {
            layoutCompact();
        }

        subscribeEvents();
    }

    /**
     * Places buttons at absolute coordinates inside a 220 by 220 WidgetGroup instead of using
     * table cells. hotkeyE and hotkeyF are never added here, so only seven buttons appear in this
     * layout.
     */
    private void layoutCompact() {
        // clear the table
        clear();
        setBackground("hotkeys-background");

        // Position items along an arc
        hotkeyA.setSize(65,65);
        hotkeyA.setPosition(0, 0);

        hotkeyB.setSize(65,65);
        hotkeyB.setPosition(30, 75);

        hotkeyC.setSize(65,65);
        hotkeyC.setPosition(80, 130);

        hotkeyD.setSize(65,65);
        // At 155 plus a size of 65, hotkeyD reaches 220 on both axes, which is exactly the group's
        // edge.
        hotkeyD.setPosition(155, 155);

        bigButton2.setSize(65,65);
        bigButton2.setPosition(73, 0);

        bigButton1.setSize(75,75);
        // bigButton1 is 10 pixels larger than the others; at x 145 its right edge is 145 + 75 =
        // 220, again the group width.
        bigButton1.setPosition(145, 0);

        bigButton3.setSize(65,65);
        bigButton3.setPosition(155, 82);

        Group group = new WidgetGroup();
        group.addActor(hotkeyA);
        group.addActor(hotkeyB);
        group.addActor(hotkeyC);
        group.addActor(hotkeyD);
        group.addActor(bigButton1);
        group.addActor(bigButton2);
        group.addActor(bigButton3);

        // The group has no layout of its own, so the cell size fixes the area the absolutely
        // placed buttons sit in.
        add(group).size(220,220).padBottom(10).padRight(10);
    }

    /**
     * Each ListenerHolder event sent through the event manager relabels the buttons, so labels
     * follow a changed hotkey setting without rebuilding the layout.
     */
    private void subscribeEvents() {
        HotkeysPanel panel = this;
        context.getEventManager().register(ListenerHolder.class, (EventListener<ListenerHolder>) args -> {
            panel.updateLabels();
        });
    }

    /**
     * On desktop the flag is forced to true before it is read, so desktop labels always follow the
     * configured layout. Any layout value not covered by the switch leaves every label null.
     */
    private void updateLabels() {
        // Assign the key labels shown on each button for the current hotkey layout

        if(context.getPlatformType() == Application.ApplicationType.Desktop) {
            this.desktopLayout = true;
        }

        String hotkeyA_label = null;
        String hotkeyB_label = null;
        String hotkeyC_label = null;
        String hotkeyD_label = null;
        String hotkeyE_label = null;
        String hotkeyF_label = null;

        String bigButton1_label = null;
        String bigButton2_label = null;
        String bigButton3_label = null;

        if (this.desktopLayout) {
            switch (this.context.getSettings().getHotkeyLayout()) {
                // The big buttons take 1 to 3, so the six equipment buttons take 4 to 9.
                case NUMERIC_KEYS -> {
                    // numbers
                    bigButton1_label = "1";
                    bigButton2_label = "2";
                    bigButton3_label = "3";
                    hotkeyA_label = "4";
                    hotkeyB_label = "5";
                    hotkeyC_label = "6";
                    hotkeyD_label = "7";
                    hotkeyE_label = "8";
                    hotkeyF_label = "9";
                }
                // With letters on the big buttons, the equipment buttons take 1 to 6.
                case Q_E_R -> {
                    bigButton1_label = "Q";
                    bigButton2_label = "E";
                    bigButton3_label = "R";
                    hotkeyA_label = "1";
                    hotkeyB_label = "2";
                    hotkeyC_label = "3";
                    hotkeyD_label = "4";
                    hotkeyE_label = "5";
                    hotkeyF_label = "6";
                }
                case F_KEYS -> {
                    bigButton1_label = "F1";
                    bigButton2_label = "F2";
                    bigButton3_label = "F3";
                    hotkeyA_label = "1";
                    hotkeyB_label = "2";
                    hotkeyC_label = "3";
                    hotkeyD_label = "4";
                    hotkeyE_label = "5";
                    hotkeyF_label = "6";
                }
            }
        }

        // setText2 is called for all nine buttons on every pass, including with null, so a label
        // from an earlier layout is always overwritten.
        bigButton1.setText2(bigButton1_label, this.context);
        bigButton2.setText2(bigButton2_label, this.context);
        bigButton3.setText2(bigButton3_label, this.context);
        hotkeyA.setText2(hotkeyA_label, this.context);
        hotkeyB.setText2(hotkeyB_label, this.context);
        hotkeyC.setText2(hotkeyC_label, this.context);
        hotkeyD.setText2(hotkeyD_label, this.context);
        hotkeyE.setText2(hotkeyE_label, this.context);
        hotkeyF.setText2(hotkeyF_label, this.context);
    }


    /**
     * Only the six equipment buttons switch to the skin's "square" ThumbButtonStyle; the big
     * buttons keep their style. Windows narrower than 850 pixels get the two-row layout.
     */
    public void applyDesktopStyle() {
        // with the square look
        Skin skin = this.getSkin();
        hotkeyA.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        hotkeyB.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        hotkeyC.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        hotkeyD.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        hotkeyE.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        hotkeyF.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));

        layoutButtons(Gdx.graphics.getWidth() < 850);
    }


    /**
     * Asks each equipment button to reload its item; the big buttons are left as they are.
     */
    public void resetHotkeys() {
        hotkeyA.refreshItem();
        hotkeyB.refreshItem();
        hotkeyC.refreshItem();
        hotkeyD.refreshItem();
        hotkeyE.refreshItem();
        hotkeyF.refreshItem();
    }

    /**
     * For each button, setting the touchable mode is paired with dropping any touch focus the
     * stage still holds for it. This stops a press already in progress from carrying on after
     * input is switched off.
     */
    public void applyTouchable(Touchable mode, Stage stage) {

        hotkeyA.setTouchable(mode);
        stage.cancelTouchFocus(hotkeyA);

        hotkeyB.setTouchable(mode);
        stage.cancelTouchFocus(hotkeyB);

        hotkeyC.setTouchable(mode);
        stage.cancelTouchFocus(hotkeyC);

        hotkeyD.setTouchable(mode);
        stage.cancelTouchFocus(hotkeyD);

        hotkeyE.setTouchable(mode);
        stage.cancelTouchFocus(hotkeyE);

        hotkeyF.setTouchable(mode);
        stage.cancelTouchFocus(hotkeyF);

        bigButton1.setTouchable(mode);
        stage.cancelTouchFocus(bigButton1);

        bigButton2.setTouchable(mode);
        stage.cancelTouchFocus(bigButton2);

        bigButton3.setTouchable(mode);
        stage.cancelTouchFocus(bigButton3);
    }


    /**
     * Element slots go to the big buttons in order: primary, secondary, tertiary. Equipment
     * blueprints go to hotkeys A to F: shield, helmet, armor, gloves, ring, weapon.
     */
    public void applySettings(ItemSlots itemSlots) {
        Skin skin = this.getSkin();
        bigButton1.setElement(itemSlots.primaryElement, skin);
        bigButton2.setElement(itemSlots.secondaryElement, skin);
        bigButton3.setElement(itemSlots.tertiaryElement, skin);
        hotkeyA.setBlueprint(itemSlots.shield, skin);
        hotkeyB.setBlueprint(itemSlots.helmet, skin);
        hotkeyC.setBlueprint(itemSlots.armor, skin);
        hotkeyD.setBlueprint(itemSlots.gloves, skin);
        hotkeyE.setBlueprint(itemSlots.ring, skin);
        hotkeyF.setBlueprint(itemSlots.weapon, skin);
    }

    public void setDesktopLayout(boolean desktopLayout) {
        // An unchanged value skips the relabel pass.
        if(this.desktopLayout == desktopLayout) {
            return;
        }
        this.desktopLayout = desktopLayout;

        updateLabels();
    }

    /**
     * Rebuilds the table from scratch, with the cells aligned to the bottom.
     */
    public void layoutButtons(boolean small) {
        // clear the table

        clear();
        bottom();
        this.padBottom(5);

        // Splits the buttons into two nested tables stacked by row(), with the big buttons above.
        // The rows measure 3×75 + 2×8 = 241 and 6×55 + 5×8 = 370 pixels.
        if(small) {

            Table table2 = new Table();
            table2.add(bigButton1).size(75).bottom();
            table2.add(bigButton2).size(75).padLeft(8).bottom();
            table2.add(bigButton3).size(75).padLeft(8).bottom();
            add(table2).left().padBottom(8);


            row();
            Table table = new Table();
            table.add(hotkeyA).size(55).bottom();
            table.add(hotkeyB).size(55).padLeft(8).bottom();
            table.add(hotkeyC).size(55).padLeft(8).bottom();
            table.add(hotkeyD).size(55).padLeft(8).bottom();
            table.add(hotkeyE).size(55).padLeft(8).bottom();
            table.add(hotkeyF).size(55).padLeft(8).bottom();

            // The return keeps the single-row cells below from being added as well.
            add(table);
            return;
        }

        // A single row measures 3×75 + 6×55 + 8×8 = 619 pixels, since every button after the first
        // has an 8-pixel left pad.
        add(bigButton1).size(75).bottom();
        add(bigButton2).size(75).padLeft(8).bottom();
        add(bigButton3).size(75).padLeft(8).bottom();

        add(hotkeyA).size(55).padLeft(8).bottom();
        add(hotkeyB).size(55).padLeft(8).bottom();
        add(hotkeyC).size(55).padLeft(8).bottom();
        add(hotkeyD).size(55).padLeft(8).bottom();
        add(hotkeyE).size(55).padLeft(8).bottom();
        add(hotkeyF).size(55).padLeft(8).bottom();
    }
}
