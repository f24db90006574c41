/*
 * Builds a scene2d panel that describes one inventory item, or shows a placeholder text when there
 * is none. selectItem rebuilds the shared statsTable from the item's definition, its descriptor
 * and its modifiers. When a second item is passed, it also shows the signed difference of each
 * numeric stat. populateTable then lays out statsTable together with the buttonTable set through
 * setButtons, either side by side or stacked. evaluateCost fills costTable with gold, silver and
 * copper icons for the current item. Because statsTable, buttonTable and costTable are created
 * once and only cleared, they keep their identity across selections.
 */
package com.welnolia.mirage.client.screen.widget.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welnolia.mirage.client.GameController;
import com.welnolia.mirage.client.dto.item.ArmourDefinitionDTO;
import com.welnolia.mirage.client.dto.item.FoodDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemDTO;
import com.welnolia.mirage.client.dto.item.ItemDefinitionDTO;
import com.welnolia.mirage.client.dto.item.ItemModifierDTO;
import com.welnolia.mirage.client.dto.item.WeaponDefinitionDTO;
import com.welnolia.mirage.client.game.component.poolable.sendable.StatsComponent;
import com.welnolia.mirage.client.screen.widget.item.descriptor.ItemDescriptor;
import com.welnolia.mirage.client.screen.widget.item.descriptor.ItemDescriptorFactory;
import com.welnolia.mirage.client.type.ArmourClassification;
import com.welnolia.mirage.client.type.ElementalType;
import com.welnolia.mirage.client.type.EquipmentSlotType;
import com.welnolia.mirage.client.type.Vocation;
import com.welnolia.mirage.client.type.WeaponType;

import java.text.DecimalFormat;

public class ItemSummaryTable extends Table {

    /**
     * Supplies the player's vocation, the player's stats component and the icon regions used for
     * element, gold, silver and copper images.
     */
    protected GameController gameController;

    /**
     * Created once in the constructor and cleared, never replaced, so the costTable already placed
     * inside statsTable can be refilled in place by a later evaluateCost call.
     */
    protected Table statsTable, buttonTable, costTable;
    /**
     * Item currently shown; null means the placeholder text is displayed and getCost returns 0.
     */
    protected ItemDTO itemDTO;

    /**
     * Text shown in light grey when no item is selected.
     */
    private String noItemText;
    /**
     * Chooses whether populateTable puts the buttons to the right of the stats (true) or below
     * them (false).
     */
    private boolean horizontal;
    /**
     * Read only inside selectItem, so changing it has no effect until the next selectItem or
     * refresh.
     */
    private boolean showValue;

    /**
     * Pattern "##" prints no decimals and rounds half-even, so 12.5 becomes "12" and 13.5 becomes
     * "14"; negative values keep their minus sign.
     */
    private DecimalFormat percentageFormat;
    /**
     * Pattern "##.##" prints at most two decimals and drops trailing zeros, so 3.50 becomes "3.5"
     * and 2.0 becomes "2".
     */
    private DecimalFormat capacityFormat;

    /**
     * Null until an item has been shown; selecting no item leaves the previous label reference in
     * place.
     */
    private Label capLabel;

    public ItemSummaryTable(Skin skin, String noItemText, GameController gameController, boolean horizontal) {
        super(skin);

        this.noItemText = noItemText;
        this.gameController = gameController;
        this.horizontal = horizontal;

        // Pads the panel by 10 on all sides and uses the skin drawable named "translucent-pane" as
        // its background.
        pad(10);
        setBackground("translucent-pane");

        statsTable = new Table();
        buttonTable = new Table();
        costTable = new Table();
        itemDTO = null;
        // The formats are built once and shared by every stat row, so changing a pattern here
        // changes how every row of that kind is shown.
        percentageFormat = new DecimalFormat("##");
        capacityFormat = new DecimalFormat("##.##");
        showValue = true;

        // Registers these names in libGDX's global Colors map; the stamina, spirit, health and
        // mana rows later look them up by name as their faded colours.
        Colors.put("FADED_GREEN", Color.valueOf("#00ad00"));
        Colors.put("FADED_SKY", Color.valueOf("#45859f"));
    }

    /**
     * Replaces any previous buttons, but the panel layout is not rebuilt here, so the buttons
     * appear only on the next populateTable (via selectItem, refresh or setHorizontal).
     */
    public void setButtons(Actor... buttons) {
        buttonTable.clear();

        // Puts each button on its own row, 50 high and filling the width; every button after the
        // first gets 10 of top padding, so three buttons form a column with two gaps.
        for (int i = 0; i < buttons.length; i++) {
            if (i != 0) {
                buttonTable.row();
                buttonTable.add(buttons[i])
                        .height(50)
                        .fillX().expandX()
                        .padTop(10);
            } else {
                buttonTable.add(buttons[i])
                        .height(50)
                        .fillX().expandX();
            }
        }
    }

    /**
     * Rebuilds the panel for the current item, always without a comparison item.
     */
    public void refresh() {
        selectItem(itemDTO, null);
    }

    /**
     * Wipes and rebuilds every row of statsTable for the given item, then calls populateTable. A
     * non-null comparison item adds a signed difference beside each numeric stat. Any comparison
     * is dropped when the player's vocation does not match the weapon or armour.
     */
    public void selectItem(ItemDTO itemDTO, ItemDTO comparisonItemDTO) {
        // The field must be set before evaluateCost and getCost run below, since both read it to
        // price the newly selected item.
        this.itemDTO = itemDTO;
        clear();

        Skin skin = getSkin();
        statsTable.clear();

        // Prices a single stack ahead of time, because costTable is inserted into statsTable near
        // the end of the rebuild.
        evaluateCost(1);

        if (itemDTO == null) {
            Label capLbl = new Label(noItemText, skin);
            capLbl.setColor(Color.LIGHT_GRAY);
            statsTable.add(capLbl).center().expandX();

            populateTable();
        } else {
            ItemDefinitionDTO itemDefinition = itemDTO.getItemDefinitionDTO();

            Label itemNameLbl = new Label(itemDefinition.getName(), skin);

            itemNameLbl.setColor(Color.YELLOW);
            statsTable.add(itemNameLbl).left().fillX().expandX();
            statsTable.row();

            // Both descriptors are taken from the factory, the comparison one even when
            // comparisonItemDTO is null; the stat rows below only read their fields.
            ItemDescriptor itemDescriptor = ItemDescriptorFactory.getItemDescriptor(itemDTO);
            ItemDescriptor comparisonItemDescriptor = ItemDescriptorFactory.getItemDescriptor(comparisonItemDTO);

            // Adds the type-specific rows (weapon or armour type, requirements, food nourishment,
            // potion) and recolours the name, which otherwise stays yellow.
            switch (itemDefinition.getItemType()) {
                case WEAPON:
                    // Stays null unless the compared item is also a weapon; the vocation check
                    // below uses it only in that case.
                    WeaponDefinitionDTO comparisonWeaponDefinitionDTO = null;
                    if (comparisonItemDTO != null && comparisonItemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                        comparisonWeaponDefinitionDTO = (WeaponDefinitionDTO) comparisonItemDTO.getItemDefinitionDTO();
                    }

                    if (itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO) {
                        WeaponDefinitionDTO weaponDefinitionDTO = (WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO();
                        Label weaponTypeLabel = new Label(weaponDefinitionDTO.getWeaponType().getLabel(), skin);

                        // Elite weapons are shown in gold with an "Elite" prefix, unless the
                        // vocation check below turns the label red.
                        if (itemDTO.isElite()) {
                            weaponTypeLabel.setColor(Color.GOLD);
                            weaponTypeLabel.setText("Elite " + weaponDefinitionDTO.getWeaponType().getLabel());
                        }

                        // Marks the weapon red and drops the comparison if either this weapon or
                        // the compared weapon belongs to a vocation other than the player's. The
                        // comparison descriptor then becomes the one the factory returns for null,
                        // the same as when no item is compared.
                        if (gameController.getVocation() != weaponDefinitionDTO.getWeaponType().getVocation() || (comparisonWeaponDefinitionDTO != null && gameController.getVocation() != comparisonWeaponDefinitionDTO.getWeaponType().getVocation())) {
                            weaponTypeLabel.setColor(Color.RED);
                            comparisonItemDescriptor = ItemDescriptorFactory.getItemDescriptor(null);
                        }

                        // Loops over every modifier without stopping, so the last damage-type
                        // modifier decides the element icon.
                        Image image = null;

                        for (ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
                            switch (itemModifierDTO.getModifierType()) {
                                case PHYSICAL_DAMAGE:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.PHYSICAL));
                                    break;
                                case FIRE_DAMAGE:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.FIRE));
                                    break;
                                case ENERGY_DAMAGE:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.ENERGY));
                                    break;
                                case POISON_DAMAGE:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.POISON));
                                    break;
                                case ICE_DAMAGE:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.ICE));
                                    break;
                                case DEATH_DAMAGE:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.DEATH));
                                    break;
                                case HOLY_DAMAGE:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.HOLY));
                                    break;
                                case MANA_DAMAGE:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.MANA));
                                    break;
                            }
                        }

                        // With no damage modifier, the icon falls back to the weapon type:
                        // physical for melee and ranged weapons, mana for staves. Any other weapon
                        // type gets no icon and only the label is shown.
                        if (image == null) {
                            switch (weaponDefinitionDTO.getWeaponType()) {
                                case SWORD:
                                case MACE:
                                case AXE:
                                case BOW:
                                case CROSSBOW:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.PHYSICAL));
                                    break;
                                case STAFF:
                                    image = new Image(gameController.getAssetController().getElementIcon(ElementalType.MANA));
                                    break;
                            }
                        }

                        Table weaponLabelTable = new Table();

                        if (image != null) {
                            weaponLabelTable.add(image).size(16).padRight(5);
                        }

                        weaponLabelTable.add(weaponTypeLabel).left();
                        statsTable.add(weaponLabelTable).left();
                        statsTable.row();

                        // Shown only when the weapon uses mana; a value of 5 is printed as "-5
                        // mana per use".
                        if (weaponDefinitionDTO.getManaUsedPerShot() != 0) {
                            Label manaPerShotLabel = new Label("-" + weaponDefinitionDTO.getManaUsedPerShot() + " mana per use", skin);
                            manaPerShotLabel.setColor(Color.SKY);
                            statsTable.add(manaPerShotLabel).left();
                            statsTable.row();
                        }

                        // Reads the local player's stats so each skill requirement can be turned
                        // red when it is not met.
                        StatsComponent statsComp = gameController.getComponentRetriever().STATS.get(gameController.getIngameEngine().getPlayerEntity());

                        // The label is created empty and its text is filled in by the branches
                        // below; it is only added to the table when the requirement is positive.
                        Label skillRequirementLabel = new Label("", skin);
                        skillRequirementLabel.setColor(Color.LIGHT_GRAY);

                        int skillRequirement = weaponDefinitionDTO.getSkillRequirement();
                        // Elite items need 5 more: a base requirement of 20 becomes 25. A
                        // requirement of 0 adds no row and gets no bonus.
                        if (skillRequirement > 0) {
                            if (itemDTO.isElite()) {
                                skillRequirement += 5;
                            }

                            statsTable.add(skillRequirementLabel).left();
                            statsTable.row();
                        }

                        // Only right-hand weapons colour the name by vocation and get an extra row
                        // for their handedness. Shields, spellbooks and ammunition only set the
                        // requirement text against defence, magic or distance.
                        if (weaponDefinitionDTO.getEquipmentSlotType() == EquipmentSlotType.RIGHT_HAND) {
                            switch (weaponDefinitionDTO.getWeaponType()) {
                                case SWORD:
                                case MACE:
                                case AXE:
                                    itemNameLbl.setColor(Vocation.KNIGHT.color);

                                    skillRequirementLabel.setText("Req. " + skillRequirement + " Melee");

                                    // Turns red when the player's melee is below the requirement,
                                    // e.g. melee 22 against a requirement of 25.
                                    if (statsComp.melee < skillRequirement) {
                                        skillRequirementLabel.setColor(Color.RED);
                                    }
                                    break;
                                case BOW:
                                case CROSSBOW:
                                    itemNameLbl.setColor(Vocation.RANGER.color);

                                    skillRequirementLabel.setText("Req. " + skillRequirement + " Distance");

                                    if (statsComp.distance < skillRequirement) {
                                        skillRequirementLabel.setColor(Color.RED);
                                    }
                                    break;
                                case STAFF:
                                    itemNameLbl.setColor(Vocation.MAGE.color);

                                    skillRequirementLabel.setText("Req. " + skillRequirement + " Magic");

                                    if (statsComp.magic < skillRequirement) {
                                        skillRequirementLabel.setColor(Color.RED);
                                    }
                                    break;
                            }

                            statsTable.add(new Label(weaponDefinitionDTO.getWeaponHanded().getLabel(), skin)).left();
                            statsTable.row();
                        } else if (weaponDefinitionDTO.getWeaponType() == WeaponType.SHIELD) {
                            itemNameLbl.setColor(Vocation.KNIGHT.color);

                            skillRequirementLabel.setText("Req. " + skillRequirement + " Defence");

                            if (statsComp.defence < skillRequirement) {
                                skillRequirementLabel.setColor(Color.RED);
                            }
                        } else if (weaponDefinitionDTO.getWeaponType() == WeaponType.SPELLBOOK) {
                            itemNameLbl.setColor(Vocation.MAGE.color);

                            skillRequirementLabel.setText("Req. " + skillRequirement + " Magic");

                            if (statsComp.magic < skillRequirement) {
                                skillRequirementLabel.setColor(Color.RED);
                            }
                        } else if (weaponDefinitionDTO.getWeaponType() == WeaponType.AMMUNITION) {
                            itemNameLbl.setColor(Vocation.RANGER.color);

                            skillRequirementLabel.setText("Req. " + skillRequirement + " Distance");

                            if (statsComp.distance < skillRequirement) {
                                skillRequirementLabel.setColor(Color.RED);
                            }
                        }
                    }
                    break;
                case ARMOUR:
                    // The instanceof check means an armour-typed item with some other definition
                    // class adds no type-specific rows.
                    if (itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO) {
                        ArmourDefinitionDTO armourDefinitionDTO = (ArmourDefinitionDTO) itemDTO.getItemDefinitionDTO();
                        ArmourClassification armourClassification = armourDefinitionDTO.getArmourClassification();
                        Label armourLabel = new Label(armourDefinitionDTO.getArmourType().getLabel(), skin);

                        // Prefixes the classification label, giving e.g. the classification label
                        // followed by the armour type label; NONE keeps the armour type label
                        // alone.
                        if (armourClassification != ArmourClassification.NONE) {
                            armourLabel.setText(armourClassification.getLabel() + " " + armourLabel.getText());
                        }

                        // Applied after the classification prefix, so "Elite" always comes first
                        // in the text.
                        if (itemDTO.isElite()) {
                            armourLabel.setColor(Color.GOLD);
                            armourLabel.setText("Elite " + armourLabel.getText());
                        }

                        // Armour with classification NONE is never marked red; any other
                        // classification must match the player's vocation, or the comparison is
                        // dropped.
                        if (armourClassification != ArmourClassification.NONE && armourClassification.getVocation() != gameController.getVocation()) {
                            armourLabel.setColor(Color.RED);
                            comparisonItemDescriptor = ItemDescriptorFactory.getItemDescriptor(null);
                        }

                        statsTable.add(armourLabel).left();
                        statsTable.row();

                        StatsComponent statsComp = gameController.getComponentRetriever().STATS.get(gameController.getIngameEngine().getPlayerEntity());

                        Label skillRequirementLabel = new Label("", skin);
                        skillRequirementLabel.setColor(Color.LIGHT_GRAY);

                        // Armour checks the player's level instead of a skill; elite armour again
                        // adds 5, so level 10 becomes "Req. level 15".
                        int skillRequirement = armourDefinitionDTO.getLevelRequirement();
                        if (skillRequirement > 0) {
                            if (itemDTO.isElite()) {
                                skillRequirement += 5;
                            }

                            skillRequirementLabel.setText("Req. level " + skillRequirement);

                            if (statsComp.level < skillRequirement) {
                                skillRequirementLabel.setColor(Color.RED);
                            }

                            statsTable.add(skillRequirementLabel).left();
                            statsTable.row();
                        }

                        // Colours the name by the vocation matching the classification; NONE
                        // leaves it yellow.
                        switch (armourDefinitionDTO.getArmourClassification()) {
                            case MEDIUM:
                                itemNameLbl.setColor(Vocation.RANGER.color);
                                break;
                            case LIGHT:
                                itemNameLbl.setColor(Vocation.MAGE.color);
                                break;
                            case HEAVY:
                                itemNameLbl.setColor(Vocation.KNIGHT.color);
                                break;
                        }
                    }
                    break;
                case FOOD:
                    itemNameLbl.setColor(Color.GREEN);
                    statsTable.add(new Label("Food", skin)).left();
                    statsTable.row();

                    // Nourishment is read from the definition after casting it to
                    // FoodDefinitionDTO.
                    Label statLbl = new Label(("" + ((FoodDefinitionDTO) itemDefinition).getNourishment()) + " Nourishment", skin);
                    statsTable.add(statLbl).left();
                    statsTable.row();
                    break;
                case POTION:
                    itemNameLbl.setColor(Color.GREEN);
                    statsTable.add(new Label("Potion", skin)).left();
                    statsTable.row();
                    break;
            }

            // Each stat gets at most one row, and a null result adds nothing. Comparison is on
            // only when the comparison descriptor is not flagged as a null descriptor, which is
            // how a vocation mismatch above hides the differences.
            Table attackTable = createIntStatTable("Attack", itemDescriptor.attack, comparisonItemDescriptor.attack, !comparisonItemDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin);
            if (attackTable != null) {
                statsTable.add(attackTable).left().row();
            }

            Table armourTable = createIntStatTable("Armour", itemDescriptor.armour, comparisonItemDescriptor.armour, !comparisonItemDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin);
            if (armourTable != null) {
                statsTable.add(armourTable).left().row();
            }

            Table meleeTable = createIntStatTable("Melee", itemDescriptor.melee, comparisonItemDescriptor.melee, !comparisonItemDescriptor.nullDescriptor, Vocation.KNIGHT.color, Vocation.KNIGHT.darkColor, skin);
            if (meleeTable != null) {
                statsTable.add(meleeTable).left().row();
            }

            Table distanceTable = createIntStatTable("Distance", itemDescriptor.distance, comparisonItemDescriptor.distance, !comparisonItemDescriptor.nullDescriptor, Vocation.RANGER.color, Vocation.RANGER.darkColor, skin);
            if (distanceTable != null) {
                statsTable.add(distanceTable).left().row();
            }

            Table magicTable = createIntStatTable("Magic", itemDescriptor.magic, comparisonItemDescriptor.magic, !comparisonItemDescriptor.nullDescriptor, Vocation.MAGE.color, Vocation.MAGE.darkColor, skin);
            if (magicTable != null) {
                statsTable.add(magicTable).left().row();
            }

            // Stamina, spirit, health and mana use the faded colours registered in the constructor
            // for values that compare worse.
            Table staminaTable = createIntStatTable("Stamina", itemDescriptor.stamina, comparisonItemDescriptor.stamina, !comparisonItemDescriptor.nullDescriptor, Color.GREEN, Colors.get("FADED_GREEN"), skin);
            if (staminaTable != null) {
                statsTable.add(staminaTable).left().row();
            }

            Table spiritTable = createIntStatTable("Spirit", itemDescriptor.spirit, comparisonItemDescriptor.spirit, !comparisonItemDescriptor.nullDescriptor, Color.SKY, Colors.get("FADED_SKY"), skin);
            if (spiritTable != null) {
                statsTable.add(spiritTable).left().row();
            }

            Table defenceTable = createIntStatTable("Defence", itemDescriptor.defence, comparisonItemDescriptor.defence, !comparisonItemDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin);
            if (defenceTable != null) {
                statsTable.add(defenceTable).left().row();
            }

            // The label strings start with "%" because the value text is put directly before them,
            // giving e.g. "12% Block".
            Table blockTable = createPercentageStatTable("% Block",itemDescriptor.block, comparisonItemDescriptor.block, !comparisonItemDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin);
            if (blockTable != null) {
                statsTable.add(blockTable).left().row();
            }

            Table accuracyTable = createPercentageStatTable("% Accuracy",itemDescriptor.accuracy, comparisonItemDescriptor.accuracy, !comparisonItemDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin);
            if (accuracyTable != null) {
                statsTable.add(accuracyTable).left().row();
            }

            Table critTable = createPercentageStatTable("% Crit",itemDescriptor.crit, comparisonItemDescriptor.crit, !comparisonItemDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin);
            if (critTable != null) {
                statsTable.add(critTable).left().row();
            }

            // Elite stats use gold as their main colour but grey as their faded colour.
            Table eliteDamageTable = createPercentageStatTable("% vs Elites",itemDescriptor.eliteDamage, comparisonItemDescriptor.eliteDamage, !comparisonItemDescriptor.nullDescriptor, Color.GOLD, Color.GRAY, skin);
            if (eliteDamageTable != null) {
                statsTable.add(eliteDamageTable).left().row();
            }

            Table eliteResistTable = createPercentageStatTable("% Elite Resist",itemDescriptor.eliteResist, comparisonItemDescriptor.eliteResist, !comparisonItemDescriptor.nullDescriptor, Color.GOLD, Color.GRAY, skin);
            if (eliteResistTable != null) {
                statsTable.add(eliteResistTable).left().row();
            }

            Table healthTable = createIntStatTable("Health", itemDescriptor.health, comparisonItemDescriptor.health, !comparisonItemDescriptor.nullDescriptor, Color.GREEN, Colors.get("FADED_GREEN"), skin);
            if (healthTable != null) {
                statsTable.add(healthTable).left().row();
            }

            Table manaTable = createIntStatTable("Mana", itemDescriptor.mana, comparisonItemDescriptor.mana, !comparisonItemDescriptor.nullDescriptor, Color.SKY, Colors.get("FADED_SKY"), skin);
            if (manaTable != null) {
                statsTable.add(manaTable).left().row();
            }

            // Runs after the fixed stat rows, so resistance rows always follow them, in the order
            // the modifiers are listed.
            generateItemModifiers();

            if (itemDTO.isSoulbound()) {
                Label soulboundLabel = new Label("Soulbound", skin);
                soulboundLabel.setColor(Color.VIOLET);
                statsTable.add(soulboundLabel).left().row();
            }

            // Stackable items weigh weight times stacks: 0.25 × 12 stacks gives 3, printed as "3
            // cap" by capacityFormat.
            float f = itemDefinition.isStackable() ?
                    itemDefinition.getWeight() * itemDTO.getStacks() :
                    itemDefinition.getWeight();

            capLabel = new Label(capacityFormat.format(f) + " cap", skin);
            capLabel.setColor(Color.LIGHT_GRAY);

            statsTable.add(capLabel).left();

            // The cost row is shown only when values are enabled and one stack sells for more than
            // 0; it is the costTable filled by evaluateCost(1) above.
            if (showValue && getCost(1) > 0) {
                statsTable.row();
                statsTable.add(costTable).center().padTop(10);
            }

            populateTable();
        }
    }

    /**
     * Adds one row per resistance modifier. Protected, so subclasses can add more modifier rows
     * through generateResistanceTableModifier.
     */
    protected void generateItemModifiers() {
        for (ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs()) {
            Table resistanceTableModifier = generateResistanceTableModifier(itemModifierDTO);

            if (resistanceTableModifier != null) {
                statsTable.add(resistanceTableModifier).left().row();
            }
        }
    }

    /**
     * Maps each resistance modifier type to its element; any other modifier type, including the
     * damage types used for weapon icons, returns null and adds no row.
     */
    protected Table generateResistanceTableModifier(ItemModifierDTO itemModifierDTO) {
        Skin skin = getSkin();
        Table table;
        switch (itemModifierDTO.getModifierType()) {
            case PHYSICAL_RESISTANCE:
                table = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.PHYSICAL, skin);
                break;
            case FIRE_RESISTANCE:
                table = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.FIRE, skin);
                break;
            case ENERGY_RESISTANCE:
                table = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.ENERGY, skin);
                break;
            case POISON_RESISTANCE:
                table = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.POISON, skin);
                break;
            case ICE_RESISTANCE:
                table = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.ICE, skin);
                break;
            case DEATH_RESISTANCE:
                table = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.DEATH, skin);
                break;
            case HOLY_RESISTANCE:
                table = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.HOLY, skin);
                break;
            case MANA_RESISTANCE:
                table = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.MANA, skin);
                break;
            default:
                table = null;
        }

        return table;
    }

    /**
     * Returns null when no row should be shown: the stat is 0 and either comparison is off or the
     * compared stat is also 0. Example: 10 against 7 shows "10 Attack (+3)" with a green
     * difference. 5 against 8 shows the main text in the faded colour with a red "(-3)".
     */
    private Table createIntStatTable(String label, int itemStat, int comparisonItemStat, boolean performComparison, Color mainColor, Color fadedColor, Skin skin) {
        Table table = null;

        // A non-zero stat always gets a row; the difference label is added only when comparing and
        // the values differ.
        if (itemStat != 0) {
            table = new Table();

            Label staminaLbl = new Label(itemStat + " " + label, skin);
            staminaLbl.setColor(mainColor);
            table.add(staminaLbl);

            if (performComparison) {
                int difference = itemStat - comparisonItemStat;

                if (difference != 0) {
                    if (difference > 0) {
                        Label differenceLabel = new Label("(+" + difference + ")", skin);
                        differenceLabel.setColor(Color.GREEN);
                        table.add(differenceLabel).padLeft(5);
                    } else {
                        staminaLbl.setColor(fadedColor);
                        Label differenceLabel = new Label("(" + difference + ")", skin);
                        differenceLabel.setColor(Color.RED);
                        table.add(differenceLabel).padLeft(5);
                    }
                }
            }
        } else if (performComparison) {
            int difference = itemStat - comparisonItemStat;

            if (difference != 0) {
                Label statLbl = new Label(itemStat + " " + label, skin);
                statLbl.setColor(fadedColor);

                Label differenceLabel;
                if (difference > 0) {
                    differenceLabel = new Label("(+" + difference + ")", skin);
                    differenceLabel.setColor(Color.GREEN);
                } else {
                    differenceLabel = new Label("(" + difference + ")", skin);
                    differenceLabel.setColor(Color.RED);
                }

                table = new Table();
                table.add(statLbl);
                table.add(differenceLabel).padLeft(5);
            }
        }

        return table;
    }

    /**
     * Works like createIntStatTable on float values, printed through percentageFormat without
     * decimals. For example 12 against 10 gives "12% Block (+2%)" in green, and 10 against 12
     * gives a faded main text with "(-2%)" in red.
     */
    private Table createPercentageStatTable(String label, float itemStat, float comparisonItemStat, boolean performComparison, Color mainColor, Color fadedColor, Skin skin) {
        Table table;

        // The exact float comparison means any tiny non-zero value still gets a row, even if it
        // prints as "0".
        if (itemStat != 0) {
            table = new Table();

            Label staminaLbl = new Label(percentageFormat.format(itemStat) + label, skin);
            staminaLbl.setColor(mainColor);
            table.add(staminaLbl);

            if (performComparison) {
                float difference = itemStat - comparisonItemStat;

                if (difference != 0) {
                    if (difference > 0) {
                        Label differenceLabel = new Label("(+" + percentageFormat.format(difference) + "%)", skin);
                        differenceLabel.setColor(Color.GREEN);
                        table.add(differenceLabel).padLeft(5);
                    } else {
                        staminaLbl.setColor(fadedColor);
                        Label differenceLabel = new Label("(" + percentageFormat.format(difference) + "%)", skin);
                        differenceLabel.setColor(Color.RED);
                        table.add(differenceLabel).padLeft(5);
                    }
                }
            }
        } else if (performComparison) {
            // This branch covers a stat only the compared item has: the item's 0 is shown faded,
            // with a green or red bracketed label beside it.
            float difference = itemStat - comparisonItemStat;

            if (difference == 0) {
                table = null;  // No differences, return null
            } else {
                Label statLbl = new Label(percentageFormat.format(itemStat) + label, skin);
                statLbl.setColor(fadedColor);

                Label differenceLabel;
                if (difference > 0) {
                    differenceLabel = new Label("(+" + percentageFormat.format(comparisonItemStat) + "%)", skin);
                    differenceLabel.setColor(Color.GREEN);
                } else {
                    differenceLabel = new Label("(-" + percentageFormat.format(comparisonItemStat) + "%)", skin);
                    differenceLabel.setColor(Color.RED);
                }

                table = new Table();
                table.add(statLbl);
                table.add(differenceLabel).padLeft(5);
            }
        } else {
            table = null;  // No item stat and no comparison, return null
        }

        return table;
    }

    /**
     * Builds an element icon, 16 in size, followed by the rounded percentage; -10 gives "-10%
     * Resist" in red, positive values are green, and 0 keeps the skin's default colour.
     */
    private Table createItemModifierResistanceTable(float value, ElementalType elementalType, Skin skin) {
        Image image = new Image(gameController.getAssetController().getElementIcon(elementalType));
        Label resistanceLabel = new Label(percentageFormat.format(value) + "% Resist", skin);

        if (Double.valueOf(value) > 0) {
            resistanceLabel.setColor(Color.GREEN);
        } else if (Double.valueOf(value) < 0) {
            resistanceLabel.setColor(Color.RED);
        }

        Table groupTable = new Table();
        groupTable.add(image).size(16).padRight(5);
        groupTable.add(resistanceLabel);

        return groupTable;
    }

    /**
     * Clears this table's own cells first, so repeated calls do not stack duplicate children. It
     * only arranges statsTable and buttonTable, whose contents must already be built.
     */
    protected void populateTable() {
        clear();

        // With no item, only the placeholder stats are added, so buttons are hidden even if some
        // were set.
        if (itemDTO == null) {
            add(statsTable);
        } else if (horizontal) {
            add(statsTable).fill().expand();

            // Horizontal layout puts the buttons to the right, fixed at 180 wide and aligned to
            // the bottom, and only when at least one button exists.
            if (buttonTable.hasChildren()) {
                add(buttonTable).bottom()
                        .width(180)
                        .padLeft(10);
            }
        } else {
            add(statsTable).fill().expand();

            // Vertical layout puts the buttons on a new row below the stats, filling the width
            // with 10 of padding above.
            if (buttonTable.hasChildren()) {
                row();
                add(buttonTable)
                        .fillX().expandX()
                        .padTop(10);
            }
        }
    }

    /**
     * Only re-lays out the existing tables; the stat rows are not rebuilt.
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        populateTable();
    }

    public ItemDTO getItemDTO() {
        return itemDTO;
    }

    public Label getCapLabel() {
        return capLabel;
    }

    /**
     * Refills the costTable in place, so if that table is already shown in statsTable, the shown
     * price updates without rebuilding the stats. A cost of 0 or no item leaves it empty.
     */
    public void evaluateCost(int numberOfStacks) {
        costTable.clear();

        if (itemDTO != null) {
            Skin skin = getSkin();

            long currency = getCost(numberOfStacks);

            // Cost is in copper: 100 copper per silver, 100 silver per gold
            if (currency != 0L) {
                // Splits the total into coins: 12345 gives 1 gold, then the remainder 2345 gives
                // 23 silver, then 45 copper. Any coin with a zero count is left out, so 10045
                // shows only gold and copper.
                long amountOfGold = currency / 10000;
                if (amountOfGold != 0) {
                    Image goldImage = new Image(gameController.getAssetController().findRegion("gold"));
                    Label goldLabel = new Label(String.valueOf(amountOfGold), skin);
                    goldLabel.setColor(Colors.get("gold"));

                    costTable.add(goldImage).size(20).padRight(5);
                    costTable.add(goldLabel).padRight(10);
                }

                long remainder = currency % 10000;

                long amountOfSilver = remainder / 100;
                if (amountOfSilver != 0) {
                    Image silverImage = new Image(gameController.getAssetController().findRegion("silver"));
                    Label silverLabel = new Label(String.valueOf(amountOfSilver), skin);
                    silverLabel.setColor(Colors.get("silver"));

                    costTable.add(silverImage).size(20).padRight(5);
                    costTable.add(silverLabel).padRight(10);
                }

                remainder %= 100;

                long amountOfCopper = remainder;
                if (amountOfCopper != 0) {
                    Image copperImage = new Image(gameController.getAssetController().findRegion("copper"));
                    Label copperLabel = new Label(String.valueOf(amountOfCopper), skin);
                    copperLabel.setColor(Colors.get("copper"));

                    costTable.add(copperImage).size(20).padRight(5);
                    costTable.add(copperLabel);
                }
            }
        }
    }

    /**
     * The definition's sell value times the stack count, e.g. 150 × 4 = 600; with no item it
     * returns 0, which also hides the cost row in selectItem.
     */
    public long getCost(int numberOfStacks) {
        return itemDTO == null ? 0L : itemDTO.getItemDefinitionDTO().getSellValue() * numberOfStacks;
    }

    /**
     * Takes effect only at the next selectItem or refresh, since the cost row is added while the
     * stats are rebuilt.
     */
    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
    }
}
