/*
 * Builds one table row from a DeviceHistoryDTO, on a square-button background: date, device name
 * with type, IP address and a localized login count, from left to right.
 */
package app.ferry.widget;

import app.ClientGame;
import app.dto.DeviceHistoryDTO;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One device the account has logged in from: the last login time, the device name and platform,
 * the last IP address and the number of logins.
 */
public class DeviceHistoryRow extends Table {

    public DeviceHistoryRow(Skin skin, DeviceHistoryDTO entry, ClientGame game) {
        super(skin);

        setBackground("square-button");
        pad(10f);

        // The bundle must already be loaded in the asset manager under this name, since libGDX's
        // AssetManager.get throws when an asset is not loaded.
        I18NBundle bundle = game.getAssetManager().get("i18n/bundle");
        // A new formatter per row keeps rows from sharing one SimpleDateFormat instance.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");

        // The last login is read as epoch milliseconds and shown in the default time zone.
        Label dateLabel = new Label(simpleDateFormat.format(new Date(entry.getLastLoginMillis())), skin);
        dateLabel.setColor(Color.LIGHT_GRAY);
        add(dateLabel).width(100f).left();

        Label deviceLabel = new Label(entry.getDeviceName() + " (" + entry.getDeviceType() + ")", skin);
        deviceLabel.setWrap(true);
        // The device cell takes all leftover width and wraps long names onto more lines, so the IP
        // and count cells keep their width.
        add(deviceLabel).expandX().fillX().padLeft(20f);

        Label ipLabel = new Label(entry.getLastIpAddress(), skin);
        ipLabel.setColor(Color.SKY);
        add(ipLabel).padLeft(20f);

        Label loginsLabel = new Label(bundle.format("n_logins", entry.getNumberOfLogins()), skin);
        add(loginsLabel).padLeft(20f).right();
    }
}
