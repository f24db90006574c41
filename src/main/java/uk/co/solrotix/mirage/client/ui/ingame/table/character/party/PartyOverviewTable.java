/*
 * Hosts either the party view or the no-party view, choosing by the client party service's
 * isInParty flag each time it lays out. Both child tables are built in constructTable and receive
 * the orientation on every layout, but only one is added after the table is cleared.
 */
package uk.co.solrotix.mirage.client.ui.ingame.table.character.party;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.client.service.ClientPartyService;
import uk.co.solrotix.mirage.client.ui.ingame.IngameScreen;
import uk.co.solrotix.mirage.client.ui.ingame.table.character.AbstractAndroidCharacterTable;

public class PartyOverviewTable extends AbstractAndroidCharacterTable
{
    private NoPartyTable noPartyTable;
    private PartyTable partyTable;

    private ClientPartyService clientPartyService;

    public PartyOverviewTable(IngameScreen _ingameScreen, Stage _stage, Skin _skin, MirageGame _mirageGame)
    {
        super(_ingameScreen, _stage, _skin, _mirageGame);

        clientPartyService = _mirageGame.getIngameEngine().getClientPartyService();
    }

    protected void constructTable()
    {
        partyTable = new PartyTable(ingameScreen, stage, skin, mirageGame);

        noPartyTable = new NoPartyTable(ingameScreen, stage, skin, mirageGame);
    }

    /**
     * Landscape means width greater than height; for example 1920x1080 is landscape and 1080x1920
     * is portrait.
     */
    private void layout(boolean landscape)
    {
        clear();

        partyTable.layout(landscape);
        noPartyTable.layout(landscape);

        if (clientPartyService.isInParty())
        {
            add(partyTable).expand().fill();
        }
        else
        {
            add(noPartyTable).expand().fill();
        }
    }

    @Override
    protected void afterAddingToStage(Stage stage)
    {

    }

    @Override
    public void resize(int width, int height)
    {
        this.layout(width > height);
    }

    @Override
    public void refresh()
    {
        // Called after membership changes, as in PartyTable.leaveParty, to swap views using the
        // current window size.
        this.layout(Gdx.graphics.getWidth() > Gdx.graphics.getHeight());
    }
}
