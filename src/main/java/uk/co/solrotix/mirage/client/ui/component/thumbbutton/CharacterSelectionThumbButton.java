/*
 * Shows one hero slot on the selection screen. setHeroDTO stores the hero, loads its appearance
 * and fills the name and level labels. layout then rebuilds a private table from those pieces, or
 * from the single Create Hero label when there is no hero, and draw paints that table after the
 * button on every frame. The table is not a child actor, so its position, size and drawing are all
 * handled here.
 */
package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.statics.Vocation;

/**
 * Hero slot on the hero selection screen: the hero's name, appearance and level, or "Create Hero"
 * when the slot holds no hero.
 */
public class CharacterSelectionThumbButton extends ThumbButton {
    protected HeroDTO heroDTO;
    protected MirageGame mirageGame;
    private AppearanceViewer appearanceViewer;

    /**
     * Positioned and drawn by hand from layout and draw rather than added to the button as a
     * child.
     */
    private Table table;
    private Label nameLabel;
    private Label levelLabel;
    private Label noHeroLabel;

    public CharacterSelectionThumbButton(Skin skin, MirageGame mirageGame) {
        super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), skin);
        this.mirageGame = mirageGame;

        appearanceViewer = new AppearanceViewer();
        setPressedColor(Color.GREEN);
        setSelectedBackgroundColor(Color.GREEN);
        setSelectionBoxColor(Color.GREEN);

        table = new Table();
        nameLabel = new Label("", skin);
        levelLabel = new Label("", skin);
        noHeroLabel = new Label("Create Hero", skin);
    }

    /**
     * A null hero shows the "Create Hero" label; the selection colours are left as they are.
     */
    public void setHeroDTO(HeroDTO heroDTO, Skin skin) {
        this.heroDTO = heroDTO;

        table.clear();
        // NaN never equals any number, so the position check in layout fails on the next draw and
        // the table is rebuilt for the new hero.
        table.setPosition(Float.NaN, Float.NaN);
        if (heroDTO != null) {
            appearanceViewer.load(heroDTO, mirageGame);

            Vocation vocation = heroDTO.getVocation();
            nameLabel.setText(heroDTO.getName());
            // The vocation colour tints the name and, below, also becomes the selected and pressed
            // colour.
            nameLabel.setColor(vocation.color);
            levelLabel.setText("Level " + heroDTO.getHeroStatsDTO().getLevel());

            setSelectedColours(Color.WHITE, vocation.color, vocation.color);
            setPressedColor(vocation.color);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Laid out on every draw so the table follows the button.
        layout();

        table.draw(batch, parentAlpha);
    }

    @Override
    public void layout() {
        // The table is rebuilt only when the button has moved or the hero has changed; it then takes
        // the button's size.
        if (getX() != table.getX() || getY() != table.getY()) {
            table.clear();

            if (heroDTO != null) {
                table.add(nameLabel).expand();
                table.row();
                // A square 40 smaller than the button's width.
                table.add(appearanceViewer).size(getWidth() - 40);
                table.row();
                table.add(levelLabel).expand();
            } else {
                table.add(noHeroLabel);
            }

            table.setPosition(getX(), getY());
            table.setSize(getWidth(), getHeight());
            // Laid out at once so the labels have positions before table.draw runs in the same
            // frame.
            table.layout();
        }
    }

    public HeroDTO getHeroDTO() {
        return heroDTO;
    }
}
