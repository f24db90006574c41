package uk.co.solrotix.mirage.client.ui.component.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.AppearanceViewer;
import uk.co.solrotix.mirage.shared.statics.ColourLookup;
import uk.co.solrotix.mirage.shared.statics.Gender;
import uk.co.solrotix.mirage.shared.statics.Vocation;
import uk.co.solrotix.mirage.shared.statics.appearance.BackAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.BodyAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.HeadAppearance;
import uk.co.solrotix.mirage.shared.statics.appearance.SkinAppearance;

/**
 * A selection tile showing a gender's name above a preview sprite dressed for a vocation. With no
 * gender it shows the "No Gender" label.
 */
public class GenderSelectionThumbButton extends ThumbButton {

    protected Gender gender;
    protected MirageGame mirageGame;

    private AppearanceViewer appearanceViewer;

    private Table table;
    private boolean rebuildTable;
    private Label genderLabel;
    private Label noHeroLabel;

    public GenderSelectionThumbButton(Skin skin, MirageGame mirageGame) {
        super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), skin);
        this.mirageGame = mirageGame;
        this.appearanceViewer = new AppearanceViewer();

        setPressedColor(Color.GREEN);
        setSelectedBackgroundColor(Color.GREEN);
        setSelectionBoxColor(Color.GREEN);

        table = new Table();
        genderLabel = new Label("", skin);
        noHeroLabel = new Label("No Gender", skin);
    }

    public void load(Gender gender, Vocation vocation, Skin skin) {
        this.gender = gender;
        table.clear();
        rebuildTable = true;

        // A null gender shows the "No Gender" label and keeps the previous style and colours.
        if (this.gender == null) {
            return;
        }

        // The layers are back, body, skin, head. The colours array below must match this order
        // index for index.
        int[] spriteReferences = new int[]{
            BackAppearance.NONE.sprite,
            BodyAppearance.defaultBody(gender, vocation).sprite,
            SkinAppearance.forVocation(vocation).sprite,
            HeadAppearance.defaultHead(gender, vocation).sprite
        };

        // Any vocation not handled in the switch keeps a white back layer.
        Color backColor = Color.WHITE;

        switch (vocation) {
            case NONE:
                backColor = Color.WHITE;
                break;
            case KNIGHT:
                backColor = ColourLookup.GREY.getColor();
                break;
            case MAGE:
                backColor = ColourLookup.BLACK.getColor();
                break;
            case RANGER:
                backColor = ColourLookup.GREEN.getColor();
                break;
            case SHAMAN:
                backColor = ColourLookup.RED.getColor();
                break;
        }

        Color bodyColor = (gender == Gender.MALE ? ColourLookup.BROWN : ColourLookup.GOLD).getColor();

        // Shamans override the gender-based body colour with grey.
        if (vocation == Vocation.SHAMAN) {
            bodyColor = ColourLookup.GREY.getColor();
        }

        Color[] colors = new Color[]{Color.WHITE, backColor, Color.WHITE, bodyColor};

        appearanceViewer.load(spriteReferences, colors, mirageGame.getAssetController());
        setStyle(new ThumbButtonStyle(skin.getDrawable("square-button"), null,
            skin.getDrawable("square-button-selection")));

        genderLabel.setText(gender.name);
        genderLabel.setColor(gender.color);
        // Selection and pressed colours follow the gender's colour, so the highlight matches the
        // label.
        setSelectedColours(Color.WHITE, gender.color, gender.color);
        setPressedColor(gender.color);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Layout runs every frame, but it only rebuilds the table when the button has moved or
        // has been loaded again.
        layout();
        table.draw(batch, parentAlpha);
    }

    @Override
    public void layout() {
        // Rebuild the table only when the button has moved or has been loaded again
        if (rebuildTable || getX() != table.getX() || getY() != table.getY()) {
            rebuildTable = false;
            table.clear();

            if (gender != null) {
                table.add(genderLabel).expand();
                table.row();
                // The preview is the button width minus 40. For example, a 200px button gets a
                // 160px preview.
                table.add(appearanceViewer).size(getWidth() - 40f).padBottom(20f).expand();
            } else {
                table.add(noHeroLabel);
            }

            table.setPosition(getX(), getY());
            table.setSize(getWidth(), getHeight());
            table.layout();
        }
    }

    public Gender getGender() {
        return this.gender;
    }
}
