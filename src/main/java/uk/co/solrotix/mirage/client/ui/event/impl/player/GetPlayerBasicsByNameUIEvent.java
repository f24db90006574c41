/*
 * Carries the result of looking up a hero by name: the name asked for, a success flag, the hero
 * id, the vocation and a reason typed from GetPlayerBasicsByNameCallback. build overwrites all
 * five fields in one call and returns this object for chaining, so nothing survives from an
 * earlier use. reset sets the name, vocation and reason to null, success to false and the id to
 * -1.
 */
package uk.co.solrotix.mirage.client.ui.event.impl.player;

import uk.co.solrotix.mirage.client.ui.event.UIEvent;
import uk.co.solrotix.mirage.shared.network.action.callback.getplayerbasics.GetPlayerBasicsByNameCallback;
import uk.co.solrotix.mirage.shared.statics.Vocation;

public class GetPlayerBasicsByNameUIEvent extends UIEvent {
    private String heroName;
    private boolean success;
    private int heroId;
    private Vocation vocation;
    private GetPlayerBasicsByNameCallback.Reason reason;

    public String getHeroName() {
        return heroName;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getHeroId() {
        return heroId;
    }

    public Vocation getVocation() {
        return vocation;
    }

    public GetPlayerBasicsByNameCallback.Reason getReason() {
        return reason;
    }

    public GetPlayerBasicsByNameUIEvent build(String heroName, boolean success, int heroId, Vocation vocation, GetPlayerBasicsByNameCallback.Reason reason) {
        this.heroName = heroName;
        this.success = success;
        this.heroId = heroId;
        this.vocation = vocation;
        this.reason = reason;

        return this;
    }

    public void reset() {
        this.heroName = null;
        this.success = false;
        this.heroId = -1;
        this.vocation = null;
        this.reason = null;
    }
}
