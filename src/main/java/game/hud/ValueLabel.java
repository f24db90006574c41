/*
 * Label that shows the player's ammunition count, refreshed from the model every frame in act. It
 * starts as "0" and keeps its last text while there is no ammunition.
 */
package game.hud;

import app.assets.PlayerData;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class ValueLabel extends Label {

    private PlayerData model;

    public ValueLabel(PlayerData model, Skin skin) {
        super("0", skin);
        this.model = model;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (model.getAmmunition() != null) {
            setText(String.valueOf(model.getAmmunition().getCount()));
        }
    }
}
