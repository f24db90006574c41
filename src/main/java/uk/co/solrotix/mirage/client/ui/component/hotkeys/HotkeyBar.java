/*
 * Builds the in-game bar of six item hotkey buttons and three spell buttons, and arranges them one
 * way on desktop and another way on every other application type. The constructor creates all nine
 * buttons, sets their key labels from the hotkey layout preference, lays them out, and then
 * subscribes to preference changes so the labels refresh. loadHotkeys fills the buttons from a
 * hero's hotkey data, evaluateHotkeyStates has each item button check the inventory, and
 * setButtonsTouchable switches input on or off for all nine. On desktop, layoutDesktopLayout can
 * be called again to switch between a single row and two rows.
 */
package uk.co.solrotix.mirage.client.ui.component.hotkeys;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.event.impl.preference.HotkeyPreferenceChangedUIEvent;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.statics.Hotkey;

public class HotkeyBar extends Table {
    private final MirageGame mirageGame;

    /**
     * Item buttons, each bound at construction to a fixed Hotkey constant and its own tint colour.
     */
    private final HotkeyThumbButton hotkeyThumbButtonA;
    private final HotkeyThumbButton hotkeyThumbButtonB;
    private final HotkeyThumbButton hotkeyThumbButtonC;
    private final HotkeyThumbButton hotkeyThumbButtonD;
    private final HotkeyThumbButton hotkeyThumbButtonE;
    private final HotkeyThumbButton hotkeyThumbButtonF;

    /**
     * Spell buttons all share a white tint; which spell each shows is set later by loadHotkeys.
     */
    private final SpellThumbButton spellThumbButtonA;
    private final SpellThumbButton spellThumbButtonB;
    private final SpellThumbButton spellThumbButtonC;

    public MirageGame getMirageGame() {
        return this.mirageGame;
    }
    public HotkeyThumbButton getHotkeyThumbButtonA() {
        return this.hotkeyThumbButtonA;
    }
    public HotkeyThumbButton getHotkeyThumbButtonB() {
        return this.hotkeyThumbButtonB;
    }
    public HotkeyThumbButton getHotkeyThumbButtonC() {
        return this.hotkeyThumbButtonC;
    }
    public HotkeyThumbButton getHotkeyThumbButtonD() {
        return this.hotkeyThumbButtonD;
    }
    public HotkeyThumbButton getHotkeyThumbButtonE() {
        return this.hotkeyThumbButtonE;
    }
    public HotkeyThumbButton getHotkeyThumbButtonF() {
        return this.hotkeyThumbButtonF;
    }
    public SpellThumbButton getSpellThumbButtonA() {
        return this.spellThumbButtonA;
    }
    public SpellThumbButton getSpellThumbButtonB() {
        return this.spellThumbButtonB;
    }
    public SpellThumbButton getSpellThumbButtonC() {
        return this.spellThumbButtonC;
    }

    /**
     * Every button field is assigned before loadHotkeyLabels and the layout methods run, because
     * both read all nine fields.
     */
    public HotkeyBar(MirageGame mirageGame, Skin skin) {
        super(skin);

        this.mirageGame = mirageGame;

        this.hotkeyThumbButtonA = new HotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_A, Color.LIME);
        this.hotkeyThumbButtonB = new HotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_B, Color.SKY);
        this.hotkeyThumbButtonC = new HotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_C, Color.VIOLET);
        this.hotkeyThumbButtonD = new HotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_D, Color.CORAL);
        this.hotkeyThumbButtonE = new HotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_E, Color.YELLOW);
        this.hotkeyThumbButtonF = new HotkeyThumbButton(skin, mirageGame, Hotkey.HOTKEY_F, Color.TAN);

        this.spellThumbButtonA = new SpellThumbButton(skin, mirageGame, Color.WHITE);
        this.spellThumbButtonB = new SpellThumbButton(skin, mirageGame, Color.WHITE);
        this.spellThumbButtonC = new SpellThumbButton(skin, mirageGame, Color.WHITE);

        // On non-desktop platforms this call changes nothing, so those buttons get no key labels.
        this.loadHotkeyLabels();

        // Any application type other than Desktop takes the absolute-position layout, not only
        // Android.
        if(mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            this.buildDesktopLayout();
        }else {
            this.buildAndroidLayout();
        }

        // The handler is registered last, so a preference change only relabels buttons that
        // already exist; each HotkeyPreferenceChangedUIEvent reruns loadHotkeyLabels.
        this.registerUIEventHandlers();
    }

    private void registerUIEventHandlers() {
        this.mirageGame.getUiEventService().registerHandler(HotkeyPreferenceChangedUIEvent.class, (uiEvent) -> loadHotkeyLabels());
    }

    /**
     * heroDTO and its hotkeys DTO are dereferenced without checks, so both must be non-null; the
     * skin is passed so each button can restyle itself for its new content.
     */
    public void loadHotkeys(HeroDTO heroDTO) {
        final Skin skin = this.getSkin();

        this.spellThumbButtonA.setSpellType(heroDTO.getHotkeysDTO().getSpellHotkeyA(), skin);
        this.spellThumbButtonB.setSpellType(heroDTO.getHotkeysDTO().getSpellHotkeyB(), skin);
        this.spellThumbButtonC.setSpellType(heroDTO.getHotkeysDTO().getSpellHotkeyC(), skin);

        this.hotkeyThumbButtonA.setItemDefinitionDTO(heroDTO.getHotkeysDTO().getHotkeyAItemDefinitionDTO(), skin);
        this.hotkeyThumbButtonB.setItemDefinitionDTO(heroDTO.getHotkeysDTO().getHotkeyBItemDefinitionDTO(), skin);
        this.hotkeyThumbButtonC.setItemDefinitionDTO(heroDTO.getHotkeysDTO().getHotkeyCItemDefinitionDTO(), skin);
        this.hotkeyThumbButtonD.setItemDefinitionDTO(heroDTO.getHotkeysDTO().getHotkeyDItemDefinitionDTO(), skin);
        this.hotkeyThumbButtonE.setItemDefinitionDTO(heroDTO.getHotkeysDTO().getHotkeyEItemDefinitionDTO(), skin);
        this.hotkeyThumbButtonF.setItemDefinitionDTO(heroDTO.getHotkeysDTO().getHotkeyFItemDefinitionDTO(), skin);
    }

    /**
     * Only the item buttons get the skin's "square" style here; the spell buttons keep the style
     * they were built with.
     */
    private void buildDesktopLayout() {
        final Skin skin = this.getSkin();

        this.hotkeyThumbButtonA.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        this.hotkeyThumbButtonB.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        this.hotkeyThumbButtonC.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        this.hotkeyThumbButtonD.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        this.hotkeyThumbButtonE.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));
        this.hotkeyThumbButtonF.setStyle(skin.get("square", ThumbButton.ThumbButtonStyle.class));

        // Below 850 pixels of window width the two-row layout is used, so at 849 wide rowBased is
        // true and at 850 it is false.
        this.layoutDesktopLayout(Gdx.graphics.getWidth() < 850);
    }

    /**
     * Clears all cells first, so repeated calls rebuild the layout instead of appending duplicate
     * buttons; the content is anchored to the bottom with 5 pixels of padding.
     */
    public void layoutDesktopLayout(boolean rowBased) {
        this.clear();

        this.bottom();
        this.padBottom(5);

        if(rowBased) {
            Table topRow = new Table();
            // Spell buttons are 75 pixels square with 8 pixel gaps, so this row is 3*75 + 2*8 =
            // 241 pixels wide.
            topRow.add(this.spellThumbButtonA).size(75).bottom();
            topRow.add(this.spellThumbButtonB).size(75).padLeft(8).bottom();
            topRow.add(this.spellThumbButtonC).size(75).padLeft(8).bottom();
            // The nested row is left-aligned in its cell so the spells line up with the start of
            // the wider item row below.
            this.add(topRow).left().padBottom(8);

            // Starts a new table row so the item buttons sit under the spells rather than beside
            // them.
            this.row();

            // Six 55 pixel item buttons with five 8 pixel gaps give a row 6*55 + 5*8 = 370 pixels
            // wide.
            Table bottomRow = new Table();
            bottomRow.add(this.hotkeyThumbButtonA).size(55).bottom();
            bottomRow.add(this.hotkeyThumbButtonB).size(55).padLeft(8).bottom();
            bottomRow.add(this.hotkeyThumbButtonC).size(55).padLeft(8).bottom();
            bottomRow.add(this.hotkeyThumbButtonD).size(55).padLeft(8).bottom();
            bottomRow.add(this.hotkeyThumbButtonE).size(55).padLeft(8).bottom();
            bottomRow.add(this.hotkeyThumbButtonF).size(55).padLeft(8).bottom();
            this.add(bottomRow);
        }else {
            // Single-row form: every button except the first gets an 8 pixel left gap, so the
            // total width is 3*75 + 6*55 + 8*8 = 619 pixels.
            this.add(this.spellThumbButtonA).size(75).bottom();
            this.add(this.spellThumbButtonB).size(75).padLeft(8).bottom();
            this.add(this.spellThumbButtonC).size(75).padLeft(8).bottom();

            this.add(this.hotkeyThumbButtonA).size(55).padLeft(8).bottom();
            this.add(this.hotkeyThumbButtonB).size(55).padLeft(8).bottom();
            this.add(this.hotkeyThumbButtonC).size(55).padLeft(8).bottom();
            this.add(this.hotkeyThumbButtonD).size(55).padLeft(8).bottom();
            this.add(this.hotkeyThumbButtonE).size(55).padLeft(8).bottom();
            this.add(this.hotkeyThumbButtonF).size(55).padLeft(8).bottom();
        }
    }

    /**
     * Places buttons at fixed pixel offsets inside a WidgetGroup instead of using table cells;
     * only item buttons A to D are added, so E and F do not appear on this layout.
     */
    private void buildAndroidLayout() {
        this.setBackground("hotkeys-background");

        // Item buttons A to D step in an arc from the bottom-left corner at (0,0) up to (155,155).
        this.hotkeyThumbButtonA.setSize(65, 65); this.hotkeyThumbButtonA.setPosition(0, 0);
        this.hotkeyThumbButtonB.setSize(65, 65); this.hotkeyThumbButtonB.setPosition(30, 75);
        this.hotkeyThumbButtonC.setSize(65, 65); this.hotkeyThumbButtonC.setPosition(80, 130);
        this.hotkeyThumbButtonD.setSize(65, 65); this.hotkeyThumbButtonD.setPosition(155, 155);

        this.spellThumbButtonB.setSize(65, 65); this.spellThumbButtonB.setPosition(73, 0);
        // Spell A is the larger 75 pixel button; at x 145 its right edge lands at 145 + 75 = 220,
        // the same edge that button D (155 + 65) and spell C reach.
        this.spellThumbButtonA.setSize(75, 75); this.spellThumbButtonA.setPosition(145, 0);
        this.spellThumbButtonC.setSize(65, 65); this.spellThumbButtonC.setPosition(155, 82);

        WidgetGroup widgetGroup = new WidgetGroup();

        widgetGroup.addActor(this.hotkeyThumbButtonA);
        widgetGroup.addActor(this.hotkeyThumbButtonB);
        widgetGroup.addActor(this.hotkeyThumbButtonC);
        widgetGroup.addActor(this.hotkeyThumbButtonD);

        widgetGroup.addActor(this.spellThumbButtonA);
        widgetGroup.addActor(this.spellThumbButtonB);
        widgetGroup.addActor(this.spellThumbButtonC);

        // The 220 pixel cell matches the furthest button edge computed above, so no button sits
        // outside the group's bounds.
        this.add(widgetGroup).size(220).padRight(10).padBottom(10);
    }

    /**
     * Only the six item buttons are checked against the inventory; the spell buttons are not
     * touched here.
     */
    public void evaluateHotkeyStates() {
        this.hotkeyThumbButtonA.checkInventoryForHotkeyedItem();
        this.hotkeyThumbButtonB.checkInventoryForHotkeyedItem();
        this.hotkeyThumbButtonC.checkInventoryForHotkeyedItem();
        this.hotkeyThumbButtonD.checkInventoryForHotkeyedItem();
        this.hotkeyThumbButtonE.checkInventoryForHotkeyedItem();
        this.hotkeyThumbButtonF.checkInventoryForHotkeyedItem();
    }

    /**
     * Each button's touch focus on the stage is cancelled right after its touchability changes, so
     * a press already in progress on that button stops delivering drag or release events to it.
     */
    public void setButtonsTouchable(Touchable touchable, Stage stage) {
        this.hotkeyThumbButtonA.setTouchable(touchable); stage.cancelTouchFocus(this.hotkeyThumbButtonA);
        this.hotkeyThumbButtonB.setTouchable(touchable); stage.cancelTouchFocus(this.hotkeyThumbButtonB);
        this.hotkeyThumbButtonC.setTouchable(touchable); stage.cancelTouchFocus(this.hotkeyThumbButtonC);
        this.hotkeyThumbButtonD.setTouchable(touchable); stage.cancelTouchFocus(this.hotkeyThumbButtonD);
        this.hotkeyThumbButtonE.setTouchable(touchable); stage.cancelTouchFocus(this.hotkeyThumbButtonE);
        this.hotkeyThumbButtonF.setTouchable(touchable); stage.cancelTouchFocus(this.hotkeyThumbButtonF);

        this.spellThumbButtonA.setTouchable(touchable); stage.cancelTouchFocus(this.spellThumbButtonA);
        this.spellThumbButtonB.setTouchable(touchable); stage.cancelTouchFocus(this.spellThumbButtonB);
        this.spellThumbButtonC.setTouchable(touchable); stage.cancelTouchFocus(this.spellThumbButtonC);
    }

    /**
     * Labels are set on desktop only; on other platforms the buttons keep whatever text they
     * already had.
     */
    private void loadHotkeyLabels() {
        if(this.mirageGame.getApplicationType() == Application.ApplicationType.Desktop) {
            String hotkeyAText = null;
            String hotkeyBText = null;
            String hotkeyCText = null;
            String hotkeyDText = null;
            String hotkeyEText = null;
            String hotkeyFText = null;

            String spellAText = null;
            String spellBText = null;
            String spellCText = null;
            // If the preference matches none of the three cases below, every label stays null and
            // null is what each button receives.
            switch (this.mirageGame.getPreferencesService().getHotkeyLayoutPreference()) {
                // Spells take keys 1 to 3 and items continue on 4 to 9.
                case NUMERIC_KEYS:
                    hotkeyAText = "4";
                    hotkeyBText = "5";
                    hotkeyCText = "6";
                    hotkeyDText = "7";
                    hotkeyEText = "8";
                    hotkeyFText = "9";

                    spellAText = "1";
                    spellBText = "2";
                    spellCText = "3";
                    break;
                // Spells move to the letter keys Q, E and R, which frees 1 to 6 for the item
                // buttons.
                case Q_E_R:
                    hotkeyAText = "1";
                    hotkeyBText = "2";
                    hotkeyCText = "3";
                    hotkeyDText = "4";
                    hotkeyEText = "5";
                    hotkeyFText = "6";

                    spellAText = "Q";
                    spellBText = "E";
                    spellCText = "R";
                    break;
                // Spells move to F1 to F3, and the items again use 1 to 6.
                case F_KEYS:
                    hotkeyAText = "1";
                    hotkeyBText = "2";
                    hotkeyCText = "3";
                    hotkeyDText = "4";
                    hotkeyEText = "5";
                    hotkeyFText = "6";

                    spellAText = "F1";
                    spellBText = "F2";
                    spellCText = "F3";
                    break;
            }

            // mirageGame is passed along with the text so each button can build its label itself.
            this.spellThumbButtonA.setHotkeyText(spellAText, this.mirageGame);
            this.spellThumbButtonB.setHotkeyText(spellBText, this.mirageGame);
            this.spellThumbButtonC.setHotkeyText(spellCText, this.mirageGame);

            this.hotkeyThumbButtonA.setHotkeyText(hotkeyAText, this.mirageGame);
            this.hotkeyThumbButtonB.setHotkeyText(hotkeyBText, this.mirageGame);
            this.hotkeyThumbButtonC.setHotkeyText(hotkeyCText, this.mirageGame);
            this.hotkeyThumbButtonD.setHotkeyText(hotkeyDText, this.mirageGame);
            this.hotkeyThumbButtonE.setHotkeyText(hotkeyEText, this.mirageGame);
            this.hotkeyThumbButtonF.setHotkeyText(hotkeyFText, this.mirageGame);
        }
    }
}
