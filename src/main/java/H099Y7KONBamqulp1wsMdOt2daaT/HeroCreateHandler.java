/*
 * Reacts to the server's verdict on a new hero draft. A successful creation asks for the account
 * again through the GetAccountCallback service, whose response a handler typed on that callback,
 * such as RealmEnterHandler, consumes. Each rejection code shows its own localized message in an
 * OK dialog. That dialog returns to the hero-name screen, rebuilt from the rejected draft so the
 * earlier choices are kept. Unlike account creation, no path here disconnects.
 */
package H099Y7KONBamqulp1wsMdOt2daaT;

import actions.dispatch.ServerConnection;

import app.api.impl.ApiMethodImpl;
import app.ClientGame;
import createhero.HeroDraft;
import createhero.HeroDraftResponse;
import app.screen.deletehero.OkDialog;
import app.account2.GetAccountCallback;
import app.character.create.HeroNameScreen;
import app.character.create.HeroProfile;

import com.badlogic.gdx.utils.I18NBundle;

public class HeroCreateHandler extends ApiMethodImpl<HeroDraft, HeroDraftResponse>
{
    public HeroCreateHandler(ClientGame client)
    {
        super(client);
    }

    @Override
    public void doExecute(HeroDraft heroDraft, HeroDraftResponse hcr, ClientGame client,
                             ServerConnection connection)
    {
        I18NBundle bundle = client.getAssetManager().get("i18n/bundle");
        // There is no default branch, so a code not listed here shows no dialog, sends no request
        // and leaves the current screen as it is. A null code would make the switch throw
        // NullPointerException.
        switch (hcr.getResponseCode())
        {
            case CREATION_SUCCESSFUL:
                connection.sendAction(connection.getService(GetAccountCallback.class));
                return;
            case NAME_ALREADY_IN_USE:
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("another_hero_has_this_name"),
                        new HeroNameScreen(new HeroProfile(heroDraft), client)));
                return;
            case ILLEGAL_PHRASE_IN_NAME:
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("this_name_is_not_allowed"),
                        new HeroNameScreen(new HeroProfile(heroDraft), client)));
                return;
            case NAME_TOO_LONG:
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("hero_name_is_too_long"),
                        new HeroNameScreen(new HeroProfile(heroDraft), client)));
                return;
            case TOO_MANY_HEROES:
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("you_have_too_many_heroes"),
                        new HeroNameScreen(new HeroProfile(heroDraft), client)));
                return;
            case NAME_TOO_SHORT:
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("hero_name_is_too_short"),
                        new HeroNameScreen(new HeroProfile(heroDraft), client)));
                return;
            // A busy server also sends the user back to the name screen, so retrying means
            // submitting the name again.
            case SERVER_TOO_BUSY:
                client.getCurrentScreen().showDialog(new OkDialog(bundle.get("server_is_too_busy_try_again"),
                        new HeroNameScreen(new HeroProfile(heroDraft), client)));
                return;
        }
    }
}
