/*
 * Exposes an item's name, its description and a category typed as ClientPlatform.
 */
package game.listener;

import app.item.type.ClientPlatform;

public interface Item {

    public ClientPlatform getCategory();

    public String getName();

    public String getDescription();

}
