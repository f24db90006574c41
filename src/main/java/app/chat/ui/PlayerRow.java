/*
 * A reusable row for a player list that shows an online indicator, an optional star, a role badge
 * for staff and the player's name in a class colour. The constructor only builds the widgets and
 * adds no cells, so nothing shows until setPlayer runs. Each call to setPlayer updates the
 * widgets, then clears the row and lays it out again, so one row can be reused for different
 * players.
 */
package app.chat.ui;

import app.ClientGame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import app.config.AssetPaths;

import client.visuals.ColorPalette;

import app.item.type.CharacterClass;

import app.item.type.AdminPrivileges;

import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;

public class PlayerRow extends Table implements AssetPaths {
    private final ThumbButton onlineIndicator;
    private final Image starIcon;
    private final Label nameLabel;
    private final RoleBadge roleBadge;

    public PlayerRow(ClientGame game, Skin skin, I18NBundle bundle) {
        super(skin);
        this.onlineIndicator = new ThumbButton("online-indicator", game, skin);
        // The indicator only displays status and does not take touch input.
        this.onlineIndicator.setTouchable(Touchable.disabled);

        this.starIcon = new Image(game.getAssetManager().getRegion("star"));

        this.nameLabel = new Label("", skin);
        this.roleBadge = new RoleBadge(game.getAssetManager(), skin, bundle);
    }

    public void setPlayer(String name, CharacterClass characterClass, boolean online, boolean showStar, AdminPrivileges role) {
        this.nameLabel.setText(name);
        // The name colour comes from the class's nameColor string, parsed by ColorPalette.
        this.nameLabel.setColor(ColorPalette.parseColor(characterClass.nameColor));
        this.roleBadge.setRole(role);

        // Clearing first means repeated calls rebuild the row instead of adding more cells.
        clear();
        add(onlineIndicator).size(20f).center().padTop(2f);
        // The same colour is used for the normal and background states, green when online and red
        // when offline.
        Color color = (online ? Color.GREEN : Color.RED);
        onlineIndicator.setNormalAndBackgroundColors(color, color);

        if (showStar) {
            add(starIcon).size(16f).padLeft(5f).center().padTop(2f);
        }

        // Plain players get no badge cell, so their name comes right after the indicator or star.
        if (role != AdminPrivileges.PLAYER) {
            add(roleBadge).padLeft(5f);
        }

        add(nameLabel).padLeft(7f).center();
    }
}
