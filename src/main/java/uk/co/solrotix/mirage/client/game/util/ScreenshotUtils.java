/*
 * Captures the current frame as an opaque PNG in a screenshots folder on external storage, named
 * after the current local time. The outcome is then reported in the in-game chat on the map
 * channel. takeScreenshot drives the save and the notice, while getScreenshot reads the back
 * buffer and sets every pixel's alpha to full.
 */
package uk.co.solrotix.mirage.client.game.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uk.co.solrotix.mirage.client.MirageGame;
import uk.co.solrotix.mirage.shared.statics.ChatChannel;
import uk.co.solrotix.mirage.shared.statics.ChatMessageType;

public class ScreenshotUtils {

	public static void takeScreenshot(MirageGame game) {
		try {
			String format = "ddMMyyy-HHmmss";

			Date now = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
			String fileName = dateFormat.format(now) + ".png";

			FileHandle screenshot = Gdx.files.external("Mirage Screenshots" + File.separator + fileName);

			Pixmap pixmap;

			pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

			// The pixmap holds native memory, so it is disposed once the PNG has been written.
			PixmapIO.writePNG(screenshot, pixmap);
			pixmap.dispose();

			// Without an in-game screen or chat table, the file is still written but no notice is
			// shown; the error path below follows the same rule.
			if(game.getIngameScreen() == null || game.getIngameScreen().getChatGameTable() == null) {
				return;
			}

			game.getIngameScreen().getChatGameTable().addNotification(ChatChannel.MAP,
					"Screenshot written to " + Gdx.files.getExternalStoragePath() + "Mirage Screenshots" + File.separator + fileName,
					ChatMessageType.INFO_NOTIFICATION);
		} catch(Exception ex) {
			if(game.getIngameScreen() == null || game.getIngameScreen().getChatGameTable() == null) {
				return;
			}

			game.getIngameScreen().getChatGameTable().addNotification(ChatChannel.MAP,
					"Unable to save screenshot :(",
					ChatMessageType.INFO_NOTIFICATION);
		}
	}

	private static Pixmap getScreenshot(int x, int y, int w, int h, boolean flipY) {

		// The whole back buffer is read with its rows flipped, since framebuffer rows start at the
		// bottom while PNG rows start at the top.
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0,  0,  Gdx.graphics.getBackBufferWidth(),  Gdx.graphics.getBackBufferHeight(), true);
		// this loop makes sure the whole screenshot is opaque and looks exactly like what the user is seeing
		for(int i = 4; i <= pixels.length; i += 4) {
			// i steps 4, 8, 12 and so on, so index i - 1 hits 3, 7, 11, the alpha byte of each
			// RGBA pixel; an 8-byte buffer gets bytes 3 and 7 set.
			pixels[i - 1] = (byte) 255;
		}

		Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		return pixmap;
	}
}
