/*
 * Screen that shows one of two party views: a PartyPanel while the player is in a party, a
 * PartyStatus otherwise. Both views are built once in buildUi and swapped on every resize, and
 * refresh re-runs that layout at the current window size so a change in party state shows up.
 */
package app.ui.creature;

import app.assets.GameAssetManager;
import app.ClientGame;
import app.input.base.GameScreen;
import app.ui.appearance.AppearanceScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import game.util.EventManager;
import game.util.PartyManager;
import lombok.val;

public class ChatNotifier extends AppearanceScreen {

    private PartyPanel nameSection;
    private PartyStatus buttonSection;
    private PartyManager party;

    public ChatNotifier(Stage stage, GameScreen screen, ClientGame game) {
        super(stage, screen, game);
        party = game.getPartyManager();
    }

    @Override
    protected void onShow(Stage stage) {

    }

    @Override
    protected void buildUi(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssetManager assetManager, ClientGame game) {

        nameSection = new PartyPanel(stage, screen, skin, game);
        buttonSection = new PartyStatus(stage, screen, skin, game);
    }

    @Override
    public void refresh() {
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    protected void bindEvents(EventManager eventManager, GameScreen screen, ClientGame game) {

    }

    @Override
    public void resize(int width, int height) {
        // A square window, with width equal to height, counts as portrait.
        val landscape = width > height;
        // Clearing first keeps exactly one section on the table; both sections still get the new
        // orientation even though only one is added.
        clear();
        nameSection.setHeaderBackground(landscape);
        buttonSection.setLandscape(landscape);
        if (party.isInParty()) {
            add(nameSection).expand().fill();
        } else {
            add(buttonSection).expand().fill();
        }
    }
}
