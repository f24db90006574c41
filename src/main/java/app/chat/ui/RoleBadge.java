/*
 * A badge that shows a role icon followed by the role's name. The constructor adds no cells, and
 * each call to setRole clears the table and builds it again for the given role.
 */
package app.chat.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import app.assets.GameAssetManager;

import app.config.AssetPaths;

import app.item.type.AdminPrivileges;

public class RoleBadge extends Table implements AssetPaths {
    private final GameAssetManager assets;
    private final Label roleLabel;

    public RoleBadge(GameAssetManager assets, Skin skin, I18NBundle bundle) {
        super(skin);
        this.assets = assets;
        this.roleLabel = new Label("", skin);
    }

    public void setRole(AdminPrivileges role) {
        // Clearing first lets a reused badge switch roles without keeping the old icon.
        clear();

        roleLabel.setText(role.getName());

        Image image = null;

        // Only these four roles have an icon. Any other role leaves image null and the table
        // empty, even though the label text was still updated.
        switch (role) {
            case COMMUNITY_HELPER -> image = new Image(assets.getRegion("helper-status"));
            case COMMUNITY_MODERATOR -> image = new Image(assets.getRegion("moderator-status"));
            case GAME_MASTER -> image = new Image(assets.getRegion("gm-status"));
            case DEVELOPER -> image = new Image(assets.getRegion("dev-status"));
        }

        // Regular players get no badge
        if (image != null) {
            add(image).size(16f).padRight(7f).center().padTop(2f);
            add(roleLabel).center();
        }
    }
}
