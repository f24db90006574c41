/*
 * Marks or unmarks an item as a favourite. readFrom and writeTo move the item's instance id as a
 * four-byte int followed by a one-byte boolean, in that order. perform resets the request to id -1
 * with favourite true.
 */
package dortaRix;

import app.network.MessageKind;
import app.dto.BaseStats;

import app.network.Action;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class FavouriteItemRequest extends Action {

    @Getter
    private int itemId;
    @Getter
    private boolean favourite;

    public FavouriteItemRequest() throws Exception {
        super(MessageKind.REQUEST_FAVOURITE_ITEM);
    }

    @Override
    public void readFrom(ActionInputStream input) throws IOException {
        this.itemId = input.readInt();
        this.favourite = input.readBoolean();
    }

    @Override
    public void perform() {
        this.itemId = -1;
        this.favourite = true;
    }

    @Override
    public void writeTo(ActionOutputStream output) throws IOException {
        output.writeInt(this.itemId);
        output.writeBoolean(this.favourite);
    }

    public FavouriteItemRequest setItemFavourite(BaseStats item, boolean favourite) {
        // Only the instance id is kept, so a null item throws NullPointerException here.
        this.itemId = item.getInstanceId();
        this.favourite = favourite;
        return this;
    }
}
