/*
 * Builds a libGDX scene2d panel that describes one inventory item. The panel shows the item's
 * name, a type line, requirements checked against the player's current stats, stat rows,
 * resistances, a soulbound flag, carried weight and sell price, plus optional action buttons.
 * selectItem rebuilds statsTable and costTable from the item and an optional item to compare
 * against, then populateTable places statsTable and buttonTable side by side or stacked, following
 * the horizontal flag. Each stat row comes from createIntStatTable or createPercentageStatTable,
 * which tag it as upgrade, downgrade or neither so trackItemStatTable can group the rows.
 * selectItem needs a player entity in the ingame engine; without one it leaves the panel empty.
 */
package uk.co.solrotix.mirage.client.ui.component.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.item.descriptor.ItemDescriptor;
import uk.co.solrotix.mirage.client.ui.component.item.descriptor.ItemDescriptorFactory;
import uk.co.solrotix.mirage.shared.component.StatsComponent;
import uk.co.solrotix.mirage.shared.network.dto.domain.ArmourDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ConsumableDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.FoodDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemModifierDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.RuneDefinitionDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.WeaponDefinitionDTO;
import uk.co.solrotix.mirage.shared.statics.ArmourClassification;
import uk.co.solrotix.mirage.shared.statics.ConsumableEffect;
import uk.co.solrotix.mirage.shared.statics.ElementalType;
import uk.co.solrotix.mirage.shared.statics.EquipmentSlot;
import uk.co.solrotix.mirage.shared.statics.Vocation;
import uk.co.solrotix.mirage.shared.statics.WeaponType;

/**
 * Subclasses can override the protected generateItemModifiers, generateResistanceTableModifier and
 * populateTable, which work on the protected statsTable, buttonTable and itemDTO.
 */
@Slf4j
public class ItemSummaryTable extends Table
{
	/**
	 * Supplies the player entity, player data, stat component lookup and icon assets that every
	 * rebuild reads.
	 */
	protected MirageGame mirageGame;

	/**
	 * Inner table holding every row of the summary; selectItem clears and refills it, and
	 * populateTable re-attaches it to this table.
	 */
	protected Table statsTable;

	/**
	 * Filled only by setButtons, so its actors survive selectItem calls.
	 */
	protected Table buttonTable;

	/**
	 * Holds the coin icons and amounts written by evaluateCost; it is only attached when showValue
	 * is set and the one-unit cost is positive.
	 */
	protected Table costTable;

	/**
	 * Current item, or null to show noItemText; selectItem assigns it before the player check, so
	 * a later refresh can rebuild it.
	 */
	@Getter
	protected ItemDTO itemDTO;

	/**
	 * True puts the buttons to the right of the stats; false puts them underneath.
	 */
	private boolean horizontal;

	/**
	 * Prints at most two decimal places, e.g. 12.5 gives "12.5" and 3.0 gives "3".
	 */
	private DecimalFormat percentageFormat;

	/**
	 * Same pattern, used for the weight line.
	 */
	private DecimalFormat capacityFormat;

	/**
	 * Recreated on every selectItem, so a reference fetched earlier points at the label from the
	 * previous build.
	 */
	@Getter
	private Label capLabel;

	/**
	 * When false the cost row is left out even if the item has a sell value, though evaluateCost
	 * still fills costTable.
	 */
	@Setter
	private boolean showValue;

	/**
	 * Shown in light gray when itemDTO is null; changing it takes effect on the next selectItem or
	 * refresh, because the setter does not rebuild.
	 */
	@Setter
	private String noItemText;

	/**
	 * The skin must contain the "translucent-pane" drawable, because setBackground looks it up by
	 * name. No content is built here; selectItem or refresh has to run first.
	 */
	public ItemSummaryTable(final Skin skin, String noItemText, MirageGame mirageGame, boolean horizontal)
	{
		super(skin);
		this.noItemText = noItemText;
		this.mirageGame = mirageGame;
		this.horizontal = horizontal;
		pad(10f);
		setBackground("translucent-pane");
		statsTable = new Table();
		buttonTable = new Table();
		costTable = new Table();
		itemDTO = null;
		percentageFormat = new DecimalFormat("##.##");
		capacityFormat = new DecimalFormat("##.##");
		showValue = true;
		// Registers the faded stat colors in libGDX's global Colors map for later Colors.get
		// lookups; each new instance puts the same values again.
		Colors.put("FADED_GREEN", Color.valueOf("#00ad00"));
		Colors.put("FADED_SKY", Color.valueOf("#45859f"));
	}

	/**
	 * Stacks the actors as full-width rows 50 high, with a 10 pixel gap above every row after the
	 * first. It does not re-run the layout, and populateTable only attaches buttonTable if it had
	 * children at that moment. Buttons added to an empty set therefore appear after the next
	 * selectItem, refresh or setHorizontal.
	 */
	public void setButtons(final Actor... actors)
	{
		buttonTable.clear();
		for (int i = 0; i < actors.length; i++)
		{
			if (i != 0)
			{
				buttonTable.row();
				buttonTable.add(actors[i]).height(50f).fillX().expandX().padTop(10f);
			}
			else
			{
				buttonTable.add(actors[i]).height(50f).fillX().expandX();
			}
		}
	}

	/**
	 * Rebuilds the current item with no comparison item, so any upgrade or downgrade deltas
	 * disappear.
	 */
	public void refresh()
	{
		selectItem(itemDTO, null);
	}

	/**
	 * Rebuilds the whole summary for itemDTO. When compareItemDTO is given, each stat also shows
	 * the difference against that item. The order is: header and type-specific rows, then the
	 * shared stat rows grouped by comparison result, then resistances, soulbound, weight and cost.
	 * The last step is populateTable.
	 */
	public void selectItem(final ItemDTO itemDTO, ItemDTO compareItemDTO)
	{
		this.itemDTO = itemDTO;
		// Clearing happens before the player check, so an old summary is never left on screen when
		// no player exists.
		clear();
		if (mirageGame.getIngameEngine().getPlayerEntity() == null)
		{
			log.debug("Can't build the item summary table without an active player");
			return;
		}
		Skin skin = getSkin();
		statsTable.clear();
		// Fills costTable for a single unit, or clears it when there is no item, before the
		// null-item branch returns.
		evaluateCost(1);
		Label label;
		// An empty selection shows only the placeholder text, centred, with no buttons.
		if (itemDTO == null)
		{
			label = new Label(noItemText, skin);
			label.setColor(Color.LIGHT_GRAY);
			statsTable.add(label).center().expandX();
			populateTable();
			return;
		}
		ItemDefinitionDTO itemDefinitionDTO = itemDTO.getItemDefinitionDTO();
		label = new Label(itemDefinitionDTO.getName(), skin);
		label.setColor(Color.YELLOW);
		statsTable.add(label).left().fillX().expandX();
		statsTable.row();
		// compareItemDTO may be null. Comparison deltas are drawn only while
		// compareDescriptor.nullDescriptor is false.
		ItemDescriptor descriptor = ItemDescriptorFactory.getItemDescriptor(itemDTO);
		ItemDescriptor compareDescriptor = ItemDescriptorFactory.getItemDescriptor(compareItemDTO);
		Label bonusLabel;
		Image elementIcon = null;
		// Each case only adds type-specific rows and recolors the name label held in label. Every
		// type then continues to the shared stat rows below.
		switch (itemDefinitionDTO.getItemType())
		{
			case WEAPON:
				WeaponDefinitionDTO compareWeaponDefinition = null;
				// The comparison weapon is used only when its definition really is a weapon;
				// otherwise it stays null and plays no part in the vocation check.
				if (compareItemDTO != null && compareItemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO)
				{
					compareWeaponDefinition = (WeaponDefinitionDTO) compareItemDTO.getItemDefinitionDTO();
				}
				if (itemDTO.getItemDefinitionDTO() instanceof WeaponDefinitionDTO)
				{
					WeaponDefinitionDTO weaponDefinitionDTO = (WeaponDefinitionDTO) itemDTO.getItemDefinitionDTO();
					Label weaponTypeLabel = new Label(weaponDefinitionDTO.getWeaponType().getLabel(), skin);
					// Elite weapons get a gold type line.
					if (itemDTO.isElite())
					{
						weaponTypeLabel.setColor(Color.GOLD);
						weaponTypeLabel.setText(weaponDefinitionDTO.getWeaponType().getLabel());
					}
					// Applies when the weapon type belongs to a vocation other than NONE and
					// either this weapon's vocation or the comparison weapon's vocation differs
					// from the player's. The type line turns red, and compareDescriptor becomes
					// the descriptor the factory builds for no item, the same one used when
					// nothing is compared.
					if (weaponDefinitionDTO.getWeaponType().getVocation() != Vocation.NONE && (mirageGame.getPlayerData().getVocation() != weaponDefinitionDTO.getWeaponType().getVocation() || (compareWeaponDefinition != null && mirageGame.getPlayerData().getVocation() != compareWeaponDefinition.getWeaponType().getVocation())))
					{
						weaponTypeLabel.setColor(Color.RED);
						compareDescriptor = ItemDescriptorFactory.getItemDescriptor(null);
					}
					// Each damage modifier overwrites elementIcon, so the last one in the list
					// decides the icon; fire followed by ice shows ice.
					for (ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs())
					{
						switch (itemModifierDTO.getModifierType())
						{
							case PHYSICAL_DAMAGE:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.PHYSICAL));
								break;
							case FIRE_DAMAGE:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.FIRE));
								break;
							case ENERGY_DAMAGE:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.ENERGY));
								break;
							case POISON_DAMAGE:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.POISON));
								break;
							case ICE_DAMAGE:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.ICE));
								break;
							case DEATH_DAMAGE:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.DEATH));
								break;
							case HOLY_DAMAGE:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.HOLY));
								break;
							case MANA_DAMAGE:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.MANA));
								break;
						}
					}
					// Without a damage modifier, the icon follows the weapon type; other types,
					// such as shields, get no icon.
					if (elementIcon == null)
					{
						switch (weaponDefinitionDTO.getWeaponType())
						{
							case SWORD:
							case MACE:
							case AXE:
							case BOW:
							case CROSSBOW:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.PHYSICAL));
								break;
							case STAFF:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.MANA));
								break;
							case ROD:
								elementIcon = new Image(mirageGame.getAssetController().getElementIcon(ElementalType.POISON));
								break;
						}
					}
					Table mainWeaponStatsTable = new Table();
					if (elementIcon != null)
					{
						mainWeaponStatsTable.add(elementIcon).size(16f).padRight(5f);
					}
					mainWeaponStatsTable.add(weaponTypeLabel).left();
					statsTable.add(mainWeaponStatsTable).left();
					statsTable.row();
					// A positive cost of 3 gives the row "-3 mana per use".
					if (weaponDefinitionDTO.getManaUsedPerShot() != 0)
					{
						Label uselabelast = new Label("-" + weaponDefinitionDTO.getManaUsedPerShot() + " mana per use", skin);
						uselabelast.setColor(Color.SKY);
						statsTable.add(uselabelast).left();
						statsTable.row();
					}
					// The player entity is known to be non-null here because of the check at the
					// top of selectItem.
					StatsComponent statsComponent = mirageGame.getComponentRetriever().STATS.get(mirageGame.getIngameEngine().getPlayerEntity());
					bonusLabel = new Label("", skin);
					bonusLabel.setColor(Color.LIGHT_GRAY);
					// Elite items add 5 to the requirement, e.g. 20 becomes "Req. 25 ...". The
					// empty bonusLabel is placed only when the base requirement is positive; the
					// branches below then set the text on that same Label object.
					int skillReq = weaponDefinitionDTO.getSkillRequirement();
					if (skillReq > 0)
					{
						if (itemDTO.isElite())
						{
							skillReq += 5;
						}
						statsTable.add(bonusLabel).left();
						statsTable.row();
					}
					// Right-hand weapons recolor the name by vocation and compare the requirement
					// with the matching skill. Melee 22 against a requirement of 25 turns the line
					// red.
					if (weaponDefinitionDTO.getEquipmentSlotType() == EquipmentSlot.RIGHT_HAND)
					{
						switch (weaponDefinitionDTO.getWeaponType())
						{
							case SWORD:
							case MACE:
							case AXE:
								label.setColor(Vocation.KNIGHT.color);
								bonusLabel.setText("Req. " + skillReq + " Melee");
								if (statsComponent.melee < skillReq)
								{
									bonusLabel.setColor(Color.RED);
								}
								break;
							case BOW:
							case CROSSBOW:
								label.setColor(Vocation.RANGER.color);
								bonusLabel.setText("Req. " + skillReq + " Distance");
								if (statsComponent.distance < skillReq)
								{
									bonusLabel.setColor(Color.RED);
								}
								break;
							case STAFF:
								label.setColor(Vocation.MAGE.color);
								bonusLabel.setText("Req. " + skillReq + " Magic");
								if (statsComponent.magic < skillReq)
								{
									bonusLabel.setColor(Color.RED);
								}
								break;
							case ROD:
								label.setColor(Vocation.SHAMAN.color);
								bonusLabel.setText("Req. " + skillReq + " Magic");
								if (statsComponent.magic < skillReq)
								{
									bonusLabel.setColor(Color.RED);
								}
								break;
						}
						// Right-hand weapons always get the handedness row.
						statsTable.add(new Label(weaponDefinitionDTO.getWeaponHanded().getLabel(), skin)).left();
						statsTable.row();
						// bonusLabel is reassigned here after the requirement label has already
						// been placed, so the requirement row is unaffected.
						if (weaponDefinitionDTO.isTrainingWeapon())
						{
							bonusLabel = new Label("-100% HP Regen", skin);
							bonusLabel.setColor(Color.LIGHT_GRAY);
							statsTable.add(bonusLabel).left();
							statsTable.row();
						}
					}
					else if (weaponDefinitionDTO.getWeaponType() == WeaponType.SHIELD)
					{
						// Shields fill the requirement text from the defence skill and add a "+1
						// Attacker" row.
						label.setColor(Vocation.KNIGHT.color);
						bonusLabel.setText("Req. " + skillReq + " Defence");
						if (statsComponent.defence < skillReq)
						{
							bonusLabel.setColor(Color.RED);
						}
						Label attackerLabel = new Label("+1 Attacker", skin);
						attackerLabel.setColor(Color.WHITE);
						statsTable.add(attackerLabel).left();
						statsTable.row();
					}
					else if (weaponDefinitionDTO.getWeaponType() == WeaponType.SPELLBOOK)
					{
						// Spellbooks only set the magic requirement text and add no extra row.
						label.setColor(Vocation.MAGE.color);
						bonusLabel.setText("Req. " + skillReq + " Magic");
						if (statsComponent.magic < skillReq)
						{
							bonusLabel.setColor(Color.RED);
						}
					}
					else if (weaponDefinitionDTO.getWeaponType() == WeaponType.AMMUNITION)
					{
						// Ammunition checks the distance skill the same way.
						label.setColor(Vocation.RANGER.color);
						bonusLabel.setText("Req. " + skillReq + " Distance");
						if (statsComponent.distance < skillReq)
						{
							bonusLabel.setColor(Color.RED);
						}
					}
				}
				break;
			case ARMOUR:
				if (itemDTO.getItemDefinitionDTO() instanceof ArmourDefinitionDTO)
				{
					ArmourDefinitionDTO armourDefinitionDTO = (ArmourDefinitionDTO) itemDTO.getItemDefinitionDTO();
					// A classification other than NONE prefixes its label and a space to the
					// armour type label.
					ArmourClassification classification = armourDefinitionDTO.getArmourClassification();
					bonusLabel = new Label(armourDefinitionDTO.getArmourType().getLabel(), skin);
					if (classification != ArmourClassification.NONE)
					{
						bonusLabel.setText(classification.getLabel() + " " + bonusLabel.getText());
					}
					// Elite armour colors the type line gold.
					if (itemDTO.isElite())
					{
						bonusLabel.setColor(Color.GOLD);
						bonusLabel.setText(bonusLabel.getText());
					}
					if (classification != ArmourClassification.NONE)
					{
						// A classification tied to a vocation other than the player's turns the
						// line red and switches comparison off, as for weapons. A classification
						// whose vocation is NONE never does.
						if (classification.getVocation() != Vocation.NONE && classification.getVocation() != mirageGame.getPlayerData().getVocation())
						{
							bonusLabel.setColor(Color.RED);
							compareDescriptor = ItemDescriptorFactory.getItemDescriptor(null);
						}
					}
					statsTable.add(bonusLabel).left();
					statsTable.row();
					StatsComponent statsComponent = mirageGame.getComponentRetriever().STATS.get(mirageGame.getIngameEngine().getPlayerEntity());
					bonusLabel = new Label("", skin);
					bonusLabel.setColor(Color.LIGHT_GRAY);
					// The level requirement also gains 5 for elite items, and it shows red when
					// the player's level is below it.
					int levelReq = armourDefinitionDTO.getLevelRequirement();
					if (levelReq > 0)
					{
						if (itemDTO.isElite())
						{
							levelReq += 5;
						}
						bonusLabel.setText("Req. level " + levelReq);
						if (statsComponent.level < levelReq)
						{
							bonusLabel.setColor(Color.RED);
						}
						statsTable.add(bonusLabel).left();
						statsTable.row();
					}
					// The name color follows the classification; any other classification keeps
					// the yellow set above.
					switch (armourDefinitionDTO.getArmourClassification())
					{
						case MEDIUM:
							label.setColor(Vocation.RANGER.color);
							break;
						case LIGHT:
							label.setColor(Vocation.MAGE.color);
							break;
						case HEAVY:
							label.setColor(Vocation.KNIGHT.color);
							break;
					}
				}
				break;
			case FOOD:
				// Food shows a fixed type row and its nourishment value from the food definition.
				label.setColor(Color.GREEN);
				statsTable.add(new Label("Food", skin)).left();
				statsTable.row();
				FoodDefinitionDTO foodDefinitionDTO = (FoodDefinitionDTO) itemDefinitionDTO;
				bonusLabel = new Label(foodDefinitionDTO.getNourishment() + " Nourishment", skin);
				statsTable.add(bonusLabel).left();
				statsTable.row();
				break;
			case POTION:
				label.setColor(Color.GREEN);
				statsTable.add(new Label("Potion", skin)).left();
				statsTable.row();
				break;
			case MATERIAL:
				statsTable.add(new Label("Material", skin)).left();
				statsTable.row();
				break;
			case CONSUMABLE:
				label.setColor(Color.GREEN);
				statsTable.add(new Label("Consumable", skin)).left();
				statsTable.row();
				// The consumable effect label is shown in gold.
				if (itemDefinitionDTO instanceof ConsumableDefinitionDTO)
				{
					ConsumableDefinitionDTO consumableDefinitionDTO = (ConsumableDefinitionDTO) itemDefinitionDTO;
					ConsumableEffect consumableEffect = consumableDefinitionDTO.getConsumableEffect();
					bonusLabel = new Label(consumableEffect.label, skin);
					bonusLabel.setColor(Color.GOLD);
					statsTable.add(bonusLabel).left();
					statsTable.row();
					// Timed bonuses read the modifier as hours, e.g. 2 gives "+2 Hour(s)". Their
					// color is pink plus green summed per channel, and Color.add clamps each
					// channel at 1. Name and gender changes instead note "Out of combat".
					switch (consumableEffect)
					{
						case BONUS_CURRENCY:
						case BONUS_DROPS:
						case BONUS_EXP:
						case BONUS_POTIONS:
						case BONUS_SKILL:
							bonusLabel = new Label("+" + consumableDefinitionDTO.getModifier() + " Hour(s)", skin);
							bonusLabel.setColor(new Color(Color.PINK).add(Color.GREEN));
							statsTable.add(bonusLabel).left();
							statsTable.row();
							bonusLabel = new Label("Affects everyone!", skin);
							bonusLabel.setColor(Color.YELLOW);
							statsTable.add(bonusLabel).left();
							statsTable.row();
							break;
						case GENDER_CHANGE:
						case NAME_CHANGE:
							bonusLabel = new Label("Out of combat", skin);
							bonusLabel.setColor(new Color(Color.PINK).add(Color.GREEN));
							statsTable.add(bonusLabel).left();
							statsTable.row();
							break;
					}
				}
				break;
			case RUNE:
				label.setColor(Color.GREEN);
				statsTable.add(new Label("Rune", skin)).left();
				statsTable.row();
				// Runes show the spell's spoken words and a magic requirement, red when the
				// player's magic is below it and light gray otherwise.
				RuneDefinitionDTO runeDefinitionDTO = (RuneDefinitionDTO) itemDefinitionDTO;
				bonusLabel = new Label(runeDefinitionDTO.getSpellType().getSpokenWords(), skin);
				bonusLabel.setColor(Color.CORAL);
				statsTable.add(bonusLabel).left();
				statsTable.row();
				int runeLevelReq = runeDefinitionDTO.getSpellType().getLevelRequired();
				Label levelRequiredLabel = new Label("Req. " + runeLevelReq + " Magic", skin);
				statsTable.add(levelRequiredLabel).left();
				if (mirageGame.getComponentRetriever().STATS.get(mirageGame.getIngameEngine().getPlayerEntity()).magic < runeLevelReq)
				{
					levelRequiredLabel.setColor(Color.RED);
				}
				else
				{
					levelRequiredLabel.setColor(Color.LIGHT_GRAY);
				}
				statsTable.row();
				break;
		}
		// Rows are bucketed so that those without a delta come first, then upgrades, then
		// downgrades. Inside each bucket, the call order below sets the order.
		List<ItemStatComparisonTable> comparisonTables = new ArrayList<>();
		List<ItemStatComparisonTable> upgradeTables = new ArrayList<>();
		List<ItemStatComparisonTable> downgradeTables = new ArrayList<>();
		// Marker rows for a positive armour bonus and for the empowered flag sit above the stat
		// rows.
		if (descriptor.armourBonus > 0)
		{
			Label fortifiedLabel = new Label("Fortified", skin);
			statsTable.add(fortifiedLabel).left().row();
		}
		if (descriptor.empowered)
		{
			Label empoweredLabel = new Label("Empowered", skin);
			statsTable.add(empoweredLabel).left().row();
		}
		// Each stat passes the item value, the comparison value, whether comparison is on, a
		// normal color, and the faded color used when the stat is worse or absent.
		trackItemStatTable(createIntStatTable("Attack", descriptor.attack, compareDescriptor.attack, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Armour", descriptor.armour, compareDescriptor.armour, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Melee", descriptor.melee, compareDescriptor.melee, !compareDescriptor.nullDescriptor, Vocation.KNIGHT.color, Vocation.KNIGHT.darkColor, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Distance", descriptor.distance, compareDescriptor.distance, !compareDescriptor.nullDescriptor, Vocation.RANGER.color, Vocation.RANGER.darkColor, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Magic", descriptor.magic, compareDescriptor.magic, !compareDescriptor.nullDescriptor, Vocation.MAGE.color, Vocation.MAGE.darkColor, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Stamina", descriptor.stamina, compareDescriptor.stamina, !compareDescriptor.nullDescriptor, Color.GREEN, Colors.get("FADED_GREEN"), skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Spirit", descriptor.spirit, compareDescriptor.spirit, !compareDescriptor.nullDescriptor, Color.SKY, Colors.get("FADED_SKY"), skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Defence", descriptor.defence, compareDescriptor.defence, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% Block", descriptor.block, compareDescriptor.block, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% Accuracy", descriptor.accuracy, compareDescriptor.accuracy, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% Crit", descriptor.crit, compareDescriptor.crit, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% vs Elites", descriptor.eliteDamage, compareDescriptor.eliteDamage, !compareDescriptor.nullDescriptor, Color.GOLD, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% Elite Resist", descriptor.eliteResist, compareDescriptor.eliteResist, !compareDescriptor.nullDescriptor, Color.GOLD, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Health", descriptor.health, compareDescriptor.health, !compareDescriptor.nullDescriptor, Color.GREEN, Colors.get("FADED_GREEN"), skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Mana", descriptor.mana, compareDescriptor.mana, !compareDescriptor.nullDescriptor, Color.SKY, Colors.get("FADED_SKY"), skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("HP Regen", descriptor.hpRegenBonus, compareDescriptor.hpRegenBonus, !compareDescriptor.nullDescriptor, Color.GREEN, Colors.get("FADED_GREEN"), skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createIntStatTable("Mana Regen", descriptor.manaRegenBonus, compareDescriptor.manaRegenBonus, !compareDescriptor.nullDescriptor, Color.SKY, Colors.get("FADED_SKY"), skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% Potions", descriptor.potionEffectivenessBonus, compareDescriptor.potionEffectivenessBonus, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% Leech", descriptor.leech, compareDescriptor.leech, !compareDescriptor.nullDescriptor, Color.GREEN, Colors.get("FADED_GREEN"), skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% Thorns", descriptor.reflect, compareDescriptor.reflect, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% Money Find", descriptor.currencyFind, compareDescriptor.currencyFind, !compareDescriptor.nullDescriptor, Color.GOLD, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		trackItemStatTable(createPercentageStatTable("% Belly", descriptor.nourishmentBonus, compareDescriptor.nourishmentBonus, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		// The cast drops the fraction, so 2.7 shows as 2 and 0.4 becomes 0, which hides the row
		// unless the comparison value differs.
		trackItemStatTable(createIntStatTable("Capacity", (int) descriptor.capacityBonus, (int) compareDescriptor.capacityBonus, !compareDescriptor.nullDescriptor, Color.WHITE, Color.GRAY, skin), comparisonTables, upgradeTables, downgradeTables);
		// The buckets are drawn in order, one row per stat.
		for (ItemStatComparisonTable comparisonTable : comparisonTables)
		{
			statsTable.add(comparisonTable).left().row();
		}
		for (ItemStatComparisonTable upgradeTable : upgradeTables)
		{
			statsTable.add(upgradeTable).left().row();
		}
		for (ItemStatComparisonTable downgradeTable : downgradeTables)
		{
			statsTable.add(downgradeTable).left().row();
		}
		// Resistance rows follow in modifier-list order and are not bucketed.
		generateItemModifiers();
		if (itemDTO.isSoulbound())
		{
			label = new Label("Soulbound", skin);
			label.setColor(Color.VIOLET);
			statsTable.add(label).left().row();
		}

		// Stackable items report the total weight, e.g. 0.5 times 20 stacks is 10, printed as "10
		// cap"; other items report their single weight.
		float cap = 0f;

		if (itemDefinitionDTO.isStackable())
		{
			cap = itemDefinitionDTO.getWeight() * itemDTO.getStacks();
		}
		else
		{
			cap = itemDefinitionDTO.getWeight();
		}

		capLabel = new Label(capacityFormat.format(cap) + " cap", skin);
		capLabel.setColor(Color.LIGHT_GRAY);
		statsTable.add(capLabel).left();

		// costTable already holds the one-unit price from evaluateCost(1) above.
		if (showValue && getCost(1) > 0)
		{
			statsTable.row();
			statsTable.add(costTable).center().padTop(10f);
		}
		// Re-attaches statsTable and any buttons with the current layout.
		populateTable();
	}

	/**
	 * A null table means the stat was zero with no difference and is dropped. Otherwise the
	 * tri-state upgrade tag picks the list: null goes to comparisons, true to upgrades and false
	 * to downgrades.
	 */
	private void trackItemStatTable(ItemStatComparisonTable itemStatComparisonTable, List<ItemStatComparisonTable> comparisonTables, List<ItemStatComparisonTable> upgradeTables, List<ItemStatComparisonTable> downgradeTables)
	{
		if (itemStatComparisonTable == null)
		{
			return;
		}
		Boolean tag = itemStatComparisonTable.getUpgrade();
		if (tag == null)
		{
			comparisonTables.add(itemStatComparisonTable);
		}
		else
		{
			if (tag)
			{
				upgradeTables.add(itemStatComparisonTable);
			}
			else
			{
				downgradeTables.add(itemStatComparisonTable);
			}
		}
	}

	/**
	 * Every modifier of the current item is offered, but only resistance types produce a row.
	 * Damage modifiers are used for the weapon icon instead. itemDTO must be non-null here.
	 */
	protected void generateItemModifiers()
	{
		for (ItemModifierDTO itemModifierDTO : itemDTO.getItemModifierDTOs())
		{
			Table modTable = generateResistanceTableModifier(itemModifierDTO);
			if (modTable != null)
			{
				statsTable.add(modTable).left().row();
			}
		}
	}

	/**
	 * Maps each resistance modifier type to its element, including OMNI; any other type returns
	 * null.
	 */
	protected Table generateResistanceTableModifier(ItemModifierDTO itemModifierDTO)
	{

		Table modTable = null;
		Skin skin = getSkin();
		switch (itemModifierDTO.getModifierType())
		{
			case PHYSICAL_RESISTANCE:
				modTable = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.PHYSICAL, skin);
				break;
			case FIRE_RESISTANCE:
				modTable = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.FIRE, skin);
				break;
			case ENERGY_RESISTANCE:
				modTable = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.ENERGY, skin);
				break;
			case POISON_RESISTANCE:
				modTable = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.POISON, skin);
				break;
			case ICE_RESISTANCE:
				modTable = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.ICE, skin);
				break;
			case DEATH_RESISTANCE:
				modTable = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.DEATH, skin);
				break;
			case HOLY_RESISTANCE:
				modTable = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.HOLY, skin);
				break;
			case MANA_RESISTANCE:
				modTable = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.MANA, skin);
				break;
			case OMNI_RESIST:
				modTable = createItemModifierResistanceTable(itemModifierDTO.getValueAsFloat(), ElementalType.OMNI, skin);
				break;
		}

		return modTable;
	}

	/**
	 * For a nonzero value with comparison on, 12 against 8 gives "12 Attack" plus a green "(+4)"
	 * tagged upgrade. 5 against 9 gives a faded "5 Attack" plus a red "(-4)" tagged downgrade.
	 * Equal values, or comparison off, give a row whose tag is null.
	 */
	private ItemStatComparisonTable createIntStatTable(String stringToAppend, int value, int comparisonValue, boolean isUpgradeCheck, Color baseColor, Color worseColor, Skin skin)
	{
		Boolean isUpgrade = null;
		final boolean UPGRADE_YES = true;
		final boolean UPGRADE_NO = false;
		if (value != 0)
		{
			ItemStatComparisonTable table = new ItemStatComparisonTable();
			Label item = new Label(value + " " + stringToAppend, skin);
			item.setColor(baseColor);
			table.add(item);
			if (isUpgradeCheck)
			{
				int comparison = value - comparisonValue;
				if (comparison != 0)
				{
					if (comparison > 0)
					{
						isUpgrade = UPGRADE_YES;
						item = new Label("(+" + comparison + ")", skin);
						item.setColor(Color.GREEN);
						table.add(item).padLeft(5f);
					}
					else
					{
						isUpgrade = UPGRADE_NO;
						// item still points at the value label here, so this line fades it before
						// item is reused for the red delta.
						item.setColor(worseColor);
						item = new Label("(" + comparison + ")", skin);
						item.setColor(Color.RED);
						table.add(item).padLeft(5f);
					}
				}
			}
			table.setUpgrade(isUpgrade);
			return table;
		}
		else
		{
			// A zero value appears only when comparing against a nonzero value. 0 against 6 gives
			// a faded "0 Stamina" and a red "(-6)" tagged downgrade; 0 against 0 returns null.
			if (isUpgradeCheck)
			{
				int comparison = value - comparisonValue;
				if (comparison == 0)
				{
					return null;
				}
				ItemStatComparisonTable table = new ItemStatComparisonTable();
				Label label = new Label(value + " " + stringToAppend, skin);
				label.setColor(worseColor);
				Label item;
				if (comparison > 0)
				{
					isUpgrade = UPGRADE_YES;
					item = new Label("(+" + comparison + ")", skin);
					item.setColor(Color.GREEN);
				}
				else
				{
					isUpgrade = UPGRADE_NO;
					item = new Label("(" + comparison + ")", skin);
					item.setColor(Color.RED);
				}
				table.add(label);
				table.add(item).padLeft(5f);
				table.setUpgrade(isUpgrade);
				return table;
			}
			// A zero value with comparison off produces no row.
			return null;
		}
	}

	/**
	 * Float version of createIntStatTable with the same structure. Values use percentageFormat and
	 * deltas carry a "%" sign, e.g. 3.5 against 2 gives "3.5% Block (+1.5%)".
	 */
	private ItemStatComparisonTable createPercentageStatTable(String stringToAppend, float value, float comparisonValue, boolean isUpgradeCheck, Color baseColor, Color worseColor, Skin skin)
	{
		Boolean isUpgrade = null;
		final boolean UPGRADE_YES = true;
		final boolean UPGRADE_NO = false;
		if (value != 0)
		{
			ItemStatComparisonTable table = new ItemStatComparisonTable();
			Label item = new Label(percentageFormat.format(value) + stringToAppend, skin);
			item.setColor(baseColor);
			table.add(item);
			if (isUpgradeCheck)
			{
				// Floats are compared exactly, so any nonzero difference, however small, counts as
				// an upgrade or downgrade.
				float comparison = value - comparisonValue;
				if (comparison != 0)
				{
					if (comparison > 0)
					{
						isUpgrade = UPGRADE_YES;
						item = new Label("(+" + percentageFormat.format(comparison) + "%)", skin);
						item.setColor(Color.GREEN);
						table.add(item).padLeft(5f);
					}
					else
					{
						isUpgrade = UPGRADE_NO;
						item.setColor(worseColor);
						item = new Label("(" + percentageFormat.format(comparison) + "%)", skin);
						item.setColor(Color.RED);
						table.add(item).padLeft(5f);
					}
				}
			}
			table.setUpgrade(isUpgrade);
			return table;
		}
		else
		{
			// Here value is 0, so the difference is minus comparisonValue, and the label text is
			// built from comparisonValue itself.
			if (isUpgradeCheck)
			{
				float comparison = value - comparisonValue;
				if (comparison == 0)
				{
					return null;
				}
				ItemStatComparisonTable table = new ItemStatComparisonTable();
				Label label = new Label(percentageFormat.format(value) + stringToAppend, skin);
				label.setColor(worseColor);
				Label item;
				if (comparison > 0)
				{
					isUpgrade = UPGRADE_YES;
					item = new Label("(+" + percentageFormat.format(comparisonValue) + "%)", skin);
					item.setColor(Color.GREEN);
				}
				else
				{
					isUpgrade = UPGRADE_NO;
					item = new Label("(-" + percentageFormat.format(comparisonValue) + "%)", skin);
					item.setColor(Color.RED);
				}

				table.add(label);
				table.add(item).padLeft(5f);
				table.setUpgrade(isUpgrade);
				return table;
			}
			return null;
		}
	}

	/**
	 * Builds an element icon followed by, for example, "12.5% Resist". Positive values are green
	 * and tagged upgrade, negative values red and tagged downgrade, and zero keeps the default
	 * color with a null tag.
	 */
	private ItemStatComparisonTable createItemModifierResistanceTable(float tableValue, ElementalType elementalType, Skin skin)
	{
		Image elementIcon = new Image(mirageGame.getAssetController().getElementIcon(elementalType));
		Label label = new Label(percentageFormat.format(tableValue) + "% Resist", skin);
		ItemStatComparisonTable table = new ItemStatComparisonTable();
		if (tableValue > 0d)
		{
			table.setUpgrade(true);
			label.setColor(Color.GREEN);
		}
		else if (tableValue < 0d)
		{
			table.setUpgrade(false);
			label.setColor(Color.RED);
		}
		table.add(elementIcon).size(16f).padRight(5f);
		table.add(label);
		return table;
	}

	/**
	 * Clears this table and re-adds statsTable. With no item it omits the buttons even if
	 * buttonTable has children.
	 */
	protected void populateTable()
	{
		clear();
		if (itemDTO == null)
		{
			add(statsTable);
			return;
		}
		// Horizontal layout puts a 180-wide button column at the bottom right; vertical layout
		// adds a full-width button row underneath.
		if (horizontal)
		{
			add(statsTable).fill().expand();
			if (buttonTable.hasChildren())
			{
				add(buttonTable).bottom().width(180f).padLeft(10f);
			}
		}
		else
		{
			add(statsTable).fill().expand();
			if (buttonTable.hasChildren())
			{
				row();
				add(buttonTable).fillX().expandX().padTop(10f);
			}
		}
	}

	/**
	 * Switches the layout at once by re-running populateTable, without rebuilding the stat rows.
	 */
	public void setHorizontal(boolean horizontal)
	{
		this.horizontal = horizontal;
		populateTable();
	}

	/**
	 * Splits the price for the given stack count into coins at 100 per step: 123456 becomes 12
	 * gold, 34 silver and 56 copper. A part that comes to zero is left out, so 10005 shows 1 gold
	 * and 5 copper only. A zero price or no item leaves costTable empty.
	 */
	public void evaluateCost(int stack)
	{
		costTable.clear();

		if (itemDTO == null)
		{
			return;
		}

		Skin skin = getSkin();

		long price = getCost(stack);

		if (price == 0)
		{
			return;
		}

		// Evaluate how much gold, silver and copper
		long gold = price / 10000;

		if (gold != 0)
		{
			Image goldImage = new Image(mirageGame.getAssetController().findRegion("gold"));
			Label goldLabel = new Label(String.valueOf(gold), skin);
			goldLabel.setColor(Colors.get("gold"));
			costTable.add(goldImage).size(20f).padRight(5f);
			costTable.add(goldLabel).padRight(10f);
		}

		// The remainder after gold, e.g. 123456 leaves 3456.
		long priceAfterGold = price % 10000;

		long silver = priceAfterGold / 100;

		if (silver != 0)
		{
			Image silverImage = new Image(mirageGame.getAssetController().findRegion("silver"));
			Label silverLabel = new Label(String.valueOf(silver), skin);
			silverLabel.setColor(Colors.get("silver"));
			costTable.add(silverImage).size(20f).padRight(5f);
			costTable.add(silverLabel).padRight(10f);
		}

		long copper = priceAfterGold % 100;

		if (copper != 0)
		{
			Image copperImage = new Image(mirageGame.getAssetController().findRegion("copper"));
			Label copperLabel = new Label(String.valueOf(copper), skin);
			copperLabel.setColor(Colors.get("copper"));
			costTable.add(copperImage).size(20f).padRight(5f);
			costTable.add(copperLabel);
		}
	}

	/**
	 * The sell value times the stack count, e.g. 250 times 4 is 1000; it is 0 when there is no
	 * item.
	 */
	public long getCost(int stack)
	{
		if (itemDTO == null)
		{
			return 0;
		}
		return (itemDTO.getItemDefinitionDTO().getSellValue() * stack);
	}

	@Data
	private static class ItemStatComparisonTable extends Table
	{
		private Boolean upgrade;
	}
}
