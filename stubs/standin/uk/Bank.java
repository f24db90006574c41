// Stand-in for the game server's banker (part of the uk game server stand-in; the server is not rebuilt here).
package standin.uk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.uk.UkGameServer.Hero;
import uk.co.solrotix.mirage.shared.network.action.callback.deposititem.DepositItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.deposititem.DepositItemResponse.DepositItemResponseCode;
import uk.co.solrotix.mirage.shared.network.action.callback.getbankdata.GetBankDataCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem.WithdrawItemCallback;
import uk.co.solrotix.mirage.shared.network.action.callback.withdrawitem.WithdrawItemResponse.WithdrawItemResponseCode;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.ItemLocation;
import uk.co.solrotix.mirage.shared.statics.NpcInteraction;

/**
 * Each hero's bank, kept apart from what it carries: a banker within reach opens it, and items
 * (or part of a stack) go in from the bag and come back out, a stack joining a stack of its kind.
 */
class Bank {

    /** How many items (stacks count as one) a bank holds. */
    static final int MAX_ITEMS = 20;
    /** How many items (stacks count as one) a hero may carry in its bag. */
    static final int MAX_CARRIED = 150;

    private final Dealings dealings;

    Bank(Dealings dealings) {
        this.dealings = dealings;
    }

    List<ItemDTO> of(Hero hero) {
        return dealings.banks.computeIfAbsent(hero.dto.getHeroId(), id -> new ArrayList<>());
    }

    void open(UkSession session, GetBankDataCallback open) throws IOException {
        Hero hero = session.hero();
        if (dealings.npcFor(hero, open.getBankNpcEntityId(), NpcInteraction.BANK) == null) {
            open.getResponse().buildFailure();
        } else {
            open.getResponse().buildSuccess(hero.carried(), hero.dto.getCurrency(), MAX_ITEMS, of(hero));
        }
        session.respond(open);
    }

    /** An amount from a stack in the bag goes in; a bank with no room for another item says so. */
    void deposit(UkSession session, DepositItemCallback deposit) throws IOException {
        Hero hero = session.hero();
        ItemDTO item = Dealings.carried(hero, deposit.getItemId());
        int stacks = deposit.getAmountToDeposit();
        List<ItemDTO> bank = of(hero);
        if (dealings.npcFor(hero, deposit.getBankerCreatureId(), NpcInteraction.BANK) == null || item == null
                || stacks <= 0 || stacks > item.getStacks()) {
            System.out.println("Refusing to bank " + stacks + " of item " + deposit.getItemId() + " for " + hero.dto.getName());
            return;
        }
        boolean joinsAStack = false;
        for (ItemDTO banked : bank) {
            joinsAStack |= item.getItemDefinitionDTO().isStackable() && banked.getItemDefinitionDTO().equals(item.getItemDefinitionDTO())
                    && banked.getItemModifierDTOs().isEmpty() && item.getItemModifierDTOs().isEmpty();
        }
        if (!joinsAStack && bank.size() >= MAX_ITEMS) {
            deposit.getResponse().buildBankFull();
        } else {
            ItemDTO taken = Dealings.copy(item, stacks);
            ItemDTO banked = dealings.move(hero.items, item, stacks, bank, ItemLocation.BANK.ordinal());
            deposit.getResponse().build(DepositItemResponseCode.DEPOSITED, hero.carried(), bank.size(), hero.dto.getCurrency(),
                    taken, banked);
        }
        session.respond(deposit);
    }

    /** An amount from a stack in the bank comes out, if the hero can carry it. */
    void withdraw(UkSession session, WithdrawItemCallback withdraw) throws IOException {
        Hero hero = session.hero();
        List<ItemDTO> bank = of(hero);
        ItemDTO item = null;
        for (ItemDTO banked : bank) {
            if (banked.getItemId() == withdraw.getItemId()) {
                item = banked;
            }
        }
        int stacks = withdraw.getAmountToWithdraw();
        if (dealings.npcFor(hero, withdraw.getBankEntityId(), NpcInteraction.BANK) == null || item == null
                || stacks <= 0 || stacks > item.getStacks()) {
            System.out.println("Refusing to hand out " + stacks + " of banked item " + withdraw.getItemId() + " to " + hero.dto.getName());
            return;
        }
        if (hero.carried() + Dealings.weight(item, stacks) > Dealings.capacity(hero)) {
            withdraw.getResponse().build(WithdrawItemResponseCode.TOO_HEAVY);
        } else if (hero.items.size() >= MAX_CARRIED) {
            withdraw.getResponse().build(WithdrawItemResponseCode.CARRYING_TOO_MANY_ITEMS);
        } else {
            ItemDTO taken = Dealings.copy(item, stacks);
            ItemDTO carried = dealings.move(bank, item, stacks, hero.items, ItemLocation.INVENTORY.ordinal());
            withdraw.getResponse().build(WithdrawItemResponseCode.WITHDRAWN, hero.carried(), bank.size(), hero.dto.getCurrency(),
                    carried, taken);
        }
        session.respond(withdraw);
    }
}
