/*
 * Asks for the hero with the given id to be deleted, written as a four-byte int and answered by a
 * DeleteHeroResponse. readFields reads the same int back.
 */
package uk.co.solrotix.mirage.shared.network.action.callback.deletehero;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.network.ActionId;
import uk.co.solrotix.mirage.shared.network.RespondingAction;

@ToString
public class DeleteHeroCallback extends RespondingAction<DeleteHeroResponse> {

    @Getter
    private int heroId;

    public DeleteHeroCallback() throws Exception {
        super(ActionId.CALLBACK_DELETE_HERO, DeleteHeroResponse.class);
    }

    public DeleteHeroCallback build(int heroId) {
        this.heroId = heroId;

        return this;
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        dos.writeInt(heroId);
    }

    @Override
    public void readFields(DataInputStream dis) throws IOException {
        heroId = dis.readInt();
    }

    @Override
    public void reset() {
        // -1 marks a reused action as holding no hero id until build or readFields sets one.
        heroId = -1;
    }
}
