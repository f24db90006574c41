/*
 * Turns a copper count into up to three icon-and-number pairs. setCooldown stores the amount,
 * clears the table and adds one cell pair per non-zero denomination through addCoin. The
 * constructor calls setCooldown(0), so a new widget already shows 0 copper.
 */
package app.ui.widget;

import app.ClientGame;
import client.visuals.ColorPalette;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Shows an amount of money as gold, silver and copper, each with its icon. The amount is counted
 * in copper: 100 copper make a silver, 100 silver make a gold.
 */
public class CooldownWidget extends Table {

    private final ClientGame game;
    private long amount;

    public CooldownWidget(Skin skin, ClientGame game) {
        super(skin);
        this.game = game;
        setCooldown(0);
    }

    public long getCooldown() {
        return amount;
    }

    /**
     * Rebuilds the row. 123456 copper gives 12 gold, 34 silver, 56 copper; 10000 gives 1 gold only,
     * and 0 shows a single 0 copper.
     */
    public void setCooldown(long amount) {
        this.amount = amount;
        clear();

        long gold = amount / 10000L;
        long silver = (amount % 10000L) / 100L;
        // Java division truncates toward zero, so a negative amount such as -150 gives -1 silver
        // and -50 copper, and both are shown.
        long copper = amount % 100L;

        if (gold != 0) {
            addCoin("gold", gold);
        }
        if (silver != 0) {
            addCoin("silver", silver);
        }
        // The amount == 0 case keeps the row from being empty.
        if (copper != 0 || amount == 0) {
            addCoin("copper", copper);
        }
    }

    private void addCoin(String coin, long count) {
        // The coin key names both the texture region and the palette colour, so each denomination
        // needs both under the same name.
        Image icon = new Image(game.getAssetManager().getRegion(coin));
        Label label = new Label(String.valueOf(count), getSkin());
        label.setColor(ColorPalette.getNamedColor(coin));
        add(icon).size(20).padRight(5);
        add(label).padRight(10);
    }
}
