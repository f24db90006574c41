/*
 * Runs the equipment screen: nine slot buttons show what the player wears, choosing a slot lists
 * the inventory items that fit it, and the equip and unequip buttons send requests to the server.
 * buildUi creates the slots, the candidate grid and both listeners, and it must run before any
 * other method because they all use the fields it sets. A slot selection goes through
 * showCandidates, and a candidate selection goes through updateButtons. updateButtons checks
 * class, skill and level requirements and enables or disables the equip button. equipSelected and
 * unequipSelected set busy and send an action. The event handlers in bindEvents, resetSlot or
 * equipItem clear busy again, so only one request is in flight at a time.
 */
package app.ui.appearance;

import game.util.EventManager;
import GaldaVio.EventListener;
import app.input.base.GameScreen;
import app.item.type.CharacterClass;
import app.item.type.ItemCategory;
import app.item.type.ItemLocation;
import app.dto.BaseStats;
import app.assets.GameAssetManager;
import app.ferry.widget.PaddedTextButton;
import allabex.ComponentMapperRegistry;
import app.grid.StatsComponent2;
import app.combat2.SidebarPanel;
import client.ui.widget.FlowGroup;
import app.ability.ArmorWeight;
import app.ability.EquipSlot;
import app.ability.HandGrip;
import app.ability.WeaponType;
import app.ClientGame;
import app.ui.hud.ItemComparator;
import app.ui.hud.ThumbButtonGroup;
import ui.ItemSummaryTable;
import game.ui.tooltip.TextTooltip;
import app.item.ItemToInventoryCallback;
import actions.dispatch.ServerConnection;
import game.pool.PooledFlag;
import game.pool.PooledSpriteRef;
import eZGedrPWZDmkS0wsAtRE83owe1B.EquipItemCallback;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.Iterator;

import lombok.extern.slf4j.Slf4j;

/**
 * Lombok generates the static log field that SlotButton uses when its icon style cannot be built.
 */
@Slf4j
public class EquipmentPanel extends AppearanceScreen
{
   /**
    * Holds all nine slot buttons. Whichever one is selected decides which candidates are listed
    * and which item equip or unequip acts on.
    */
   private ThumbButtonGroup<SlotButton> slots;
   private SlotButton helmetSlot;
   /**
    * Set when a request is sent and cleared when a reply event arrives or a slot is reset or
    * filled. While it is true, equipSelected and unequipSelected return without doing anything.
    */
   private boolean busy;
   private SlotButton charmSlot;
   private TextButton unequipButton;
   /**
    * Set by updateButtons. It is true only when a non-null candidate is chosen, and onKeyDown uses
    * it to choose between equip and unequip.
    */
   private boolean itemSelected;
   private SlotButton necklaceSlot;
   private Table slotTable;
   private ScrollPane slotScroll;
   private SlotButton leftHandSlot;
   /**
    * Holds either unequipRow or candidateList, never both. updateButtons clears it and re-adds one
    * of them on every call.
    */
   private Table unequipBar;
   private ChangeListener slotListener;
   private SlotButton glovesSlot;
   /**
    * Summarises the chosen candidate against the item in the selected slot. It carries the equip
    * button as its action, so the equip button is only visible while this table is in unequipBar.
    */
   private ItemSummaryTable candidateList;
   private ChangeListener itemListener;
   /**
    * Holds the candidate buttons for the selected slot. showCandidates clears and refills it on
    * every slot change.
    */
   private ThumbButtonGroup<ItemThumbButton> candidateButtons;
   private TextButton equipButton;
   private SlotButton rightHandSlot;
   private ScrollPane candidateScroll;
   /**
    * Holds only the unequip button. layoutButtons rebuilds it to match the screen orientation.
    */
   private Table unequipRow;
   /**
    * Shows the item currently in the selected slot, inside slotScroll under the slot grid.
    */
   private ItemSummaryTable candidateLabel;
   private SlotButton ringSlot;
   /**
    * Lays out the sorted candidate buttons with 10 px spacing, inside candidateScroll.
    */
   private FlowGroup itemGrid;
   private SlotButton chestSlot;
   private SlotButton bootsSlot;

   public EquipmentPanel(Stage stage, GameScreen screen, ClientGame game)
   {
      super(stage, screen, game);
   }

   @Override
   protected void onShow(Stage stage)
   {
   }

   /**
    * Rebuilds the candidate list only while the left-hand slot is selected. For any other
    * selection the call does nothing.
    */
   public void refreshIfLeftHand()
   {
      if (this.getSelectedSlotType() == EquipSlot.LEFT_HAND)
      {
         this.refreshSelected();
      }

   }

   public EquipSlot getSelectedSlotType()
   {
      // Requires a selected slot. populateSlots and equipItem both select one, and showCandidates
      // relies on that selection too.
      return this.slots.getSelected().getSlotType();
   }

   /**
    * Fills the slot buttons from a list of items, skipping any item not in the EQUIPPED location.
    * If two equipped items name the same slot, the later one in the list wins. Slots with no
    * matching item keep whatever they held before.
    */
   public void populateSlots(ArrayList<BaseStats> items)
   {
      Skin skin = this.getSkin();

      for (BaseStats item : items)
      {
         if (item.getLocation() != ItemLocation.EQUIPPED)
         {
            continue;
         }

         // An item with no equipment-slot property reads as NONE and falls to the default branch,
         // so it is not shown.
         switch (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE))
         {
            case CHARM:
               this.charmSlot.setItem(item, skin);
               break;
            case HELMET:
               this.helmetSlot.setItem(item, skin);
               break;
            case CHEST:
               this.chestSlot.setItem(item, skin);
               break;
            case BOOTS:
               this.bootsSlot.setItem(item, skin);
               break;
            case GLOVES:
               this.glovesSlot.setItem(item, skin);
               break;
            case LEFT_HAND:
               this.leftHandSlot.setItem(item, skin);
               break;
            case NECKLACE:
               this.necklaceSlot.setItem(item, skin);
               break;
            case RIGHT_HAND:
               this.rightHandSlot.setItem(item, skin);
               break;
            case RING:
               this.ringSlot.setItem(item, skin);
               break;
            default:
               break;
         }
      }

      // The chest slot ends up selected whatever the list held, even when it is empty.
      this.slots.setSelectedButton(this.chestSlot);
   }

   /**
    * Empties at most one slot, the first whose item has this instance id. If no slot matches,
    * nothing changes. Unlike resetSlot, it neither clears busy nor rebuilds the candidates.
    */
   public void clearItemById(int instanceId)
   {
      Iterator iterator = this.slots.getButtons().iterator();

      while (iterator.hasNext())
      {
         SlotButton slot = (SlotButton) iterator.next();
         if (slot.getItem() != null && slot.getItem().getInstanceId() == instanceId)
         {
            slot.clearSlot();
            break;
         }
      }

   }

   /**
    * Collects the items currently in the slots. Empty slots are left out, so the result holds zero
    * to nine items.
    */
   public Array<BaseStats> getSlottedItems()
   {
      Array<BaseStats> items = new Array<>();
      Iterator iterator = this.slots.getButtons().iterator();

      while (iterator.hasNext())
      {
         // The cast to ItemThumbButton works because every button in the group is a SlotButton,
         // which extends it.
         ItemThumbButton button = (ItemThumbButton) iterator.next();
         if (button.getItem() != null)
         {
            items.add(button.getItem());
         }
      }

      return items;
   }

   /**
    * Both keys are consumed even while a request is pending or the button is disabled, because
    * equipSelected and unequipSelected do their own checks and quietly return.
    */
   @Override
   public boolean onKeyDown(int keycode)
   {
      // Space or Enter
      if (keycode != 62 && keycode != 66)
      {
         return super.onKeyDown(keycode);
      }
      else
      {
         if (this.itemSelected)
         {
            this.equipSelected();
         }
         else
         {
            this.unequipSelected();
         }

         return true;
      }
   }

   @Override
   protected void buildUi(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assets, ClientGame game)
   {
      // Each build starts with no request pending.
      this.busy = false;
      // Rebuilds the candidates only when the group has no selection or the actor that fired is
      // not the selected slot. A change event from the slot already shown therefore does not
      // rebuild the grid.
      this.slotListener = new ChangeListener()
      {
         @Override
         public void changed(ChangeListener.ChangeEvent event, Actor actor)
         {
            if (EquipmentPanel.this.slots.getSelected() == null || EquipmentPanel.this.slots.getSelected() != actor)
            {
               EquipmentPanel.this.showCandidates((SlotButton) actor);
            }
         }
      };
      // Compares the newly chosen candidate with the item in the selected slot. As with slots, a
      // re-fire from the already selected candidate is ignored.
      this.itemListener = new ChangeListener()
      {
         @Override
         public void changed(ChangeListener.ChangeEvent event, Actor actor)
         {
            if (EquipmentPanel.this.candidateButtons.getSelected() == null || EquipmentPanel.this.candidateButtons.getSelected() != actor)
            {
               EquipmentPanel.this.updateButtons(((ItemThumbButton) actor).getItem(), EquipmentPanel.this.slots.getSelected().getItem());
            }
         }
      };
      // Each slot is given the shared slot listener before it joins the group, so every slot
      // selection goes through showCandidates.
      this.slots = new ThumbButtonGroup<>(new SlotButton[0]);
      this.charmSlot = new SlotButton("charm-slot", EquipSlot.CHARM, skin, this.game);
      this.charmSlot.addListener(this.slotListener);
      this.slots.add(this.charmSlot);
      this.helmetSlot = new SlotButton("helmet-slot", EquipSlot.HELMET, skin, this.game);
      this.helmetSlot.addListener(this.slotListener);
      this.slots.add(this.helmetSlot);
      this.chestSlot = new SlotButton("armour-slot", EquipSlot.CHEST, skin, this.game);
      this.chestSlot.addListener(this.slotListener);
      this.slots.add(this.chestSlot);
      this.glovesSlot = new SlotButton("gloves-slot", EquipSlot.GLOVES, skin, this.game);
      this.glovesSlot.addListener(this.slotListener);
      this.slots.add(this.glovesSlot);
      this.bootsSlot = new SlotButton("boots-slot", EquipSlot.BOOTS, skin, this.game);
      this.bootsSlot.addListener(this.slotListener);
      this.slots.add(this.bootsSlot);
      this.ringSlot = new SlotButton("ring-slot", EquipSlot.RING, skin, this.game);
      this.ringSlot.addListener(this.slotListener);
      this.slots.add(this.ringSlot);
      this.necklaceSlot = new SlotButton("necklace-slot", EquipSlot.NECKLACE, skin, this.game);
      this.necklaceSlot.addListener(this.slotListener);
      this.slots.add(this.necklaceSlot);
      // The right-hand slot's empty icon depends on vocation: rangers get "bow-slot", mages get
      // "staff-slot", and everyone else gets "weapon-slot".
      String slotRegion = this.game.getPlayerData().getVocation() == CharacterClass.RANGER ? "bow-slot" : (this.game.getPlayerData().getVocation() == CharacterClass.MAGE ? "staff-slot" : "weapon-slot");
      this.rightHandSlot = new SlotButton(slotRegion, EquipSlot.RIGHT_HAND, skin, this.game);
      this.rightHandSlot.addListener(this.slotListener);
      this.slots.add(this.rightHandSlot);
      // The left-hand icon uses the same vocation test: ammunition for rangers, spellbook for
      // mages, shield otherwise.
      slotRegion = this.game.getPlayerData().getVocation() == CharacterClass.RANGER ? "ammunition-slot" : (this.game.getPlayerData().getVocation() == CharacterClass.MAGE ? "spellbook-slot" : "shield-slot");
      this.leftHandSlot = new SlotButton(slotRegion, EquipSlot.LEFT_HAND, skin, this.game);
      this.leftHandSlot.addListener(this.slotListener);
      this.slots.add(this.leftHandSlot);
      // Arranges the slots as a 3x3 grid of 64 px cells with 10 px gaps. Columns run charm/right
      // hand/gloves, helmet/chest/boots, and necklace/left hand/ring.
      Table leftColumn = new Table();
      leftColumn.add(this.charmSlot).size(64.0F);
      leftColumn.row();
      leftColumn.add(this.rightHandSlot).size(64.0F).padTop(10.0F);
      leftColumn.row();
      leftColumn.add(this.glovesSlot).size(64.0F).padTop(10.0F);
      Table middleColumn = new Table();
      middleColumn.add(this.helmetSlot).size(64.0F);
      middleColumn.row();
      middleColumn.add(this.chestSlot).size(64.0F).padTop(10.0F);
      middleColumn.row();
      middleColumn.add(this.bootsSlot).size(64.0F).padTop(10.0F);
      Table rightColumn = new Table();
      rightColumn.add(this.necklaceSlot).size(64.0F);
      rightColumn.row();
      rightColumn.add(this.leftHandSlot).size(64.0F).padTop(10.0F);
      rightColumn.row();
      rightColumn.add(this.ringSlot).size(64.0F).padTop(10.0F);
      this.slotTable = new Table();
      this.slotTable.add(leftColumn);
      this.slotTable.add(middleColumn).padLeft(10.0F);
      this.slotTable.add(rightColumn).padLeft(10.0F);
      // Gets the nothing_equipped message, while candidateList below gets select_an_item. Both
      // have their background removed and value display turned off.
      this.candidateLabel = new ItemSummaryTable(skin, bundle.get("nothing_equipped"), this.game, false, true);
      this.candidateLabel.setBackground((Drawable) null);
      this.candidateLabel.setShowValue(false);
      this.slotScroll = new ScrollPane(this.candidateLabel, skin, "android");
      // Both scroll panes scroll vertically only, so wide content is fitted to the width rather
      // than scrolled sideways.
      this.slotScroll.setScrollingDisabled(true, false);
      this.candidateButtons = new ThumbButtonGroup<>(new ItemThumbButton[0]);
      this.itemGrid = new FlowGroup(10.0F);
      Table gridTable = new Table();
      gridTable.padBottom(10.0F).padTop(10.0F).padLeft(5.0F).padRight(5.0F);
      gridTable.add(this.itemGrid).expand().fill();
      this.candidateScroll = new ScrollPane(gridTable, skin, "android");
      this.candidateScroll.setScrollingDisabled(true, false);
      this.candidateList = new ItemSummaryTable(skin, bundle.get("select_an_item"), this.game, false, true);
      this.candidateList.setShowValue(false);
      this.candidateList.setBackground((Drawable) null);
      this.equipButton = new PaddedTextButton(bundle.get("equip"), skin);
      this.equipButton.setColor(Color.GREEN);
      this.equipButton.addListener(new ChangeListener()
      {
         @Override
         public void changed(ChangeListener.ChangeEvent event, Actor actor)
         {
            EquipmentPanel.this.equipSelected();
         }
      });
      this.unequipButton = new PaddedTextButton(bundle.get("unequip"), skin);
      this.unequipButton.setColor(Color.GREEN);
      this.unequipButton.addListener(new ChangeListener()
      {
         @Override
         public void changed(ChangeListener.ChangeEvent event, Actor actor)
         {
            EquipmentPanel.this.unequipSelected();
         }
      });
      this.unequipRow = new Table(skin);
      this.unequipRow.add(this.unequipButton).right().expandX();
      this.unequipRow.pad(10.0F);
      this.unequipBar = new Table(skin);
      this.unequipBar.setBackground("translucent-pane-top-border");
      this.unequipBar.setColor(Color.LIGHT_GRAY);
      // Attaches the equip button to the candidate summary, so it appears whenever updateButtons
      // puts candidateList into unequipBar.
      this.candidateList.setActions(this.equipButton);
      // Removes anything this table already holds before the two panes are added, so a second
      // build does not stack a duplicate layout.
      this.clear();
      Table sidePane = new Table(skin);
      sidePane.setBackground("translucent-pane-right-border");
      sidePane.add(this.slotTable).padTop(10.0F).padLeft(10.0F).padRight(10.0F);
      sidePane.row();
      sidePane.add(this.slotScroll).expand();
      // The side pane only fills the height. The main pane after it expands to take the remaining
      // width and height.
      this.add(sidePane).expandY().fillY();
      Table mainPane = new Table();
      mainPane.add(this.candidateScroll).expand().fill();
      mainPane.row();
      mainPane.add(this.unequipBar).fillX();
      this.add(mainPane).expand().fill();
      // Keyboard hint tooltips are added only on desktop, where the Space and Enter shortcuts in
      // onKeyDown apply. [GRAY] is a libGDX font markup colour tag.
      if (game.getPlatformType() == Application.ApplicationType.Desktop)
      {
         this.equipButton.addListener(new TextTooltip(bundle.get("equip_item") + " [GRAY](Space / Enter)", Color.WHITE, skin, game));
         this.unequipButton.addListener(new TextTooltip(bundle.get("unequip_item") + " [GRAY](Space / Enter)", Color.WHITE, skin, game));
      }

   }

   /**
    * Rebuilds the candidate grid for whichever slot is selected now.
    */
   public void refreshSelected()
   {
      this.showCandidates(this.slots.getSelected());
   }

   /**
    * Sends an equip request for the chosen candidate. It does nothing while a request is pending,
    * while the equip button is disabled, or while no candidate with an item is chosen.
    */
   private void equipSelected()
   {
      if (!this.busy && !this.equipButton.isDisabled() && this.candidateButtons.getSelected() != null && this.candidateButtons.getSelected().getItem() != null)
      {
         // Stays true for two-handed weapons. For a one-handed weapon it becomes true only if
         // either hand already holds a two-handed weapon.
         boolean bothHands = true;
         this.busy = true;
         // The label and the white colours remain until a reply event or equipItem restores them.
         this.equipButton.setText(this.bundle.get("equipping_dots"));
         this.equipButton.setColor(Color.WHITE);
         this.unequipButton.setColor(Color.WHITE);
         if (this.candidateButtons.getSelected() != null && this.candidateButtons.getSelected().getItem() != null)
         {
            BaseStats item = this.candidateButtons.getSelected().getItem();
            // Lists the items the server is told are being replaced. Empty slots contribute null
            // entries.
            ArrayList<BaseStats> replaced = new ArrayList<>();
            if (item.getCategory() == ItemCategory.WEAPON)
            {
               ItemBlueprintProperty handed = ItemBlueprintProperty.WEAPON_HANDED;
               // A weapon with no handedness property counts as one-handed.
               if (item.getBlueprintProperty(handed, HandGrip.ONE_HANDED) != HandGrip.TWO_HANDED)
               {
                  // For example, choosing a one-handed sword while the right hand holds a
                  // two-handed axe sets bothHands, so both hand items go into the replaced list.
                  boolean twoHandedEquipped = this.rightHandSlot.getItem() != null && this.rightHandSlot.getItem().getBlueprintProperty(handed, HandGrip.ONE_HANDED) == HandGrip.TWO_HANDED;
                  if (!twoHandedEquipped && this.leftHandSlot.getItem() != null && this.leftHandSlot.getItem().getBlueprintProperty(handed, HandGrip.ONE_HANDED) == HandGrip.TWO_HANDED)
                  {
                     twoHandedEquipped = true;
                  }

                  bothHands = twoHandedEquipped;
               }

               // a two-handed weapon going in or coming out replaces both hands
               if (bothHands)
               {
                  replaced.add(this.rightHandSlot.getItem());
                  replaced.add(this.leftHandSlot.getItem());
               }
               else
               {
                  replaced.add(this.slots.getSelected().getItem());
               }
            }
            else
            {
               // Items that are not weapons replace only the selected slot's item.
               replaced.add(this.slots.getSelected().getItem());
            }

            ServerConnection connection = this.game.getConnection();
            // busy stays true after sending. Only a reply handled in bindEvents, resetSlot or
            // equipItem clears it.
            connection.sendAction(connection.getService(EquipItemCallback.class).populate(item, replaced));
         }
      }

   }

   /**
    * Sends an unequip request for the selected slot's item. An empty slot does nothing, and busy
    * stays false.
    */
   private void unequipSelected()
   {
      if (!this.busy && !this.unequipButton.isDisabled())
      {
         BaseStats item = this.slots.getSelected().getItem();
         if (item != null)
         {
            this.busy = true;
            // Uses the same equipping_dots text as equip. The PooledSpriteRef handler puts back
            // the unequip label.
            this.unequipButton.setText(this.bundle.get("equipping_dots"));
            this.unequipButton.setColor(Color.WHITE);
            this.equipButton.setColor(Color.WHITE);
            ServerConnection connection = this.game.getConnection();
            connection.sendAction(connection.getService(ItemToInventoryCallback.class).unequip(item));
         }
      }

   }

   /**
    * Shows the slot's item in candidateLabel and rebuilds the candidate grid. The grid gets one
    * empty-item button, plus one button for each sidebar item whose equipment slot matches this
    * slot.
    */
   private void showCandidates(SlotButton slot)
   {
      this.candidateLabel.setItemAndCompare(slot.getItem(), null);
      this.candidateButtons.clear();
      Array<ItemThumbButton> buttons = new Array<>();
      Skin skin = this.getSkin();
      // The empty-item button lets the user pick nothing. updateButtons treats a null candidate
      // with a filled slot as a request to show the unequip row.
      ItemThumbButton button = new ItemThumbButton((BaseStats) null, skin, this.game, false);
      button.setSize(64.0F, 64.0F);
      button.addListener(this.itemListener);
      buttons.add(button);
      this.candidateButtons.add(button);
      // Candidates come from the sidebar panel's slot list, not from the items passed to
      // populateSlots.
      Iterator iterator = this.game.getGameScreen().getTable(SidebarPanel.class).getSlotList().getItems().iterator();

      while (iterator.hasNext())
      {
         BaseStats item = (BaseStats) iterator.next();
         if (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == slot.getSlotType())
         {
            button = new ItemThumbButton(item, skin, this.game, false);
            button.setSize(64.0F, 64.0F);
            button.addListener(this.itemListener);
            buttons.add(button);
            this.candidateButtons.add(button);
         }
      }

      // ItemComparator decides the grid order, and the first button after sorting becomes the
      // default choice.
      buttons.sort(new ItemComparator());
      this.itemGrid.clear();

      for (ItemThumbButton candidate : buttons)
      {
         this.itemGrid.addActor(candidate);
      }

      if (buttons.size > 0)
      {
         // Firing the change event runs itemListener before the group selection is set. The direct
         // updateButtons call afterwards makes sure the bar is correct even if the listener
         // skipped its update.
         buttons.first().fire(new ChangeListener.ChangeEvent());
         this.candidateButtons.setSelectedButton(buttons.first());
         this.updateButtons(buttons.first().getItem(), slot.getItem());
      }
      else
      {
         this.candidateList.setItemAndCompare(null, null);
      }

   }

   /**
    * Rebuilds the bottom bar and the equip button state for a candidate against the equipped item,
    * and does nothing without a player entity. A null candidate with a filled slot shows the
    * unequip row. Two nulls show the empty summary and leave the equip button as it was. A real
    * candidate goes through the requirement checks.
    */
   private void updateButtons(BaseStats candidate, BaseStats equipped)
   {
      Entity entity = this.game.getGameSession().getPlayerEntity();
      if (entity != null)
      {
         this.candidateList.setItemAndCompare(candidate, equipped);
         this.unequipBar.clear();
         if (candidate == null && equipped != null)
         {
            this.unequipBar.add(this.unequipRow).expandX().fillX();
            this.itemSelected = false;
         }
         else
         {
            this.unequipBar.add(this.candidateList).expandX().fillX();
            if (candidate == null && equipped == null)
            {
               this.itemSelected = false;
            }
            else
            {
               this.itemSelected = true;
               boolean canEquip = true;
               ComponentMapperRegistry registry = this.game.getMappers();
               StatsComponent2 stats;
               int requirement;
               // A weapon with no type property is treated as a sword for the class and skill
               // checks.
               if (candidate.getCategory() == ItemCategory.WEAPON)
               {
                  WeaponType weaponType = candidate.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD);
                  // A weapon type whose required class is NONE is open to every vocation.
                  // Otherwise the player's vocation must match exactly.
                  if (weaponType.getRequiredClass() != CharacterClass.NONE && weaponType.getRequiredClass() != this.game.getPlayerData().getVocation())
                  {
                     canEquip = false;
                  }
                  else
                  {
                     requirement = candidate.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0).intValue();
                     if (requirement > 0)
                     {
                        // An item that is already equipped must clear a requirement 5 higher. For
                        // example, a skill requirement of 20 becomes 25, so a melee level of 24
                        // disables the button.
                        if (candidate.isEquipped())
                        {
                           requirement += 5;
                        }

                        stats = registry.statsComponent2Mapper.get(entity);
                        // Axes, maces and swords share melee, bows, crossbows and thrown
                        // weapons share distance, and staffs, wands and rods share magic.
                        // Other types get no skill check. A level equal to the requirement passes.
                        switch (weaponType)
                        {
                           case AXE:
                           case MACE:
                           case SWORD:
                              if (stats.melee < requirement)
                              {
                                 canEquip = false;
                              }
                              break;
                           // Shields are checked against defence, not against one of the three
                           // weapon skills.
                           case SHIELD:
                              if (stats.defence < requirement)
                              {
                                 canEquip = false;
                              }
                              break;
                           case BOW:
                           case CROSSBOW:
                           case AMMUNITION:
                              if (stats.distance < requirement)
                              {
                                 canEquip = false;
                              }
                              break;
                           case STAFF:
                           case WAND:
                           case ROD:
                              if (stats.magic < requirement)
                              {
                                 canEquip = false;
                              }
                              break;
                           default:
                              break;
                        }
                     }
                  }
               }
               else if (candidate.getCategory() == ItemCategory.ARMOUR)
               {
                  // Armour with weight NONE, or with a weight whose requirement is NONE, has no
                  // class restriction. A failed class check still lets the level check run, but
                  // canEquip cannot become true again.
                  ArmorWeight armorWeight = candidate.getBlueprintProperty(ItemBlueprintProperty.ARMOUR_CLASSIFICATION, ArmorWeight.NONE);
                  if (armorWeight != ArmorWeight.NONE && armorWeight.getRequirement() != CharacterClass.NONE && armorWeight.getRequirement() != this.game.getPlayerData().getVocation())
                  {
                     canEquip = false;
                  }

                  // For example, a level requirement of 10 needs level 10 or higher, or level 15
                  // or higher when the item is already equipped.
                  requirement = candidate.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0).intValue();
                  if (requirement > 0)
                  {
                     if (candidate.isEquipped())
                     {
                        requirement += 5;
                     }

                     stats = registry.statsComponent2Mapper.get(entity);
                     if (requirement > stats.level)
                     {
                        canEquip = false;
                     }
                  }
               }

               // canEquip starts true, so items that are neither weapons nor armour always leave
               // the equip button enabled and green.
               if (canEquip)
               {
                  this.equipButton.setColor(Color.GREEN);
                  this.equipButton.setDisabled(false);
               }
               else
               {
                  this.equipButton.setColor(Color.RED);
                  this.equipButton.setDisabled(true);
               }

            }
         }
      }
   }

   /**
    * Both handlers end the pending request and restore button colours. A PooledFlag event does
    * this only when not flipped, so in the flipped case busy stays set. A PooledSpriteRef event
    * always does it, and when flipped it also empties the slot named by the event sprite's
    * equipment-slot property.
    */
   @Override
   protected void bindEvents(EventManager eventBus, GameScreen screen, ClientGame game)
   {
      eventBus.register(PooledFlag.class, (EventListener<PooledFlag>) event ->
      {
         if (!event.isFlipped())
         {
            this.busy = false;
            this.equipButton.setText(this.bundle.get("equip"));
            this.equipButton.setColor(Color.GREEN);
            this.unequipButton.setColor(Color.GREEN);
         }

      });
      eventBus.register(PooledSpriteRef.class, (EventListener<PooledSpriteRef>) event ->
      {
         this.busy = false;
         this.unequipButton.setText(this.bundle.get("unequip"));
         this.unequipButton.setColor(Color.GREEN);
         this.equipButton.setColor(Color.GREEN);
         if (event.isFlipped())
         {
            // resetSlot also clears busy again, restores the equip label and rebuilds the
            // candidates for the selected slot.
            this.resetSlot(event.getSprite().getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE));
         }

      });
   }

   @Override
   public void refresh()
   {
      this.refreshSelected();
      // Uses the current window size to choose the layout. For example, 1280x720 is wider than
      // tall and gives the landscape layout.
      this.layoutButtons(Gdx.graphics.getWidth() > Gdx.graphics.getHeight());
   }

   @Override
   public void resize(int width, int height)
   {
      // Only the layout changes on resize. The candidate grid is not rebuilt.
      this.layoutButtons(width > height);
   }

   /**
    * In landscape, the summary is placed side by side and the unequip button keeps its natural
    * width, aligned right. In portrait, the button fills the row's width.
    */
   private void layoutButtons(boolean landscape)
   {
      this.candidateList.setSideBySide(landscape);
      this.unequipRow.clear();
      if (landscape)
      {
         this.unequipRow.add(this.unequipButton).right().expandX();
      }
      else
      {
         this.unequipRow.add(this.unequipButton).expandX().fillX();
      }

   }

   /**
    * Empties the slot for this type, then ends any pending request and rebuilds the candidates.
    * NONE empties nothing, but the reset and rebuild still happen.
    */
   public void resetSlot(EquipSlot slotType)
   {
      switch (slotType)
      {
         case CHARM:
            this.charmSlot.clearSlot();
            break;
         case HELMET:
            this.helmetSlot.clearSlot();
            break;
         case CHEST:
            this.chestSlot.clearSlot();
            break;
         case BOOTS:
            this.bootsSlot.clearSlot();
            break;
         case GLOVES:
            this.glovesSlot.clearSlot();
            break;
         case LEFT_HAND:
            this.leftHandSlot.clearSlot();
            break;
         case NECKLACE:
            this.necklaceSlot.clearSlot();
            break;
         case RIGHT_HAND:
            this.rightHandSlot.clearSlot();
            break;
         case RING:
            this.ringSlot.clearSlot();
            break;
         default:
            break;
      }

      this.busy = false;
      // Only the equip label is restored here. The unequip button's text is restored by the
      // PooledSpriteRef handler.
      this.equipButton.setText(this.bundle.get("equip"));
      this.equipButton.setColor(Color.GREEN);
      this.unequipButton.setColor(Color.GREEN);
      this.refreshSelected();
   }

   /**
    * Places an item in its slot and selects that slot. With clearHands, both hand slots are
    * emptied first, so a two-handed weapon never sits beside a stale item in the other hand. An
    * item whose slot reads NONE is not placed and leaves the selection unchanged, but busy is
    * still cleared and the grid rebuilt.
    */
   public void equipItem(BaseStats item, boolean clearHands)
   {
      Skin skin = this.getSkin();
      if (clearHands)
      {
         this.rightHandSlot.clearSlot();
         this.leftHandSlot.clearSlot();
      }

      switch (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE))
      {
         case CHARM:
            this.charmSlot.setItem(item, skin);
            this.slots.setSelectedButton(this.charmSlot);
            break;
         case HELMET:
            this.helmetSlot.setItem(item, skin);
            this.slots.setSelectedButton(this.helmetSlot);
            break;
         case CHEST:
            this.chestSlot.setItem(item, skin);
            this.slots.setSelectedButton(this.chestSlot);
            break;
         case BOOTS:
            this.bootsSlot.setItem(item, skin);
            this.slots.setSelectedButton(this.bootsSlot);
            break;
         case GLOVES:
            this.glovesSlot.setItem(item, skin);
            this.slots.setSelectedButton(this.glovesSlot);
            break;
         case LEFT_HAND:
            this.leftHandSlot.setItem(item, skin);
            this.slots.setSelectedButton(this.leftHandSlot);
            break;
         case NECKLACE:
            this.necklaceSlot.setItem(item, skin);
            this.slots.setSelectedButton(this.necklaceSlot);
            break;
         case RIGHT_HAND:
            this.rightHandSlot.setItem(item, skin);
            this.slots.setSelectedButton(this.rightHandSlot);
            break;
         case RING:
            this.ringSlot.setItem(item, skin);
            this.slots.setSelectedButton(this.ringSlot);
            break;
         default:
            break;
      }

      this.busy = false;
      this.equipButton.setText(this.bundle.get("equip"));
      this.equipButton.setColor(Color.GREEN);
      this.unequipButton.setColor(Color.GREEN);
      this.refreshSelected();
   }

   /**
    * Returns null for an empty slot and for NONE.
    */
   public BaseStats getItemInSlot(EquipSlot slotType)
   {
      switch (slotType)
      {
         case CHARM:
            return this.charmSlot.getItem();
         case HELMET:
            return this.helmetSlot.getItem();
         case CHEST:
            return this.chestSlot.getItem();
         case BOOTS:
            return this.bootsSlot.getItem();
         case GLOVES:
            return this.glovesSlot.getItem();
         case LEFT_HAND:
            return this.leftHandSlot.getItem();
         case NECKLACE:
            return this.necklaceSlot.getItem();
         case RIGHT_HAND:
            return this.rightHandSlot.getItem();
         case RING:
            return this.ringSlot.getItem();
         default:
            return null;
      }
   }

   /**
    * A slot button that knows its equipment slot type. When empty it shows the slot's outline icon
    * at low alpha. It tints worn armour red when the player's level is too low, and keeps the
    * player's ammunition record in step with the left hand.
    */
   private class SlotButton extends ItemThumbButton
   {
      private EquipSlot slotType;
      private ThumbButton.ThumbButtonStyle slotStyle;
      private Color tint;

      public SlotButton(String region, EquipSlot slotType, Skin skin, ClientGame game)
      {
         super(null, skin, game, false);
         this.slotType = slotType;

         try
         {
            // If the icon region cannot be loaded, the error is logged and slotStyle stays unset.
            // applyStyle then passes that unset style on.
            this.slotStyle = new ThumbButton.ThumbButtonStyle(skin.getDrawable("square-button"), new TextureRegionDrawable(game.getAssetManager().getRegion(region)), skin.getDrawable("square-button-selection"));
         }
         catch (Exception e)
         {
            EquipmentPanel.log.error("Error instantiating default ThumbButtonStyle", e);
         }

         // A copy of white with alpha 0.1, so the empty-slot icon appears faint. The copy keeps
         // the shared Color.WHITE constant unchanged.
         this.tint = new Color(Color.WHITE);
         this.tint.a = 0.1F;
         this.applyStyle();
      }

      /**
       * Restores the empty look: the slot outline style with the faint tint on the icon. Both the
       * constructor and clearSlot use it.
       */
      private void applyStyle()
      {
         this.setBackgroundColor(Color.WHITE);
         this.setStyle(this.slotStyle);
         this.setNormalColor(this.tint);
         this.setCheckedIconColor(this.tint);
      }

      @Override
      public void draw(Batch batch, float parentAlpha)
      {
         // The background colour is saved and restored around drawing, so the red warning tint is
         // applied only for this frame and never kept.
         Color previous = this.getBackgroundColor();
         Entity entity = this.context.getGameSession().getPlayerEntity();
         if (entity != null && this.item != null)
         {
            StatsComponent2 stats = this.context.getMappers().statsComponent2Mapper.get(entity);
            // armour the player is too low level for is tinted red
            if (stats != null && this.item.getCategory() == ItemCategory.ARMOUR && this.item.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0).intValue() > stats.level)
            {
               this.setBackgroundColor(Color.RED);
            }
         }

         super.draw(batch, parentAlpha);
         this.setBackgroundColor(previous);
      }

      public void clearSlot()
      {
         // Drops the item first so the tooltip and style update reflect an empty slot.
         this.item = null;
         this.applyStyle();
         if (this.tooltip != null)
         {
            this.tooltip.setValue(this.item, null);
         }

         // Emptying the left hand also clears the player's ammunition record. Emptying any other
         // slot leaves it unchanged.
         if (this.slotType == EquipSlot.LEFT_HAND)
         {
            this.context.getPlayerData().setAmmunition(null);
         }

      }

      @Override
      public void setItem(BaseStats item, Skin skin)
      {
         super.setItem(item, skin);
         // A filled slot shows its icon at full white instead of the faint empty tint. A null item
         // also gets full white here, unlike clearSlot.
         this.setNormalColor(Color.WHITE);
         this.setCheckedIconColor(Color.WHITE);
         // Ammunition weapons are recorded in the player data. Other weapons meant for the left
         // hand, or a null left-hand item, clear the record. Non-weapons and right-hand weapons
         // leave it as it was.
         if (item == null && this.slotType == EquipSlot.LEFT_HAND)
         {
            this.context.getPlayerData().setAmmunition(null);
         }
         else if (item != null && item.getCategory() == ItemCategory.WEAPON)
         {
            if (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD) == WeaponType.AMMUNITION)
            {
               this.context.getPlayerData().setAmmunition(item);
            }
            else if (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == EquipSlot.LEFT_HAND)
            {
               this.context.getPlayerData().setAmmunition(null);
            }
         }

      }

      public EquipSlot getSlotType()
      {
         return this.slotType;
      }
   }

   // The handlers reach the equipment panel under these names.
   public void refreshSelectedSlot()
   {
      // Same rebuild as refreshSelected.
      this.refreshSelected();
   }

   public BaseStats getItem(EquipSlot slotType)
   {
      // Returns null for an empty slot or NONE, as getItemInSlot does.
      return this.getItemInSlot(slotType);
   }

   public void setEquippedItems(ArrayList<BaseStats> items)
   {
      // Like populateSlots, this leaves the chest slot selected.
      this.populateSlots(items);
   }
}
