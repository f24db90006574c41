/*
 * Holds the client-side state of the logged-in hero: its identity, level, admin and supporter
 * status, plus map, combat and intoxication values that change during play. Lombok generates the
 * accessors; the ammunition setter is written by hand so that each change also fires a UI event
 * through the game's event service.
 */
package uk.co.solrotix.mirage.client;

import lombok.Data;
import lombok.ToString;
import uk.co.solrotix.mirage.client.ui.event.impl.item.AmmunitionItemChangedUIEvent;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.network.dto.domain.ItemDTO;
import uk.co.solrotix.mirage.shared.statics.AdminType;
import uk.co.solrotix.mirage.shared.statics.MapType;
import uk.co.solrotix.mirage.shared.statics.Vocation;

@Data @ToString
public class PlayerData {
    private MirageGame mirageGame;
    private int heroId;
    private String name;
    private Vocation vocation;
    private int level;
    private AdminType adminType;
    private boolean supporter;
    private long supporterUntil;
    private boolean safeZone;
    private boolean inCombat;
    private MapType mapType;
    private float intoxication;
    private ItemDTO equippedAmmunitionItemDTO;

    /**
     * Copies identity, level and account values from the hero DTO and resets every transient
     * field, so nothing from an earlier session carries over. It must run before
     * setEquippedAmmunitionItemDTO, because that method reads mirageGame.
     */
    public void loggedIn(MirageGame mirageGame, HeroDTO heroDTO) {
        this.mirageGame = mirageGame;
        heroId = heroDTO.getHeroId();
        name = heroDTO.getName();
        vocation = heroDTO.getVocation();
        level = heroDTO.getHeroStatsDTO().getLevel();
        adminType = heroDTO.getAdmin();
        supporter = heroDTO.getAccountDTO().isSupporter();
        supporterUntil = heroDTO.getAccountDTO().getSupporterUntil();
        safeZone = false;
        inCombat = false;
        mapType = null;
        intoxication = 0;
        equippedAmmunitionItemDTO = null;
    }

    /**
     * Lombok does not generate a setter when one already exists, so every ammunition change goes
     * through here and fires the event. A null item is passed to the event unchanged.
     */
    public void setEquippedAmmunitionItemDTO(ItemDTO itemDTO) {
        equippedAmmunitionItemDTO = itemDTO;
        mirageGame.getUiEventService().getInstance(AmmunitionItemChangedUIEvent.class).build(itemDTO).fire();
    }
}
