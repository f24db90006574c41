/*
 * Declares the main in-game table's contract without a layout: it exposes its status thumb
 * buttons, target button, experience bar, hotkey bar and notification banner for other code to
 * update. It also accepts notices about new party, whisper and chat messages, latency, map type
 * and hotkey state, and can enable or disable its buttons. Subclasses supply the implementations,
 * while the constructor passes the shared screen, stage, skin and game to AbstractGameTable.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.game;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.ui.component.ProgressBar;
import uk.co.solrotix.mirage.client.ui.component.hotkeys.HotkeyBar;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.RegenDisabledButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.TargetThumbButton;
import uk.co.solrotix.mirage.client.ui.component.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.ingame.AbstractGameTable;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.shared.network.dto.domain.HeroDTO;
import uk.co.solrotix.mirage.shared.statics.MapType;

public abstract class MainGameTable extends AbstractGameTable {

    public MainGameTable(IngameScreen ingameScreen, Stage gameStage, Skin skin, MirageGame mirageGame) {
        super(ingameScreen, gameStage, skin, mirageGame);
    }

    public abstract ThumbButton getCombatButton();

    public abstract ThumbButton getDrunkButton();

    public abstract ThumbButton getHungryButton();

    public abstract ThumbButton getSafeButton();

    public abstract TargetThumbButton getTargetButton();

    public abstract RegenDisabledButton getRegenDisabledButton();

    /**
     * OnscreenNotificationButton sends its friend and trade clicks back to this table via
     * IngameScreen.getMainGameTable, both as the loading table's return target and as the player
     * details table's context.
     */
    public abstract OnscreenNotificationButton getOnscreenNotificationButton();

    public abstract ProgressBar getExperienceBar();

    public abstract HotkeyBar getHotkeyBar();

    public abstract void loadHotkeys(HeroDTO heroDTO);

    public abstract void disableButtons();

    public abstract void enableButtons();

    public abstract void newPartyMessages();

    public abstract void newWhispers();

    public abstract void newChatMessages();

    public abstract void evaluateHotkeyStates();

    public abstract void setLatency(long latencyInMillis);

    public abstract void setMapType(MapType mapType);

}
