/*
 * Builds a translucent libGDX scene2d panel that summarises one inventory item: its name, stats
 * for its item type and its carried weight, optionally set against a second item, plus a column of
 * buttons the caller supplies. selectItem stores the item, rebuilds the inner stats table from the
 * item's definition, then calls populateTable. populateTable places that stats table and, when an
 * item is shown and buttons exist, puts the button table beside or below it according to the
 * horizontal flag. setButtons only fills the button table, so the buttons appear on the next
 * selectItem, refresh or setHorizontal call. Stat gains against the comparison item show in green
 * and losses in red, and on a loss most stats also dim their own colour.
 */
package com.welnolia.mirage.client.screen.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.game.dto.ItemDTO;
import com.welnolia.mirage.client.game.item.ArmourStatsDefinition;
import com.welnolia.mirage.client.game.item.FoodStatsDefinition;
import com.welnolia.mirage.client.game.item.ItemDefinition;
import com.welnolia.mirage.client.game.item.WeaponStatsDefinition;
import com.welnolia.mirage.client.game.type.Vocation;
import com.welnolia.mirage.client.game.type.WeaponType;

import java.text.DecimalFormat;

/**
 * The outer table is rebuilt by populateTable and holds at most two cells: statsTable, and
 * buttonTable when it has children and an item is selected.
 */
public class ItemSummaryTable extends Table {

    /**
     * Caption shown in light gray when selectItem receives a null item.
     */
    private String noItemText;
    /**
     * Read only for the player's vocation, which decides whether a weapon is usable and so whether
     * it gets compared.
     */
    private GameController gameController;
    /**
     * Chooses where populateTable puts the buttons: true puts them to the right of the stats,
     * false puts them on a new row underneath.
     */
    private boolean horizontal;

    /**
     * Kept across calls and emptied and refilled on every selectItem, so setHorizontal can
     * re-place it without rebuilding its rows.
     */
    private Table statsTable;
    /**
     * Filled only by setButtons and never cleared by selectItem, so the same buttons stay across
     * item changes until setButtons is called again.
     */
    private Table buttonTable;

    /**
     * The item currently shown, or null for the empty state; refresh re-renders it and
     * populateTable reads it to decide whether buttons are shown.
     */
    private ItemDTO itemDTO;
    /**
     * Formats block chances, which the code treats as fractions times 100, as whole-number
     * percentages.
     */
    private DecimalFormat percentageFormat;

    /**
     * The skin is passed to the superclass so that getSkin() in selectItem and the background
     * lookup below resolve drawables and label styles from it. The panel starts empty; no content
     * is drawn until selectItem or refresh runs.
     */
    public ItemSummaryTable(Skin skin, String noItemText, GameController gameController, boolean horizontal) {
        super(skin);

        this.noItemText = noItemText;
        this.gameController = gameController;
        this.horizontal = horizontal;

        // The padding and the skin's "translucent-pane" drawable frame the whole panel, including
        // the button area.
        pad(10f);
        setBackground("translucent-pane");

        statsTable = new Table();
        buttonTable = new Table();

        // Null marks the empty state, which refresh renders as the noItemText caption.
        itemDTO = null;

        // The "##" pattern has no fraction digits, so values are rounded to whole numbers, e.g. a
        // block of 0.25 becomes 25 after the times-100 in the callers and prints as "25".
        percentageFormat = new DecimalFormat("##");

        // Colors is libGDX's global name-to-colour registry, so these two faded shades are looked
        // up by name in the stamina and spirit rows below; each new instance re-registers the same
        // values.
        Colors.put("FADED_GREEN", Color.valueOf("#00ad00"));
        Colors.put("FADED_SKY", Color.valueOf("#45859f"));
    }

    /**
     * Stacks the given buttons vertically, each 50 high and stretched to the button table's width;
     * passing no buttons leaves the table empty, so populateTable then omits it entirely.
     */
    public void setButtons(TextButton... buttons) {
        buttonTable.clear();
        for (int i = 0; i < buttons.length; i++) {
            // Every button after the first starts a new row and gets a 10 gap above it, so the
            // gaps fall between buttons and not above the first.
            if (i != 0) {
                buttonTable.row();
                buttonTable.add(buttons[i]).height(50f).fillX().expandX().padTop(10f);
            } else {
                buttonTable.add(buttons[i]).height(50f).fillX().expandX();
            }
        }
    }

    /**
     * Re-renders the stored item, for example after its stacks change, but passes no comparison
     * item, so any difference labels from the last selectItem call disappear.
     */
    public void refresh() {
        selectItem(itemDTO, null);
    }

    /**
     * Stores the item and rebuilds statsTable from scratch: the name, then rows for the item type,
     * then the weight, and finally lays out the panel through populateTable. comparisonItemDTO
     * only matters for armour and weapons and only when its stats are of the same kind; a null
     * comparison shows plain values.
     */
    public void selectItem(ItemDTO itemDTO, ItemDTO comparisonItemDTO) {
        this.itemDTO = itemDTO;
        // Empties the outer table first; populateTable clears it again before adding the rebuilt
        // cells.
        clear();
        Skin skin = getSkin();

        // Rows from the previous item would otherwise stay in statsTable, which lives across
        // calls.
        statsTable.clear();
        // The empty state shows just the caption, and populateTable will not add the buttons
        // because itemDTO is now null.
        if (itemDTO == null) {
            Label capLbl = new Label(noItemText, skin);
            capLbl.setColor(Color.LIGHT_GRAY);
            statsTable.add(capLbl).center().expandX();

            // Lays out the panel with the caption only.
            populateTable();
        } else {
            // Rows are added top to bottom with row() after each one, so the order of the blocks
            // below is the order shown on screen.
            ItemDefinition itemDefinition = itemDTO.getItemDefinition();
            Label itemNameLbl = new Label(itemDefinition.getName(), skin);
            // Yellow is the default name colour; FOOD turns it green and non-shield weapons
            // recolour it by attack type, while armour, shields and other types keep yellow.
            itemNameLbl.setColor(Color.YELLOW);
            statsTable.add(itemNameLbl).left().fillX().expandX();
            statsTable.row();

            // Only FOOD, ARMOUR and WEAPON add rows here; any other item type falls through with
            // just its name and weight shown.
            switch (itemDefinition.getItemType()) {
                case FOOD:
                    itemNameLbl.setColor(Color.GREEN);
                    // Cast without an instanceof check, unlike the armour and weapon cases, so a
                    // FOOD item must carry a FoodStatsDefinition or this throws a
                    // ClassCastException.
                    FoodStatsDefinition foodStatsDefinition = (FoodStatsDefinition)itemDTO.getItemDefinition().getItemStatsDefinition();
                    statsTable.add(new Label("Food", skin)).left();
                    statsTable.row();
                    // statLbl is declared inside the FOOD case, but all cases of one switch share
                    // a single scope, so the ARMOUR case below reuses it and always assigns it
                    // before reading.
                    Label statLbl = new Label(foodStatsDefinition.getNourishment() + " Nourishment", skin);
                    statsTable.add(statLbl).left();
                    statsTable.row();

                    break;
                case ARMOUR:
                    // The comparison is used only if it is also armour; comparing armour against a
                    // weapon or food item leaves this null and the rows show without differences.
                    ArmourStatsDefinition armourComparisonDefinition = null;
                    if (comparisonItemDTO != null && comparisonItemDTO.getItemDefinition().getItemStatsDefinition() instanceof ArmourStatsDefinition) {
                        armourComparisonDefinition = (ArmourStatsDefinition)comparisonItemDTO.getItemDefinition().getItemStatsDefinition();
                    }
                    // An ARMOUR item whose stats are not ArmourStatsDefinition falls to the
                    // "Unknown" row below instead of throwing.
                    if (itemDTO.getItemDefinition().getItemStatsDefinition() instanceof ArmourStatsDefinition) {
                        ArmourStatsDefinition armourStatsDef = (ArmourStatsDefinition)itemDTO.getItemDefinition().getItemStatsDefinition();
                        // First row under the name: the armour type's label, e.g. its slot.
                        statsTable.add(new Label(armourStatsDef.getArmourType().getLabel(), skin)).left();
                        statsTable.row();
                        Table rowTable;
                        Label armourLbl;
                        Label difLbl;
                        // Each stat block below follows one rule. A stat above zero gets a row,
                        // with a suffix only when a comparison exists and differs. A stat of zero
                        // or less gets a row only when the comparison has that stat above zero,
                        // showing what would be lost. Stats at zero on both sides produce no row
                        // at all.
                        if (armourStatsDef.getArmour() > 0) {
                            rowTable = new Table();
                            armourLbl = new Label(armourStatsDef.getArmour() + " Armour", skin);
                            rowTable.add(armourLbl);
                            // Difference is this item minus the comparison, e.g. 12 armour against
                            // a compared 15 gives -3.
                            if (armourComparisonDefinition != null) {
                                int itemStat = armourStatsDef.getArmour();
                                int comparisonStat = armourComparisonDefinition.getArmour();
                                int difference = itemStat - comparisonStat;
                                // Equal values show the stat alone, with no "(+0)" suffix.
                                if (difference != 0) {
                                    if (difference > 0) {
                                        // A gain, e.g. 15 against 12, shows "15 Armour" followed
                                        // by a green "(+3)".
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable.add(difLbl).padLeft(5f);
                                    } else {
                                        // On a loss the stat text is dimmed to gray, and the
                                        // difference already carries its minus sign, so "(" + -3 +
                                        // ")" prints "(-3)" in red.
                                        armourLbl.setColor(Color.GRAY);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            // The stat and its difference label share a small nested table so they
                            // sit on one line, left-aligned in the stats column.
                            statsTable.add(rowTable).left();
                            statsTable.row();
                        } else if (armourComparisonDefinition != null && armourComparisonDefinition.getArmour() > 0) {
                            statLbl = new Label(armourStatsDef.getArmour() + " Armour", skin);
                            statLbl.setColor(Color.GRAY);
                            difLbl = new Label("(-" + armourComparisonDefinition.getArmour() +")", skin);
                            difLbl.setColor(Color.RED);
                            rowTable = new Table();
                            rowTable.add(statLbl);
                            rowTable.add(difLbl).padLeft(5f);
                            statsTable.add(rowTable).left();
                            statsTable.row();
                        }
                        Table rowTable2;
                        // Stamina rows are green and dim to the registered FADED_GREEN shade on a
                        // loss, both when the stat drops and when it is missing.
                        if (armourStatsDef.getStamina() > 0) {
                            rowTable2 = new Table();
                            statLbl = new Label(armourStatsDef.getStamina() + " Stamina", skin);
                            statLbl.setColor(Color.GREEN);
                            rowTable2.add(statLbl);
                            if (armourComparisonDefinition != null) {
                                int itemStat = armourStatsDef.getStamina();
                                int comparisonStat = armourComparisonDefinition.getStamina();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable2.add(difLbl).padLeft(5f);
                                    } else {
                                        statLbl.setColor(Colors.get("FADED_GREEN"));
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable2.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable2).left();
                            statsTable.row();
                        } else if (armourComparisonDefinition != null && armourComparisonDefinition.getStamina() > 0) {
                            statLbl = new Label(armourStatsDef.getStamina() + " Stamina", skin);
                            statLbl.setColor(Colors.get("FADED_GREEN"));
                            difLbl = new Label("(-" + armourComparisonDefinition.getStamina() +")", skin);
                            difLbl.setColor(Color.RED);
                            rowTable2 = new Table();
                            rowTable2.add(statLbl);
                            rowTable2.add(difLbl).padLeft(5f);
                            statsTable.add(rowTable2).left();
                            statsTable.row();
                        }
                        Table rowTable3;
                        // Spirit rows use SKY and dim to the registered FADED_SKY shade, following
                        // the same show-or-loss rule as armour.
                        if (armourStatsDef.getSpirit() > 0) {
                            rowTable3 = new Table();
                            statLbl = new Label(armourStatsDef.getSpirit() + " Spirit", skin);
                            statLbl.setColor(Color.SKY);
                            rowTable3.add(statLbl);
                            if (armourComparisonDefinition != null) {
                                int itemStat = armourStatsDef.getSpirit();
                                int comparisonStat = armourComparisonDefinition.getSpirit();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable3.add(difLbl).padLeft(5f);
                                    } else {
                                        statLbl.setColor(Colors.get("FADED_SKY"));
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable3.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable3).left();
                            statsTable.row();
                        } else if (armourComparisonDefinition != null && armourComparisonDefinition.getSpirit() > 0) {
                            statLbl = new Label(armourStatsDef.getSpirit() + " Spirit", skin);
                            statLbl.setColor(Colors.get("FADED_SKY"));
                            difLbl = new Label("(-" + armourComparisonDefinition.getSpirit() +")", skin);
                            difLbl.setColor(Color.RED);
                            rowTable3 = new Table();
                            rowTable3.add(statLbl);
                            rowTable3.add(difLbl).padLeft(5f);
                            statsTable.add(rowTable3).left();
                            statsTable.row();
                        }
                        Table rowTable4;
                        // Melee rows take the knight vocation's colour and dim to its darkColor on
                        // a loss, matching the weapon rows further down.
                        if (armourStatsDef.getMelee() > 0) {
                            rowTable4 = new Table();
                            statLbl = new Label(armourStatsDef.getMelee() + " Melee", skin);
                            statLbl.setColor(Vocation.KNIGHT.color);
                            rowTable4.add(statLbl);
                            if (armourComparisonDefinition != null) {
                                int itemStat = armourStatsDef.getMelee();
                                int comparisonStat = armourComparisonDefinition.getMelee();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable4.add(difLbl).padLeft(5f);
                                    } else {
                                        statLbl.setColor(Vocation.KNIGHT.darkColor);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable4.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable4).left();
                            statsTable.row();
                        } else if (armourComparisonDefinition != null && armourComparisonDefinition.getMelee() > 0) {
                            statLbl = new Label(armourStatsDef.getMelee() + " Melee", skin);
                            statLbl.setColor(Vocation.KNIGHT.darkColor);
                            difLbl = new Label("(-" + armourComparisonDefinition.getMelee() +")", skin);
                            difLbl.setColor(Color.RED);
                            rowTable4 = new Table();
                            rowTable4.add(statLbl);
                            rowTable4.add(difLbl).padLeft(5f);
                            statsTable.add(rowTable4).left();
                            statsTable.row();
                        }
                        Table rowTable5;
                        // Defence keeps the skin's default label colour when not worse and is
                        // dimmed to gray on a loss.
                        if (armourStatsDef.getDefence() > 0) {
                            rowTable5 = new Table();
                            statLbl = new Label(armourStatsDef.getDefence() + " Defence", skin);
                            rowTable5.add(statLbl);
                            if (armourComparisonDefinition != null) {
                                int itemStat = armourStatsDef.getDefence();
                                int comparisonStat = armourComparisonDefinition.getDefence();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable5.add(difLbl).padLeft(5f);
                                    } else {
                                        statLbl.setColor(Color.GRAY);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable5.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable5).left();
                            statsTable.row();
                        } else if (armourComparisonDefinition != null && armourComparisonDefinition.getDefence() > 0) {
                            statLbl = new Label(armourStatsDef.getDefence() + " Defence", skin);
                            statLbl.setColor(Color.GRAY);
                            difLbl = new Label("(-" + armourComparisonDefinition.getDefence() +")", skin);
                            difLbl.setColor(Color.RED);
                            rowTable5 = new Table();
                            rowTable5.add(statLbl);
                            rowTable5.add(difLbl).padLeft(5f);
                            statsTable.add(rowTable5).left();
                            statsTable.row();
                        }
                        Table rowTable6;
                        // Distance rows take the ranger vocation's colours; setting the colour
                        // after adding the label still applies, since the cell holds the same
                        // Label object.
                        if (armourStatsDef.getDistance() > 0) {
                            rowTable6 = new Table();
                            statLbl = new Label(armourStatsDef.getDistance() + " Distance", skin);
                            rowTable6.add(statLbl);
                            statLbl.setColor(Vocation.RANGER.color);
                            if (armourComparisonDefinition != null) {
                                int itemStat = armourStatsDef.getDistance();
                                int comparisonStat = armourComparisonDefinition.getDistance();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable6.add(difLbl).padLeft(5f);
                                    } else {
                                        statLbl.setColor(Vocation.RANGER.darkColor);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable6.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable6).left();
                            statsTable.row();
                        } else if (armourComparisonDefinition != null && armourComparisonDefinition.getDistance() > 0) {
                            statLbl = new Label(armourStatsDef.getDistance() + " Distance", skin);
                            statLbl.setColor(Vocation.RANGER.darkColor);
                            difLbl = new Label("(-" + armourComparisonDefinition.getDistance() +")", skin);
                            difLbl.setColor(Color.RED);
                            rowTable6 = new Table();
                            rowTable6.add(statLbl);
                            rowTable6.add(difLbl).padLeft(5f);
                            statsTable.add(rowTable6).left();
                            statsTable.row();
                        }
                        Table rowTable7;
                        // Magic rows take the mage vocation's colours, dimming to darkColor on a
                        // loss.
                        if (armourStatsDef.getMagic() > 0) {
                            rowTable7 = new Table();
                            statLbl = new Label(armourStatsDef.getMagic() + " Magic", skin);
                            statLbl.setColor(Vocation.MAGE.color);
                            rowTable7.add(statLbl);
                            if (armourComparisonDefinition != null) {
                                int itemStat = armourStatsDef.getMagic();
                                int comparisonStat = armourComparisonDefinition.getMagic();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable7.add(difLbl).padLeft(5f);
                                    } else {
                                        statLbl.setColor(Vocation.MAGE.darkColor);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable7.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable7).left();
                            statsTable.row();
                        } else if (armourComparisonDefinition != null && armourComparisonDefinition.getMagic() > 0) {
                            statLbl = new Label(armourStatsDef.getMagic() + " Magic", skin);
                            statLbl.setColor(Vocation.MAGE.darkColor);
                            difLbl = new Label("(-" + armourComparisonDefinition.getMagic() +")", skin);
                            difLbl.setColor(Color.RED);
                            rowTable7 = new Table();
                            rowTable7.add(statLbl);
                            rowTable7.add(difLbl).padLeft(5f);
                            statsTable.add(rowTable7).left();
                            statsTable.row();
                        }
                        // Speed uses the same rule but keeps PURPLE on both a gain and a loss;
                        // only the red or green suffix signals the direction.
                        if (armourStatsDef.getSpeed() > 0) {
                            rowTable = new Table();
                            statLbl = new Label(armourStatsDef.getSpeed() + " Speed", skin);
                            statLbl.setColor(Color.PURPLE);
                            rowTable.add(statLbl);
                            if (armourComparisonDefinition != null) {
                                float itemStat = armourStatsDef.getSpeed();
                                float comparisonStat = armourComparisonDefinition.getSpeed();
                                // The difference is a float, so its text carries a decimal, e.g. a
                                // gain of 0.5 prints "(+0.5)" and a whole gain of 2 prints
                                // "(+2.0)".
                                float difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable.add(difLbl).padLeft(5f);
                                    } else {
                                        statLbl.setColor(Color.PURPLE);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable).left();
                            statsTable.row();
                        } else if (armourComparisonDefinition != null && armourComparisonDefinition.getSpeed() > 0) {
                            statLbl = new Label(armourStatsDef.getSpeed() + " Speed", skin);
                            statLbl.setColor(Color.PURPLE);
                            difLbl = new Label("(-" + armourComparisonDefinition.getSpeed() +")", skin);
                            difLbl.setColor(Color.RED);
                            // A fresh table is built for the loss row; the variable reused here is
                            // only a local holder and has no link to the magic row above.
                            rowTable7 = new Table();
                            rowTable7.add(statLbl);
                            rowTable7.add(difLbl).padLeft(5f);
                            statsTable.add(rowTable7).left();
                            statsTable.row();
                        }
                    } else {
                        // Fallback row when an ARMOUR item's stats are of another kind, so the
                        // panel still shows the name and weight.
                        statsTable.add(new Label("Unknown", skin)).left();
                        statsTable.row();
                    }

                    break;
                case WEAPON:
                    // As with armour, a comparison item only counts if its stats are also weapon
                    // stats.
                    WeaponStatsDefinition comparisonStatsDefinition = null;
                    if (comparisonItemDTO != null && comparisonItemDTO.getItemDefinition().getItemStatsDefinition() instanceof WeaponStatsDefinition) {
                        comparisonStatsDefinition = (WeaponStatsDefinition)comparisonItemDTO.getItemDefinition().getItemStatsDefinition();
                    }

                    // A WEAPON item whose stats are not WeaponStatsDefinition shows the "Unknown"
                    // row instead.
                    if (itemDTO.getItemDefinition().getItemStatsDefinition() instanceof WeaponStatsDefinition) {
                        WeaponStatsDefinition weaponStatsDef = (WeaponStatsDefinition)itemDTO.getItemDefinition().getItemStatsDefinition();
                        // The weapon type's label heads the stat rows, and the vocation check
                        // beneath can turn it red.
                        Label weaponTypeLabel = new Label(weaponStatsDef.getWeaponType().getLabel(), skin);
                        // A weapon of another vocation is marked red and shown without comparison
                        if (gameController.getVocation() != weaponStatsDef.getWeaponType().getVocation()) {
                            weaponTypeLabel.setColor(Color.RED);
                            // With the comparison cleared, every stat below shows plain values,
                            // and the else-if loss rows, which need a comparison, are skipped too.
                            comparisonStatsDefinition = null;
                        }
                        // The type label and the optional mana cost share a nested table so they
                        // appear on one line.
                        Table weaponLabelTable = new Table();
                        weaponLabelTable.add(weaponTypeLabel).left();
                        // A mana cost of zero is omitted; any other value, e.g. 4, adds a SKY "(4
                        // mana)" ten units to the right of the type.
                        if (weaponStatsDef.getManaUsedPerShot() != 0) {
                            Label manaPerShotLabel = new Label("(" + weaponStatsDef.getManaUsedPerShot() + " mana)", skin);
                            manaPerShotLabel.setColor(Color.SKY);
                            weaponLabelTable.add(manaPerShotLabel).left().padLeft(10f);
                        }
                        statsTable.add(weaponLabelTable).left();
                        statsTable.row();

                        // Shields skip both the attack-type name colouring and the handedness row,
                        // so a shield's name stays yellow.
                        if (weaponStatsDef.getWeaponType() != WeaponType.SHIELD) {
                            // Colours the item name by the auto attack's type using the matching
                            // vocation colour; any other attack type leaves it yellow.
                            switch (weaponStatsDef.getAutoAttack().getAttackType()) {
                                case MELEE:
                                    itemNameLbl.setColor(Vocation.KNIGHT.color);
                                    break;
                                case DISTANCE:
                                    itemNameLbl.setColor(Vocation.RANGER.color);
                                    break;
                                case MAGIC:
                                    itemNameLbl.setColor(Vocation.MAGE.color);
                                    break;
                                default:
                                    break;
                            }
                            // Handedness row, e.g. one- or two-handed, placed under the weapon
                            // type line.
                            statsTable.add(new Label(weaponStatsDef.getWeaponHanded().getLabel(), skin)).left();
                            statsTable.row();
                        }

                        Label attackLbl;
                        Label difLbl;
                        // Attack and the stat rows after it use the same show-or-loss rule as the
                        // armour rows, including the vocation colours and dimmed shades.
                        if (weaponStatsDef.getAttack() > 0) {
                            Table rowTable1 = new Table();
                            attackLbl = new Label(weaponStatsDef.getAttack() + " Attack", skin);
                            rowTable1.add(attackLbl);
                            if (comparisonStatsDefinition != null) {
                                int itemStat = weaponStatsDef.getAttack();
                                int comparisonStat = comparisonStatsDefinition.getAttack();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable1.add(difLbl).padLeft(5f);
                                    } else {
                                        attackLbl.setColor(Color.GRAY);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable1.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable1).left();
                            statsTable.row();
                        } else if (comparisonStatsDefinition != null && comparisonStatsDefinition.getAttack() > 0) {
                            // Loss row for a weapon without attack where the comparison has some:
                            // this item's value dimmed and the comparison's attack as the red
                            // suffix.
                            difLbl = new Label(weaponStatsDef.getAttack() + " Attack", skin);
                            difLbl.setColor(Color.GRAY);
                            Label difLbl2 = new Label("(-" + comparisonStatsDefinition.getAttack() +")", skin);
                            difLbl2.setColor(Color.RED);
                            Table rowTable2 = new Table();
                            rowTable2.add(difLbl);
                            rowTable2.add(difLbl2).padLeft(5f);
                            statsTable.add(rowTable2).left();
                            statsTable.row();
                        }

                        Table rowTable1;
                        // Block follows the same show-or-loss rule.
                        if (weaponStatsDef.getBlock() > 0) {
                            rowTable1 = new Table();

                            // Block is a fraction shown as a whole percentage, e.g. 0.25 becomes
                            // 25.0 and formats to "25% Block".
                            Label blockLbl = new Label(percentageFormat.format(weaponStatsDef.getBlock() * 100) + "% Block", skin);
                            rowTable1.add(blockLbl);
                            if (comparisonStatsDefinition != null) {
                                // The zero test runs on the raw float fractions, before rounding
                                // to a whole percentage.
                                float itemStat = weaponStatsDef.getBlock();
                                float comparisonStat = comparisonStatsDefinition.getBlock();
                                float difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        // A gain keeps the percent sign, e.g. 0.35 against 0.25
                                        // gives a difference of about 0.1, shown as a green
                                        // "(+10%)".
                                        difLbl = new Label("(+" + percentageFormat.format(difference * 100) + "%)", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable1.add(difLbl).padLeft(5f);
                                    } else {
                                        blockLbl.setColor(Color.GRAY);
                                        // A negative difference formats with its own minus, e.g.
                                        // 0.15 against 0.25 prints "(-10%)" in red.
                                        difLbl = new Label("(" + percentageFormat.format(difference * 100) + "%)", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable1.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable1).left();
                            statsTable.row();
                        } else if (comparisonStatsDefinition != null && comparisonStatsDefinition.getBlock() > 0) {
                            // Loss row for block: this item's percentage dimmed, and the
                            // comparison's full block as a red "(-N%)".
                            difLbl = new Label(percentageFormat.format(weaponStatsDef.getBlock() * 100) + "% Block", skin);
                            difLbl.setColor(Color.GRAY);
                            Label difLbl2 = new Label("(-" + percentageFormat.format(comparisonStatsDefinition.getBlock() * 100) + "%)", skin);
                            difLbl2.setColor(Color.RED);
                            rowTable1 = new Table();
                            rowTable1.add(difLbl);
                            rowTable1.add(difLbl2).padLeft(5f);
                            statsTable.add(rowTable1).left();
                            statsTable.row();
                        }

                        Table rowTable2;
                        // Stamina, spirit, melee, defence, distance, magic and speed repeat the
                        // armour colours below; the row table variables are reused under different
                        // numbers, but each row gets its own new table.
                        if (weaponStatsDef.getStamina() > 0) {
                            rowTable1 = new Table();
                            Label staminaLbl = new Label(weaponStatsDef.getStamina() + " Stamina", skin);
                            staminaLbl.setColor(Color.GREEN);
                            rowTable1.add(staminaLbl);
                            if (comparisonStatsDefinition != null) {
                                int itemStat = weaponStatsDef.getStamina();
                                int comparisonStat = comparisonStatsDefinition.getStamina();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable1.add(difLbl).padLeft(5f);
                                    } else {
                                        staminaLbl.setColor(Colors.get("FADED_GREEN"));
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable1.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable1).left();
                            statsTable.row();
                        } else if (comparisonStatsDefinition != null && comparisonStatsDefinition.getStamina() > 0) {
                            // Loss row: this item lacks stamina while the comparison has some, so
                            // both labels go into one fresh row.
                            difLbl = new Label(weaponStatsDef.getStamina() + " Stamina", skin);
                            difLbl.setColor(Colors.get("FADED_GREEN"));
                            Label difLbl2 = new Label("(-" + comparisonStatsDefinition.getStamina() +")", skin);
                            difLbl2.setColor(Color.RED);
                            rowTable2 = new Table();
                            rowTable2.add(difLbl);
                            rowTable2.add(difLbl2).padLeft(5f);
                            statsTable.add(rowTable2).left();
                            statsTable.row();
                        }

                        Table rowTable3;
                        // Spirit uses SKY and dims to FADED_SKY on a loss, as in the armour case.
                        if (weaponStatsDef.getSpirit() > 0) {
                            rowTable2 = new Table();
                            Label spiritLbl = new Label(weaponStatsDef.getSpirit() + " Spirit", skin);
                            spiritLbl.setColor(Color.SKY);
                            rowTable2.add(spiritLbl);
                            if (comparisonStatsDefinition != null) {
                                int itemStat = weaponStatsDef.getSpirit();
                                int comparisonStat = comparisonStatsDefinition.getSpirit();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable2.add(difLbl).padLeft(5f);
                                    } else {
                                        spiritLbl.setColor(Colors.get("FADED_SKY"));
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable2.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable2).left();
                            statsTable.row();
                        } else if (comparisonStatsDefinition != null && comparisonStatsDefinition.getSpirit() > 0) {
                            difLbl = new Label(weaponStatsDef.getSpirit() + " Spirit", skin);
                            difLbl.setColor(Colors.get("FADED_SKY"));
                            Label difLbl2 = new Label("(-" + comparisonStatsDefinition.getSpirit() +")", skin);
                            difLbl2.setColor(Color.RED);
                            rowTable3 = new Table();
                            rowTable3.add(difLbl);
                            rowTable3.add(difLbl2).padLeft(5f);
                            statsTable.add(rowTable3).left();
                            statsTable.row();
                        }

                        Table rowTable4;
                        // Melee uses the knight vocation's colours, so a sword's melee bonus
                        // matches its name's colour when its auto attack is melee.
                        if (weaponStatsDef.getMelee() > 0) {
                            rowTable3 = new Table();
                            Label meleeLbl = new Label(weaponStatsDef.getMelee() + " Melee", skin);
                            meleeLbl.setColor(Vocation.KNIGHT.color);
                            rowTable3.add(meleeLbl);
                            if (comparisonStatsDefinition != null) {
                                int itemStat = weaponStatsDef.getMelee();
                                int comparisonStat = comparisonStatsDefinition.getMelee();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable3.add(difLbl).padLeft(5f);
                                    } else {
                                        meleeLbl.setColor(Vocation.KNIGHT.darkColor);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable3.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable3).left();
                            statsTable.row();
                        } else if (comparisonStatsDefinition != null && comparisonStatsDefinition.getMelee() > 0) {
                            difLbl = new Label(weaponStatsDef.getMelee() + " Melee", skin);
                            difLbl.setColor(Vocation.KNIGHT.darkColor);
                            Label difLbl2 = new Label("(-" + comparisonStatsDefinition.getMelee() +")", skin);
                            difLbl2.setColor(Color.RED);
                            rowTable4 = new Table();
                            rowTable4.add(difLbl);
                            rowTable4.add(difLbl2).padLeft(5f);
                            statsTable.add(rowTable4).left();
                            statsTable.row();
                        }

                        Table rowTable5;
                        // Unlike the armour defence row, the colour is set to white explicitly
                        // here before any dimming to gray on a loss.
                        if (weaponStatsDef.getDefence() > 0) {
                            rowTable4 = new Table();
                            Label defenceLbl = new Label(weaponStatsDef.getDefence() + " Defence", skin);
                            defenceLbl.setColor(Color.WHITE);
                            rowTable4.add(defenceLbl);
                            if (comparisonStatsDefinition != null) {
                                int itemStat = weaponStatsDef.getDefence();
                                int comparisonStat = comparisonStatsDefinition.getDefence();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable4.add(difLbl).padLeft(5f);
                                    } else {
                                        defenceLbl.setColor(Color.GRAY);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable4.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable4).left();
                            statsTable.row();
                        } else if (comparisonStatsDefinition != null && comparisonStatsDefinition.getDefence() > 0) {
                            difLbl = new Label(weaponStatsDef.getDefence() + " Defence", skin);
                            difLbl.setColor(Color.GRAY);
                            Label difLbl2 = new Label("(-" + comparisonStatsDefinition.getDefence() +")", skin);
                            difLbl2.setColor(Color.RED);
                            rowTable5 = new Table();
                            rowTable5.add(difLbl);
                            rowTable5.add(difLbl2).padLeft(5f);
                            statsTable.add(rowTable5).left();
                            statsTable.row();
                        }

                        Table rowTable6;
                        // Distance uses the ranger vocation's colours and darkColor on a loss.
                        if (weaponStatsDef.getDistance() > 0) {
                            rowTable5 = new Table();
                            Label distanceLbl = new Label(weaponStatsDef.getDistance() + " Distance", skin);
                            distanceLbl.setColor(Vocation.RANGER.color);
                            rowTable5.add(distanceLbl);
                            if (comparisonStatsDefinition != null) {
                                int itemStat = weaponStatsDef.getDistance();
                                int comparisonStat = comparisonStatsDefinition.getDistance();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable5.add(difLbl).padLeft(5f);
                                    } else {
                                        distanceLbl.setColor(Vocation.RANGER.darkColor);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable5.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable5).left();
                            statsTable.row();
                        } else if (comparisonStatsDefinition != null && comparisonStatsDefinition.getDistance() > 0) {
                            difLbl = new Label(weaponStatsDef.getDistance() + " Distance", skin);
                            difLbl.setColor(Vocation.RANGER.darkColor);
                            Label difLbl2 = new Label("(-" + comparisonStatsDefinition.getDistance() +")", skin);
                            difLbl2.setColor(Color.RED);
                            rowTable6 = new Table();
                            rowTable6.add(difLbl);
                            rowTable6.add(difLbl2).padLeft(5f);
                            statsTable.add(rowTable6).left();
                            statsTable.row();
                        }

                        Table rowTable7;
                        // Magic uses the mage vocation's colours and darkColor on a loss.
                        if (weaponStatsDef.getMagic() > 0) {
                            rowTable6 = new Table();
                            Label magicLbl = new Label(weaponStatsDef.getMagic() + " Magic", skin);
                            magicLbl.setColor(Vocation.MAGE.color);
                            rowTable6.add(magicLbl);
                            if (comparisonStatsDefinition != null) {
                                int itemStat = weaponStatsDef.getMagic();
                                int comparisonStat = comparisonStatsDefinition.getMagic();
                                int difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable6.add(difLbl).padLeft(5f);
                                    } else {
                                        magicLbl.setColor(Vocation.MAGE.darkColor);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable6.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable6).left();
                            statsTable.row();
                        } else if (comparisonStatsDefinition != null && comparisonStatsDefinition.getMagic() > 0) {
                            difLbl = new Label(weaponStatsDef.getMagic() + " Magic", skin);
                            difLbl.setColor(Vocation.MAGE.darkColor);
                            Label difLbl2 = new Label("(-" + comparisonStatsDefinition.getMagic() +")", skin);
                            difLbl2.setColor(Color.RED);
                            rowTable7 = new Table();
                            rowTable7.add(difLbl);
                            rowTable7.add(difLbl2).padLeft(5f);
                            statsTable.add(rowTable7).left();
                            statsTable.row();
                        }

                        Table rowTable8;
                        // Speed stays purple whether the weapon is faster or slower; the suffix
                        // colour alone shows the direction.
                        if (weaponStatsDef.getSpeed() > 0) {
                            rowTable7 = new Table();
                            Label speedLbl = new Label(weaponStatsDef.getSpeed() + " Speed", skin);
                            speedLbl.setColor(Color.PURPLE);
                            rowTable7.add(speedLbl);
                            if (comparisonStatsDefinition != null) {
                                float itemStat = weaponStatsDef.getSpeed();
                                float comparisonStat = comparisonStatsDefinition.getSpeed();
                                // Float difference, so the suffix prints with a decimal, e.g.
                                // "(-0.5)".
                                float difference = itemStat - comparisonStat;
                                if (difference != 0) {
                                    if (difference > 0) {
                                        difLbl = new Label("(+" + difference + ")", skin);
                                        difLbl.setColor(Color.GREEN);
                                        rowTable7.add(difLbl).padLeft(5f);
                                    } else {
                                        speedLbl.setColor(Color.PURPLE);
                                        difLbl = new Label("(" + difference + ")", skin);
                                        difLbl.setColor(Color.RED);
                                        rowTable7.add(difLbl).padLeft(5f);
                                    }
                                }
                            }
                            statsTable.add(rowTable7).left();
                            statsTable.row();
                        } else if (comparisonStatsDefinition != null && comparisonStatsDefinition.getSpeed() > 0) {
                            difLbl = new Label(weaponStatsDef.getSpeed() + " Speed", skin);
                            difLbl.setColor(Color.PURPLE);
                            Label difLbl2 = new Label("(-" + comparisonStatsDefinition.getSpeed() +")", skin);
                            difLbl2.setColor(Color.RED);
                            rowTable8 = new Table();
                            rowTable8.add(difLbl);
                            rowTable8.add(difLbl2).padLeft(5f);
                            statsTable.add(rowTable8).left();
                            statsTable.row();
                        }
                    } else {
                        // Fallback row when a WEAPON item's stats are of another kind.
                        statsTable.add(new Label("Unknown", skin)).left();
                        statsTable.row();
                    }

                    break;
            }

            // Stackable items show the weight of the whole stack, e.g. weight 3 with 10 stacks
            // gives "30 cap"; other items show their single weight whatever the stack count.
            int weight = itemDefinition.isStackable() ? itemDefinition.getWeight() * itemDTO.getStacks() : itemDefinition.getWeight();
            Label capLbl = new Label(weight + " cap", skin);
            capLbl.setColor(Color.LIGHT_GRAY);
            // The weight is the last row, so no row() follows it.
            statsTable.add(capLbl).left();

            // Places the rebuilt stats table and, when present, the buttons.
            populateTable();
        }
    }

    /**
     * Rebuilds only the outer layout from the existing statsTable and buttonTable without touching
     * their contents, which is why setHorizontal can call it alone. The empty state shows just the
     * stats table, with no buttons, since there is no item to act on.
     */
    protected void populateTable() {
        clear();
        if (itemDTO == null) {
            add(statsTable);
        } else {
            // Both layouts let the stats cell fill and expand so it takes the space the buttons
            // leave.
            if (horizontal) {
                add(statsTable).fill().expand();
                if (buttonTable.hasChildren()) {
                    // Side layout: a fixed 180-wide button column, bottom-aligned beside the stats
                    // and 10 away from them.
                    add(buttonTable).bottom().width(180f).padLeft(10f);
                }
            } else {
                // Stacked layout: the stats come first, and the buttons go underneath at full
                // width.
                add(statsTable).fill().expand();
                if (buttonTable.hasChildren()) {
                    // Starts a new row so the buttons go under the stats rather than beside them.
                    row();
                    add(buttonTable).fillX().expandX().padTop(10f);
                }
            }
        }
    }

    /**
     * Switches the layout at once by re-running populateTable; the stat rows and any comparison
     * labels stay as last built.
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        populateTable();
    }

    /**
     * Returns the item last passed to selectItem, or null in the empty state.
     */
    public ItemDTO getItemDTO() {
        return itemDTO;
    }
}
