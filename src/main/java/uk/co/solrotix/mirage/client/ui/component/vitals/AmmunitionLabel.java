/*
 * Label that shows the stack count of the player's equipped ammunition, reading it from PlayerData
 * on every act call.
 */
package uk.co.solrotix.mirage.client.ui.component.vitals;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.PlayerData;

public class AmmunitionLabel extends Label
{
    private PlayerData playerData;

    /**
     * A new PlayerData is picked up on the next act.
     */
    public void setPlayerData(PlayerData playerData)
    {
        this.playerData = playerData;
    }

    public AmmunitionLabel(PlayerData playerData, Skin skin)
    {
        super("0", skin);
        this.playerData = playerData;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        // With no ammunition equipped the text keeps its last value, "0" at first.
        if(playerData.getEquippedAmmunitionItemDTO() != null)
        {
            setText(String.valueOf(playerData.getEquippedAmmunitionItemDTO().getStacks()));
        }
    }
}
