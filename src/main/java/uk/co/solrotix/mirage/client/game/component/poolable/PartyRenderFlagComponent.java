/*
 * Stores a party render status set by load, which returns the instance; a new instance holds null
 * until load, while reset sets NONE.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.statics.ClientPartyRenderStatus;

public class PartyRenderFlagComponent implements Component, Pool.Poolable {

    public ClientPartyRenderStatus clientPartyRenderStatus;

    public PartyRenderFlagComponent load(ClientPartyRenderStatus status) {
        this.clientPartyRenderStatus = status;
        return this;
    }

    @Override
    public void reset() {
        this.clientPartyRenderStatus = ClientPartyRenderStatus.NONE;
    }
}
