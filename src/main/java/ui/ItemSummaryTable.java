/*
 * Builds a scene2d panel that describes one inventory item and, optionally, how its stats differ
 * from a second item. setItemAndCompare is the entry point: it clears the panel, fills
 * detailsTable with a title, a block for the item's blueprint type, stat rows sorted into neutral,
 * better and worse groups, resistances, weight and a coin breakdown from setMoney, then calls
 * rebuildLayout to place detailsTable and actionsTable side by side or stacked. The current item,
 * the count label and the weight label are kept in fields, so setCount, updateCount, setMoney and
 * refreshComparison can update or redraw the panel without being passed the item again. Player
 * data and the player entity's stats component decide which requirement labels turn red.
 */
package ui;

import app.dto.BaseStats;
import app.dto.TownRecord;

import app.ability.ArmorWeight;
import app.ability.EquipSlot;
import app.ability.HandGrip;
import app.ability.ItemBonus;
import app.ability.SpellType;
import app.ability.WeaponType;

import app.grid.StatsComponent2;

import app.item.type.AdminPrivileges;
import app.item.type.CharacterClass;
import app.item.type.DamageType;
import app.item.type.ItemCategory;

import app.config.GameConfig;

import app.ClientGame;

import client.visuals.ColorPalette;

import game.item.ItemStats;
import game.item.ItemStatsFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

/**
 * Panel that is the table itself: rebuildLayout clears it and re-adds the three sub-tables, so
 * callers hold one instance and feed it new items through setItemAndCompare.
 */
@Slf4j
public class ItemSummaryTable extends Table {

    /**
     * Rebuilt on every non-empty setItemAndCompare; it stays null until the first item is shown,
     * and the getter hands out whichever instance the latest build made.
     */
    private Label weightLabel;
    /**
     * Created once, by the first count row built while showCount is on, and reused by every later
     * count row, so setCount and updateCount reach the label of the most recently built row; null
     * until then, which is why both of those methods return early.
     */
    private Label countLabel;
    /**
     * Text shown in place of details when the item is null.
     */
    private String emptyMessage;
    protected ClientGame game;
    /**
     * Chooses in rebuildLayout whether actionsTable sits to the right of the details or below
     * them.
     */
    private boolean sideBySide;
    /**
     * When false, count rows show only their name, countLabel is never created, and setCount and
     * updateCount do nothing.
     */
    private boolean showCount;
    protected final I18NBundle bundle;
    /**
     * Receives all item text rows; cleared at the start of each setItemAndCompare.
     */
    protected Table detailsTable;
    /**
     * Filled only by setActions and laid out by rebuildLayout, which adds it only when it has
     * children.
     */
    protected Table actionsTable;
    /**
     * Coin breakdown built by setMoney; setItemAndCompare attaches it to detailsTable only when
     * the value row is to be shown.
     */
    protected Table moneyTable;
    /**
     * The item currently described; null means the empty message is shown and getTotalValue
     * returns 0.
     */
    protected BaseStats item;
    /**
     * Lets callers hide the coin row; read only while setItemAndCompare builds the details.
     */
    private boolean showValue;


    /**
     * All three sub-tables are created here and live as long as the panel; later methods only
     * clear and refill them, so references handed out stay valid. The panel starts with no item
     * and the value row on.
     */
    public ItemSummaryTable(Skin skin, String emptyMessage, ClientGame game, boolean sideBySide, boolean showCount) {
        super(skin);
        this.emptyMessage = emptyMessage;
        this.game = game;
        this.sideBySide = sideBySide;
        this.showCount = showCount;
        this.bundle = (I18NBundle) game.getAssetManager().get("i18n/bundle");
        pad(10);
        setBackground("translucent-pane");
        detailsTable = new Table();
        actionsTable = new Table();
        moneyTable = new Table();

        item = null;
        this.showValue = true;
    }

    /**
     * One stat row plus a three-state mark used for grouping: true means better than the compared
     * item, false means worse, and null (never set) means no difference or no comparison. Lombok
     * generates the getter and setter used by the row builders and sortIntoGroups.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    private static class ItemStatComparisonTable extends Table {

        private Boolean upgrade;
    }

    /**
     * Builds an element icon and a resistance percentage. A positive value is marked better and
     * drawn green, a negative one worse and red; exactly 0 leaves the mark null and the label in
     * the skin's default colour.
     */
    private ItemStatComparisonTable createResistanceRow(float value, DamageType damage, Skin skin) {
        Image dmgIcon = new Image(game.getAssetManager().getElementRegion(damage));
        Label resistLabel = new Label(GameConfig.decimalFormat.format(value) + "% Resist", skin);
        ItemStatComparisonTable table = new ItemStatComparisonTable();
        if (value > 0) {
            table.setUpgrade(true);
            resistLabel.setColor(Color.GREEN);
        } else if (value < 0) {
            table.setUpgrade(false);
            resistLabel.setColor(Color.RED);
        }
        table.add(dmgIcon).size(16).padRight(5);
        table.add(resistLabel);
        return table;
    }

    /**
     * Routes a row by its mark so setItemAndCompare can print unchanged stats first, then gains,
     * then losses. A null row, which the builders return when there is nothing to show, is dropped
     * rather than added to a group.
     */
    private void sortIntoGroups(ItemStatComparisonTable table, ArrayList<ItemStatComparisonTable> upgradeGroup, ArrayList<ItemStatComparisonTable> neutralGroup, ArrayList<ItemStatComparisonTable> downgradeGroup) {
        if (table == null) {
            return;
        }
        Boolean upgrade = table.getUpgrade();
        if (upgrade == null) {
            neutralGroup.add(table);
        } else if (upgrade) {
            upgradeGroup.add(table);
        } else {
            downgradeGroup.add(table);
        }
    }

    /**
     * Returns a row for an integer stat, or null when there is nothing to show. With no comparison
     * a row appears only for a non-zero stat. In compare mode, 5 against 3 gives "5 Attack" in the
     * upgrade colour with a green "+2" and an upgrade mark; 2 against 5 turns the main label to
     * the downgrade colour with a red "-3". A stat of 0 against 4 still produces a row, "0 Attack"
     * in the downgrade colour with "-4", so losing a stat the other item had is visible. Equal
     * values leave the mark null.
     */
    private ItemStatComparisonTable createComparisonRow(String suffix, int statValue, int compareStatValue, boolean compareMode, Color upgradeColour, Color downgradeColour, Skin skin) {
        if (statValue != 0) {
            ItemStatComparisonTable table = new ItemStatComparisonTable();
            Label label = new Label(statValue + " " + suffix, skin);
            label.setColor(upgradeColour);
            table.add(label);
            if (compareMode) {
                // Difference is taken as this item minus the compared one, so a positive number
                // always means this item is better at that stat.
                int diff = statValue - compareStatValue;
                if (diff != 0) {
                    if (diff > 0) {
                        table.setUpgrade(true);
                        Label diffLabel = new Label("+" + diff, skin);
                        diffLabel.setColor(Color.GREEN);
                        table.add(diffLabel).padLeft(5);
                    } else {
                        table.setUpgrade(false);
                        label.setColor(downgradeColour);
                        Label diffLabel = new Label("" + diff, skin);
                        diffLabel.setColor(Color.RED);
                        table.add(diffLabel).padLeft(5);
                    }
                }
            }
            return table;
        } else if (compareMode) {
            int diff = statValue - compareStatValue;
            if (diff != 0) {
                ItemStatComparisonTable table = new ItemStatComparisonTable();
                Label label = new Label(statValue + " " + suffix, skin);
                label.setColor(downgradeColour);
                Label diffLabel;
                if (diff > 0) {
                    table.setUpgrade(true);
                    diffLabel = new Label("+" + diff, skin);
                    diffLabel.setColor(Color.GREEN);
                } else {
                    table.setUpgrade(false);
                    diffLabel = new Label("" + diff, skin);
                    diffLabel.setColor(Color.RED);
                }
                table.add(label);
                table.add(diffLabel).padLeft(5);
                return table;
            }
        }
        // Null means a zero stat with no comparison, or a zero stat equal to the compared value;
        // sortIntoGroups skips it.
        return null;
    }

    /**
     * Convenience for category lines such as "Food" or "Rune" that show a plain name followed by
     * the stack count.
     */
    private Table createNamedCountRow(String name, int count, Skin skin) {
        return createActorCountRow(new Label(name, skin), count, skin);
    }

    /**
     * Appends " x" and the count after the given actor when showCount is on. Because one
     * countLabel is shared, adding it to this new row moves it out of any row built earlier, and
     * its text is overwritten with statValue each time.
     */
    private Table createActorCountRow(Actor actor, int statValue, Skin skin) {
        Table table = new Table();
        table.add(actor);
        if (this.showCount) {
            if (countLabel == null) {
                countLabel = new Label("", skin);
            }
            Label label = new Label(" x", skin);
            label.setColor(Color.GRAY);
            table.add(label).padRight(3);
            countLabel.setColor(Color.LIGHT_GRAY);
            countLabel.setText(String.valueOf(statValue));
            table.add(countLabel);
        }
        return table;
    }

    /**
     * Same rules as createComparisonRow but for float percentages formatted with
     * GameConfig.decimalFormat, with the label text appended as given (for example "% Crit"). A
     * non-zero 12.5 against 10 shows the 12.5 row plus a green "+2.5%".
     */
    private ItemStatComparisonTable createPercentRow(String label, float statValue, float compareStatValue, boolean compareMode, Color upgradeColour, Color downgradeColour, Skin skin) {
        if (statValue != 0) {
            ItemStatComparisonTable table = new ItemStatComparisonTable();
            Label pctLabel = new Label(GameConfig.decimalFormat.format(statValue) + label, skin);
            pctLabel.setColor(upgradeColour);
            table.add(pctLabel);
            if (compareMode) {
                float diff = statValue - compareStatValue;
                if (diff != 0) {
                    if (diff > 0) {
                        table.setUpgrade(true);
                        Label diffLabel = new Label("+" + GameConfig.decimalFormat.format(diff) + "%", skin);
                        diffLabel.setColor(Color.GREEN);
                        table.add(diffLabel).padLeft(5);
                    } else {
                        table.setUpgrade(false);
                        pctLabel.setColor(downgradeColour);
                        Label diffLabel = new Label(GameConfig.decimalFormat.format(diff) + "%", skin);
                        diffLabel.setColor(Color.RED);
                        table.add(diffLabel).padLeft(5);
                    }
                }
            }
            return table;
        } else if (compareMode) {
            // Only reached when the stat is 0, so diff equals minus the compared value.
            float diff = statValue - compareStatValue;
            if (diff != 0) {
                ItemStatComparisonTable table = new ItemStatComparisonTable();
                Label label1 = new Label(GameConfig.decimalFormat.format(statValue) + label, skin);
                label1.setColor(downgradeColour);
                Label pctLabel;
                if (diff > 0) {
                    table.setUpgrade(true);
                    pctLabel = new Label("+" + GameConfig.decimalFormat.format(diff) + "%", skin);
                    pctLabel.setColor(Color.GREEN);
                } else {
                    table.setUpgrade(false);
                    // With the stat at 0 the loss equals the compared value, so that value is
                    // printed with a minus sign, for example 0 against 4 gives "-4%".
                    pctLabel = new Label("-" + GameConfig.decimalFormat.format(compareStatValue) + "%", skin);
                    pctLabel.setColor(Color.RED);
                }
                table.add(label1);
                table.add(pctLabel).padLeft(5);
                return table;
            }
        }
        return null;
    }

    /**
     * Replaces all action actors, stacking them in one column with 10 pixels between rows and each
     * filling the width. It does not call rebuildLayout, so actions set after a build that had
     * none appear only after the next setItemAndCompare, refreshComparison or setSideBySide.
     */
    public void setActions(Actor... actors) {
        actionsTable.clear();
        for (int i = 0; i < actors.length; ++i) {
            if (i != 0) {
                actionsTable.row();
                actionsTable.add(actors[i]).fillX().expandX().padTop(10);
            } else {
                actionsTable.add(actors[i]).fillX().expandX();
            }
        }
    }

    public Label getWeightLabel() {
        return this.weightLabel;
    }

    /**
     * Stack value is item value times count, widened to long before multiplying so large stacks
     * don't overflow int; for example value 50 and count 3 gives 150. Returns 0 with no item.
     */
    public long getTotalValue(int countOfStack) {
        BaseStats current = this.item;
        if (current == null) {
            return 0;
        }
        return (long) current.getValue() * countOfStack;
    }

    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }

    public BaseStats getItem() {
        return this.item;
    }

    /**
     * Rebuilds the panel for the current item with no comparison, which removes every difference
     * label and grouping mark.
     */
    public void refreshComparison() {
        this.setItemAndCompare(this.item, null);
    }

    /** Name ActionCompleteHandler uses after a consumable was activated. */
    public void clearText() {
        refreshComparison();
    }

    /**
     * Only touches the shared count label; does nothing until a count row has been built with
     * showCount on.
     */
    public void setCount(int count) {
        if (countLabel == null) {
            return;
        }
        countLabel.setText(String.valueOf(count));
    }

    /**
     * Clears and refills moneyTable with gold, silver and copper from the stack value, skipping
     * any coin whose amount is 0. With no item or a zero value the table is left empty.
     */
    public void setMoney(int countOfStack) {
        moneyTable.clear();
        if (this.item != null) {
            Skin skin = getSkin();
            long totalVal = getTotalValue(countOfStack);
            if (totalVal != 0) {
                // The value is counted in copper: 100 copper make a silver, 100 silver make a gold.
                long gold = totalVal / 10000L;
                if (gold != 0) {
                    Image goldIcon = new Image(game.getAssetManager().getRegion("gold"));
                    Label goldLabel = new Label(String.valueOf(gold), skin);
                    goldLabel.setColor(ColorPalette.getNamedColor("gold"));
                    moneyTable.add(goldIcon).size(20).padRight(5);
                    moneyTable.add(goldLabel).padRight(10);
                }
                // Example: 12345 gives 1 gold, leaves 2345, then 23 silver, leaving 45 copper.
                totalVal %= 10000L;
                long silver = totalVal / 100L;
                if (silver != 0) {
                    Image silverIcon = new Image(game.getAssetManager().getRegion("silver"));
                    Label silverLabel = new Label(String.valueOf(silver), skin);
                    silverLabel.setColor(ColorPalette.getNamedColor("silver"));
                    moneyTable.add(silverIcon).size(20).padRight(5);
                    moneyTable.add(silverLabel).padRight(10);
                }
                totalVal %= 100L;
                long copper = totalVal;
                if (copper != 0) {
                    Image copperIcon = new Image(game.getAssetManager().getRegion("copper"));
                    Label copperLabel = new Label(String.valueOf(copper), skin);
                    copperLabel.setColor(ColorPalette.getNamedColor("copper"));
                    moneyTable.add(copperIcon).size(20).padRight(5);
                    moneyTable.add(copperLabel);
                }
            }
        }
    }

    /**
     * Turns one property record into a resistance row for its damage type; every other record type
     * returns null so addResistanceRows can skip it.
     */
    protected Table createBonusRow(TownRecord record) {
        Skin skin = getSkin();
        switch (record.getType()) {
            case PHYSICAL_RESISTANCE: {
                return createResistanceRow(record.getFloatValue(), DamageType.PHYSICAL, skin);
            }
            case FIRE_RESISTANCE: {
                return createResistanceRow(record.getFloatValue(), DamageType.FIRE, skin);
            }
            case ENERGY_RESISTANCE: {
                return createResistanceRow(record.getFloatValue(), DamageType.ENERGY, skin);
            }
            case POISON_RESISTANCE: {
                return createResistanceRow(record.getFloatValue(), DamageType.POISON, skin);
            }
            case ICE_RESISTANCE: {
                return createResistanceRow(record.getFloatValue(), DamageType.ICE, skin);
            }
            case DEATH_RESISTANCE: {
                return createResistanceRow(record.getFloatValue(), DamageType.DEATH, skin);
            }
            case HOLY_RESISTANCE: {
                return createResistanceRow(record.getFloatValue(), DamageType.HOLY, skin);
            }
            case MANA_RESISTANCE: {
                return createResistanceRow(record.getFloatValue(), DamageType.MANA, skin);
            }
            case OMNI_RESIST: {
                return createResistanceRow(record.getFloatValue(), DamageType.OMNI, skin);
            }
            default:
                return null;
        }

    }

    /**
     * Changing orientation relays out the existing sub-tables at once without rebuilding the
     * details.
     */
    public void setSideBySide(boolean sideBySide) {
        this.sideBySide = sideBySide;
        this.rebuildLayout();
    }


    /**
     * Rebuilds the whole panel for item, comparing its stats against compareItem when that is
     * non-null. The item field is stored before anything else, so setMoney(1) just below and the
     * later value check use the new item. A null item shows emptyMessage and lays out at once.
     * With no player entity it returns after clearing, leaving the panel empty while the new item
     * is still stored. Requirement and class checks read the player's vocation and stats
     * component, so those must be available when an item is set.
     */
    public void setItemAndCompare(BaseStats item, BaseStats compareItem) {
        this.item = item;
        this.clear();
        Skin skin = getSkin();
        detailsTable.clear();
        // Fills moneyTable for a single unit here; it is attached near the end only if the value
        // row is shown, so this call must come before that check.
        setMoney(1);
        if (item == null) {
            Label label = new Label(emptyMessage, skin);
            label.setColor(Color.LIGHT_GRAY);
            detailsTable.add(label).center().expandX();
            this.rebuildLayout();
            return;
        }
        if (game.getGameSession().getPlayerEntity() == null) {
            log.debug("Can't build the item summary table without an active player");
            return;
        }
        ItemBlueprint blueprint = item.getBlueprint();
        Label title = new Label(blueprint.getName(), skin);
        title.setColor(Color.YELLOW);
        detailsTable.add(title).left().fillX().expandX();
        detailsTable.row();
        ItemStats itemStats = ItemStatsFactory.fromItem(item);
        // When compareItem is null this is the same call as the one used below to cancel a
        // comparison, so "no comparison item" and "comparison cancelled" give identical rows.
        ItemStats compareStats = ItemStatsFactory.fromItem(compareItem);
        Image damageIcon = null;
        switch (blueprint.getType()) {
            case WEAPON: {
                // Both the blueprint type and the item category must say weapon; otherwise only
                // the title and generic stat rows are shown.
                if (item.getCategory() == ItemCategory.WEAPON) {
                    WeaponType weaponType = blueprint.getProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD);
                    Label label = new Label(weaponType.getLabel(), skin);
                    if (item.isEquipped()) {
                        label.setColor(Color.GOLD);
                    }
                    CharacterClass requiredClass = weaponType.getRequiredClass();
                    if (requiredClass != CharacterClass.NONE) {
                        // Red and no comparison when the player's vocation differs from the class
                        // this weapon needs, or, with a compared item, from the class that item's
                        // weapon type needs.
                        if (game.getPlayerData().getVocation() != requiredClass
                                || compareItem != null && game.getPlayerData().getVocation() != compareItem.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD).getRequiredClass()) {
                            label.setColor(Color.RED);
                            // Replacing compareStats switches every stat row below out of compare
                            // mode, so no green or red differences are shown.
                            compareStats = ItemStatsFactory.fromItem(null);
                        }
                    }
                    // The inner break statements only leave the switch, so the loop scans every
                    // record and the last damage record found sets the icon.
                    for (TownRecord record : item.getProperties().getEntries()) {
                        switch (record.getType()) {
                            case PHYSICAL_DAMAGE: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.PHYSICAL));
                                break;
                            }
                            case FIRE_DAMAGE: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.FIRE));
                                break;
                            }
                            case ENERGY_DAMAGE: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.ENERGY));
                                break;
                            }
                            case POISON_DAMAGE: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.POISON));
                                break;
                            }
                            case ICE_DAMAGE: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.ICE));
                                break;
                            }
                            case DEATH_DAMAGE: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.DEATH));
                                break;
                            }
                            case HOLY_DAMAGE: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.HOLY));
                                break;
                            }
                            case MANA_DAMAGE: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.MANA));
                                break;
                            }
                        }
                    }
                    // Without a damage record the icon falls back to the weapon type: melee and
                    // ranged types use physical, staff uses mana and rod uses poison; shield, wand
                    // and sling get no icon.
                    if (damageIcon == null) {
                        switch (weaponType) {
                            case SWORD:
                            case MACE:
                            case AXE:
                            case BOW:
                            case CROSSBOW: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.PHYSICAL));
                                break;
                            }
                            case STAFF: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.MANA));
                                break;
                            }
                            case ROD: {
                                damageIcon = new Image(game.getAssetManager().getElementRegion(DamageType.POISON));
                                break;
                            }
                        }
                    }
                    Table table = new Table();
                    if (damageIcon != null) {
                        table.add(damageIcon).size(16).padRight(5);
                    }
                    table.add(label).left();
                    // Slings are the only weapon type whose line carries a stack count.
                    if (weaponType == WeaponType.SLING) {
                        detailsTable.add(createActorCountRow(table, item.getCount(), skin)).left();
                    } else {
                        detailsTable.add(table).left();
                    }
                    detailsTable.row();
                    if (blueprint.getProperty(ItemBlueprintProperty.MANA_COST, 0) != 0) {
                        Label manaCostLabel = new Label("-" + blueprint.getProperty(ItemBlueprintProperty.MANA_COST, 0) + " mana per use", skin);
                        manaCostLabel.setColor(Color.SKY);
                        detailsTable.add(manaCostLabel).left();
                        detailsTable.row();
                    }
                    StatsComponent2 stats = game.getMappers().statsComponent2Mapper.get(game.getGameSession().getPlayerEntity());
                    // Created empty and added now only when a skill requirement exists; its text
                    // and colour are set further down by the slot or type checks, which works
                    // because the same label object is already in detailsTable.
                    Label reqLabel = new Label("", skin);
                    reqLabel.setColor(Color.LIGHT_GRAY);
                    int reqSkill = blueprint.getProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0);
                    if (reqSkill > 0) {
                        // An equipped item shows a requirement 5 higher; for example a base of 20
                        // reads "Req. 25".
                        if (item.isEquipped()) {
                            reqSkill += 5;
                        }
                        detailsTable.add(reqLabel).left();
                        detailsTable.row();
                    }
                    // Right-hand weapons set the title colour to the class colour, name the skill
                    // checked against the player's matching stat, and add the grip and training
                    // lines; shield, wand and sling are handled separately below.
                    if (blueprint.getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == EquipSlot.RIGHT_HAND) {
                        switch (weaponType) {
                            case SWORD:
                            case MACE:
                            case AXE: {
                                title.setColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));
                                reqLabel.setText("Req. " + reqSkill + " Melee");
                                if (stats.melee < reqSkill) {
                                    reqLabel.setColor(Color.RED);
                                }
                                break;
                            }
                            case BOW:
                            case CROSSBOW: {
                                title.setColor(ColorPalette.getEnumColor(CharacterClass.RANGER));
                                reqLabel.setText("Req. " + reqSkill + " Distance");
                                if (stats.distance < reqSkill) {
                                    reqLabel.setColor(Color.RED);
                                }
                                break;
                            }
                            case STAFF: {
                                title.setColor(ColorPalette.getEnumColor(CharacterClass.MAGE));
                                reqLabel.setText("Req. " + reqSkill + " Magic");
                                if (stats.magic < reqSkill) {
                                    reqLabel.setColor(Color.RED);
                                }
                                break;
                            }
                            case ROD: {
                                title.setColor(ColorPalette.getEnumColor(CharacterClass.SHAMAN));
                                reqLabel.setText("Req. " + reqSkill + " Magic");
                                if (stats.magic < reqSkill) {
                                    reqLabel.setColor(Color.RED);
                                }
                                break;
                            }
                        }
                        Label handLabel = new Label(blueprint.getProperty(ItemBlueprintProperty.WEAPON_HANDED, HandGrip.ONE_HANDED).getLabel(), skin);
                        detailsTable.add(handLabel).left();
                        detailsTable.row();
                        // Training weapons add a line stating the HP regeneration penalty.
                        if (blueprint.getProperty(ItemBlueprintProperty.TRAINING_WEAPON, false)) {
                            Label trainingLabel = new Label("-100% HP Regen", skin);
                            trainingLabel.setColor(Color.LIGHT_GRAY);
                            detailsTable.add(trainingLabel).left();
                            detailsTable.row();
                        }
                    } else if (weaponType == WeaponType.SHIELD) {
                        title.setColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));
                        reqLabel.setText("Req. " + reqSkill + " Defence");
                        if (stats.defence < reqSkill) {
                            reqLabel.setColor(Color.RED);
                        }
                        Label shieldLabel = new Label("+1 Attacker", skin);
                        shieldLabel.setColor(Color.WHITE);
                        detailsTable.add(shieldLabel).left();
                        detailsTable.row();
                    } else if (weaponType == WeaponType.WAND) {
                        title.setColor(ColorPalette.getEnumColor(CharacterClass.MAGE));
                        reqLabel.setText("Req. " + reqSkill + " Magic");
                        if (stats.magic < reqSkill) {
                            reqLabel.setColor(Color.RED);
                        }
                    } else if (weaponType == WeaponType.SLING) {
                        title.setColor(ColorPalette.getEnumColor(CharacterClass.RANGER));
                        reqLabel.setText("Req. " + reqSkill + " Distance");
                        if (stats.distance < reqSkill) {
                            reqLabel.setColor(Color.RED);
                        }
                    }
                }
                break;
            }
            // Armour likewise needs both the blueprint type and the item category to match.
            case ARMOUR: {
                if (item.getCategory() == ItemCategory.ARMOUR) {
                    ArmorWeight armorWeight = item.getBlueprintProperty(ItemBlueprintProperty.ARMOUR_CLASSIFICATION, ArmorWeight.NONE);
                    // Starts with the slot name and, when the armour has a weight class, prefixes
                    // that class's label, giving text such as "<weight> <slot>".
                    Label label = new Label(item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE).getLabel(), skin);
                    if (armorWeight != ArmorWeight.NONE) {
                        label.setText(armorWeight.getLabel() + " " + label.getText());
                    }
                    if (item.isEquipped()) {
                        label.setColor(Color.GOLD);
                        label.setText(label.getText());
                    }
                    // A weight class tied to a character class other than the player's vocation
                    // turns the line red and cancels the comparison, as for weapons.
                    if (armorWeight != ArmorWeight.NONE && armorWeight.getRequirement() != CharacterClass.NONE) {
                        if (armorWeight.getRequirement() != game.getPlayerData().getVocation()) {
                            label.setColor(Color.RED);
                            compareStats = ItemStatsFactory.fromItem(null);
                        }
                    }
                    detailsTable.add(label).left();
                    detailsTable.row();
                    StatsComponent2 stats = game.getMappers().statsComponent2Mapper.get(game.getGameSession().getPlayerEntity());
                    Label reqLabel = new Label("", skin);
                    reqLabel.setColor(Color.LIGHT_GRAY);
                    int reqLevel = item.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0);
                    if (reqLevel > 0) {
                        // Same equipped adjustment as weapons: a level requirement of 10 reads
                        // "Req. level 15" when equipped.
                        if (item.isEquipped()) {
                            reqLevel += 5;
                        }
                        reqLabel.setText("Req. level " + reqLevel);
                        if (stats.level < reqLevel) {
                            reqLabel.setColor(Color.RED);
                        }
                        detailsTable.add(reqLabel).left();
                        detailsTable.row();
                    }
                    // Title colour follows the weight class: light with the mage colour, medium
                    // with the ranger colour, heavy with the knight colour; NONE keeps the default
                    // yellow.
                    switch (armorWeight) {
                        case LIGHT: {
                            title.setColor(ColorPalette.getEnumColor(CharacterClass.MAGE));
                            break;
                        }
                        case MEDIUM: {
                            title.setColor(ColorPalette.getEnumColor(CharacterClass.RANGER));
                            break;
                        }
                        case HEAVY: {
                            title.setColor(ColorPalette.getEnumColor(CharacterClass.KNIGHT));
                            break;
                        }
                    }
                }
                break;
            }
            // Food, potion, material, consumable and rune lines carry the stack count;
            // collectables show an icon instead.
            case FOOD: {
                title.setColor(Color.GREEN);
                detailsTable.add(createNamedCountRow("Food", item.getCount(), skin)).left();
                detailsTable.row();
                Label label = new Label(String.valueOf(item.getBlueprintProperty(ItemBlueprintProperty.NOURISHMENT, 0.0f)) + " Nourishment", skin);
                detailsTable.add(label).left();
                detailsTable.row();
                break;
            }
            case POTION: {
                title.setColor(Color.GREEN);
                detailsTable.add(createNamedCountRow("Potion", item.getCount(), skin)).left();
                detailsTable.row();
                break;
            }
            case COLLECTABLE: {
                title.setColor(Color.GOLD);
                Image categoryIcon = new Image(game.getAssetManager().getItemRegion(ItemCategory.COLLECTABLE));
                Table collectableTable = new Table();
                collectableTable.add(categoryIcon).size(16).padRight(5);
                collectableTable.add(new Label("Collectable", skin)).left();
                detailsTable.add(collectableTable).left();
                detailsTable.row();
                break;
            }
            case MATERIAL: {
                detailsTable.add(createNamedCountRow("Material", item.getCount(), skin)).left();
                detailsTable.row();
                break;
            }
            case CONSUMABLE: {
                title.setColor(Color.GREEN);
                detailsTable.add(createNamedCountRow("Scroll", item.getCount(), skin)).left();
                detailsTable.row();
                // The effect description is shown only when the item's category also marks it as a
                // consumable.
                if (item.getCategory() == ItemCategory.CONSUMABLE) {
                    ItemBonus itemBonus = item.getBlueprintProperty(ItemBlueprintProperty.CONSUMABLE_EFFECT, ItemBonus.NONE);
                    Label descLabel = new Label(itemBonus.description, skin);
                    descLabel.setColor(Color.GOLD);
                    detailsTable.add(descLabel).left();
                    detailsTable.row();
                    // Timed bonus effects show their duration from the consumable modifier and a
                    // note that they apply to everyone; name and gender changes show an
                    // out-of-combat note instead.
                    if (itemBonus == ItemBonus.BONUS_CURRENCY
                            || itemBonus == ItemBonus.BONUS_DROPS
                            || itemBonus == ItemBonus.BONUS_EXP
                            || itemBonus == ItemBonus.BONUS_POTIONS
                            || itemBonus == ItemBonus.BONUS_SKILL) {
                        Label hoursLabel = new Label("+" + item.getBlueprintProperty(ItemBlueprintProperty.CONSUMABLE_MODIFIER, 0) + " Hour(s)", skin);
                        hoursLabel.setColor(new Color(Color.PINK).add(Color.GREEN));
                        detailsTable.add(hoursLabel).left();
                        detailsTable.row();
                        Label affectLabel = new Label("Affects everyone!", skin);
                        affectLabel.setColor(Color.YELLOW);
                        detailsTable.add(affectLabel).left();
                        detailsTable.row();
                    } else if (itemBonus == ItemBonus.GENDER_CHANGE || itemBonus == ItemBonus.NAME_CHANGE) {
                        Label restLabel = new Label("Out of combat", skin);
                        restLabel.setColor(new Color(Color.PINK).add(Color.GREEN));
                        detailsTable.add(restLabel).left();
                        detailsTable.row();
                    }
                }
                break;
            }
            case RUNE: {
                SpellType spellType = blueprint.getProperty(ItemBlueprintProperty.SPELL_TYPE, SpellType.NONE);
                title.setColor(Color.GREEN);
                detailsTable.add(createNamedCountRow("Rune", item.getCount(), skin)).left();
                detailsTable.row();
                Label spellLabel = new Label(spellType.getName(), skin);
                spellLabel.setColor(Color.CORAL);
                detailsTable.add(spellLabel).left();
                detailsTable.row();
                // The required magic level is the spell's level, compared with the player's magic
                // stat to choose red or light grey.
                int reqMagic = spellType.getLevel();
                Label label = new Label("Req. " + reqMagic + " Magic", skin);
                detailsTable.add(label).left();
                if (game.getMappers().statsComponent2Mapper.get(game.getGameSession().getPlayerEntity()).magic < reqMagic) {
                    label.setColor(Color.RED);
                } else {
                    label.setColor(Color.LIGHT_GRAY);
                }
                detailsTable.row();
                break;
            }
        }
        // Stat rows are gathered into three lists and printed after the fixed lines: unchanged or
        // uncompared first, then gains, then losses.
        ArrayList<ItemStatComparisonTable> green = new ArrayList<>();
        ArrayList<ItemStatComparisonTable> grey = new ArrayList<>();
        ArrayList<ItemStatComparisonTable> red = new ArrayList<>();
        if (itemStats.armourBonus > 0) {
            Label toughness = new Label("Fortified", skin);
            detailsTable.add(toughness).left().row();
        }
        if (itemStats.empowered) {
            Label empowered = new Label("Empowered", skin);
            detailsTable.add(empowered).left().row();
        }
        // Each stat's compare mode is the inverse of compareStats.empty, so with no comparison
        // item, or a cancelled one, every row shows only non-zero values with no difference
        // labels.
        sortIntoGroups(createComparisonRow("Attack", itemStats.attack, compareStats.attack, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Armour", itemStats.armour, compareStats.armour, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Melee", itemStats.melee, compareStats.melee, !compareStats.empty, ColorPalette.getEnumColor(CharacterClass.KNIGHT), ColorPalette.parseColor(CharacterClass.KNIGHT.accentColor), skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Distance", itemStats.distance, compareStats.distance, !compareStats.empty, ColorPalette.getEnumColor(CharacterClass.RANGER), ColorPalette.parseColor(CharacterClass.RANGER.accentColor), skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Magic", itemStats.magic, compareStats.magic, !compareStats.empty, ColorPalette.getEnumColor(CharacterClass.MAGE), ColorPalette.parseColor(CharacterClass.MAGE.accentColor), skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Stamina", itemStats.stamina, compareStats.stamina, !compareStats.empty, Color.GREEN, ColorPalette.getNamedColor("faded-green"), skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Spirit", itemStats.spirit, compareStats.spirit, !compareStats.empty, Color.SKY, ColorPalette.getNamedColor("faded-sky"), skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Defence", itemStats.defence, compareStats.defence, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createPercentRow("% Block", itemStats.block, compareStats.block, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createPercentRow("% Accuracy", itemStats.accuracy, compareStats.accuracy, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createPercentRow("% Crit", itemStats.crit, compareStats.crit, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createPercentRow("% vs Elites", itemStats.handBonus, compareStats.handBonus, !compareStats.empty, new Color(Color.PINK).add(Color.GREEN), Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createPercentRow("% Elite Resist", itemStats.shieldRating, compareStats.shieldRating, !compareStats.empty, new Color(Color.PINK).add(Color.GREEN), Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Health", itemStats.healthRestored, compareStats.healthRestored, !compareStats.empty, Color.GREEN, ColorPalette.getNamedColor("faded-green"), skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Mana", itemStats.manaRestored, compareStats.manaRestored, !compareStats.empty, Color.SKY, ColorPalette.getNamedColor("faded-sky"), skin), green, grey, red);
        sortIntoGroups(createComparisonRow("HP Regen", itemStats.hpRegen, compareStats.hpRegen, !compareStats.empty, Color.GREEN, ColorPalette.getNamedColor("faded-green"), skin), green, grey, red);
        sortIntoGroups(createComparisonRow("Mana Regen", itemStats.manaRegen, compareStats.manaRegen, !compareStats.empty, Color.SKY, ColorPalette.getNamedColor("faded-sky"), skin), green, grey, red);
        sortIntoGroups(createPercentRow("% Potions", itemStats.potionBonus, compareStats.potionBonus, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createPercentRow("% Leech", itemStats.leech, compareStats.leech, !compareStats.empty, Color.GREEN, ColorPalette.getNamedColor("faded-green"), skin), green, grey, red);
        sortIntoGroups(createPercentRow("% Thorns", itemStats.thorns, compareStats.thorns, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createPercentRow("% Money Find", itemStats.currencyFind, compareStats.currencyFind, !compareStats.empty, Color.GOLD, Color.GRAY, skin), green, grey, red);
        sortIntoGroups(createPercentRow("% Belly", itemStats.nourishmentBonus, compareStats.nourishmentBonus, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        // Capacity is cut to an int, so fractional parts are dropped before comparing; 2.9 against
        // 2.1 compares as 2 against 2 and shows no difference.
        sortIntoGroups(createComparisonRow("Capacity", (int) itemStats.capacity, (int) compareStats.capacity, !compareStats.empty, Color.WHITE, Color.GRAY, skin), green, grey, red);
        float expProtect = blueprint.getProperty(ItemBlueprintProperty.EXPERIENCE_PROTECTION, 0.0f);
        if (expProtect > 0.0f) {
            Label expLossLabel = new Label("-" + expProtect + "% exp loss", skin);
            expLossLabel.setColor(Color.GREEN);
            detailsTable.add(expLossLabel).left().row();
        }
        if (blueprint.getProperty(ItemBlueprintProperty.DESTROYED_ON_DEATH, false)) {
            Label pocketsLabel = new Label("Breaks on death", skin);
            pocketsLabel.setColor(new Color(Color.PINK).add(Color.GREEN));
            detailsTable.add(pocketsLabel).left().row();
        }
        // Printing order: neutral rows, then upgrades, then downgrades, each group keeping the
        // order in which the stats were tested above.
        for (ItemStatComparisonTable innerTable : grey) {
            detailsTable.add(innerTable).left().row();
        }
        for (ItemStatComparisonTable innerTable : green) {
            detailsTable.add(innerTable).left().row();
        }
        for (ItemStatComparisonTable innerTable : red) {
            detailsTable.add(innerTable).left().row();
        }
        // Resistances come straight from the item's property records and are not compared with the
        // other item.
        this.addResistanceRows();
        if (!item.isTradeable()) {
            Label pocketsLabel = new Label("Soulbound", skin);
            pocketsLabel.setColor(Color.VIOLET);
            detailsTable.add(pocketsLabel).left().row();
        }
        // The note is drawn wrapped and fills the width so long text stays inside the panel.
        String note = item.getProperty(ItemProperty.NOTE, "");
        if (!note.isEmpty()) {
            Label wrapLabel = new Label(note, skin);
            wrapLabel.setColor(Color.CORAL);
            wrapLabel.setWrap(true);
            detailsTable.add(wrapLabel).expandX().fillX().left().row();
        }
        float totalWeight;
        String message;
        // Transient items show "Currency" instead of a weight; stackable ones show weight times
        // count, for example weight 0.5 and count 20 gives "10 cap".
        if (item.isTransient()) {
            message = "Currency";
        } else {
            totalWeight = blueprint.isStackable() ? blueprint.getWeight() * item.getCount() : blueprint.getWeight();
            message = GameConfig.decimalFormat.format(totalWeight) + " cap";
        }
        this.weightLabel = new Label(message, skin);
        this.weightLabel.setColor(Color.LIGHT_GRAY);
        detailsTable.add(this.weightLabel).left();
        // Developers also see the item's instance id on its own row.
        if (game.getPlayerData().getAdminPrivileges() == AdminPrivileges.DEVELOPER) {
            detailsTable.row();
            Label idLabel = new Label("ID: " + item.getInstanceId(), skin);
            idLabel.setColor(Color.GRAY);
            detailsTable.add(idLabel).left();
        }
        // The coin row needs the flag, a positive value for one unit and a non-transient item; it
        // reuses the moneyTable filled by setMoney(1) at the start.
        if (this.showValue && this.getTotalValue(1) > 0 && !this.item.isTransient()) {
            detailsTable.row();
            detailsTable.add(moneyTable).center().padTop(10);
        }
        this.rebuildLayout();
    }

    /**
     * Relies on item being non-null, which holds because setItemAndCompare calls it only after the
     * null check; records that are not resistances are skipped.
     */
    protected void addResistanceRows() {
        for (TownRecord record : item.getProperties().getEntries()) {
            Table table = createBonusRow(record);
            if (table != null) {
                detailsTable.add(table).left().row();
            }
        }
    }

    /**
     * Clears the panel and re-adds the sub-tables without rebuilding their contents. With no item
     * only the empty message is centred; otherwise details fill the space and actions go
     * bottom-right when sideBySide is set, or on a new full-width row beneath when it is not.
     */
    protected void rebuildLayout() {
        this.clear();
        if (this.item == null) {
            this.add(detailsTable);
            return;
        }
        if (sideBySide) {
            this.add(detailsTable).fill().expand();
            if (actionsTable.hasChildren()) {
                this.add(actionsTable).bottom().padLeft(10);
            }
        } else {
            this.add(detailsTable).fill().expand();
            if (actionsTable.hasChildren()) {
                this.row();
                this.add(actionsTable).fillX().expandX().padTop(10);
            }
        }
    }

    /**
     * Updates the shared count label from the current item's stack size, showing 0 when no item is
     * set; does nothing before a count row exists or when counts are turned off.
     */
    public void updateCount() {
        if (countLabel == null) {
            return;
        }
        if (!showCount) {
            return;
        }
        if (item == null) {
            countLabel.setText(0);
        } else {
            countLabel.setText(String.valueOf(item.getCount()));
        }
    }
}
