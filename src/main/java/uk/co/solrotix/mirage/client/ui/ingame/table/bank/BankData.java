/*
 * Holds one bank's client-side contents (NPC creature id, capacity, currency, item counts and an
 * item list) and updates the list in place. addItem and removeItem treat stackable items, or items
 * the list already contains by equals, as matched by item id; any other item is appended or
 * removed as a whole object.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.bank;

import java.util.ArrayList;

import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;

public class BankData {

    public int npcCreatureId;
    public float currentCapacity;
    public long currency;
    public int numberOfItemsInBank;
    public int maxNumberOfBankItems;
    public ArrayList<ItemDTO> itemDTOs;

    public BankData(int npcCreatureId, float currentCapacity, long currency, int numberOfItemsInBank, int maxNumberOfBankItems, ArrayList<ItemDTO> itemDTOs) {

        this.npcCreatureId = npcCreatureId;
        this.currentCapacity = currentCapacity;
        this.currency = currency;
        this.numberOfItemsInBank = numberOfItemsInBank;
        this.maxNumberOfBankItems = maxNumberOfBankItems;

        // The caller's list is copied into a fresh ArrayList, so later add and remove calls never
        // change it; a null argument would make addAll throw.
        this.itemDTOs = new ArrayList<ItemDTO>();
        this.itemDTOs.addAll(itemDTOs);

    }

    /**
     * The null check makes a null item a no-op.
     */
    public void addItem(ItemDTO itemDTO){


      if (itemDTO == null){
          return;
      }

      //Search for existing item

        if (itemDTO.getItemDefinitionDTO().isStackable() || itemDTOs.contains(itemDTO)) {

            boolean foundItem = false;
            for (ItemDTO dto : itemDTOs) {
                if (dto.getItemId() == itemDTO.getItemId()) {
                    // The stack count is replaced, not added: an entry holding 5 that receives an
                    // item with 8 stacks ends up with 8.
                    dto.setStacks(itemDTO.getStacks());
                    foundItem = true;
                    break;
                }
            }

            if (foundItem == false) {
                // No entry shares the id, so the item is appended as a new entry.
                itemDTOs.add(itemDTO);
            }
        }else{
            itemDTOs.add(itemDTO);
        }
    }

    /**
     * A stackable item, or one not equal to any entry, is matched by item id and its stacks
     * subtracted; a non-stackable item already in the list is removed by equals.
     */
    public void removeItem(ItemDTO itemDTO){

        if (itemDTO == null){
            return;
        }

        if (itemDTO.getItemDefinitionDTO().isStackable() || itemDTOs.contains(itemDTO) == false) {


            //Search for item and decrement stacks
            ItemDTO foundItem = null;
            for (ItemDTO dto : itemDTOs) {
                if (dto.getItemId() == itemDTO.getItemId()) {

                    // Example: 10 stacks minus 3 leaves 7 and the entry stays; 3 minus 3 gives 0,
                    // so the entry is marked for removal.
                    dto.setStacks(dto.getStacks() - itemDTO.getStacks());

                    if (dto.getStacks() <= 0) {
                        foundItem = dto;
                    }
                    break;
                }
            }

            if (foundItem != null) {
                // Removal waits until after the loop, because removing from an ArrayList inside
                // its for-each loop throws ConcurrentModificationException.
                itemDTOs.remove(foundItem);
            }
        }else{
            itemDTOs.remove(itemDTO);
        }
    }
}
