package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class InventoryButton extends EdgeOfScreenThumbButton {

    public InventoryButton(Skin skin, String baseStyleName) {
        super(skin, baseStyleName);
        setOrientation(Orientation.LEFT);
        setColor(Colors.get("faded"), Colors.get("faded"));
    }

    @Override
    protected float getIconPadding() {
        // Less padding when selected, so the icon appears larger. A width of 60 gives 6 when
        // selected and 10 otherwise.
        return isSelected() ? getWidth() / 10f : getWidth() / 6f;
    }
}
