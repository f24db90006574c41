/*
 * Captures the current back buffer to a PNG under the external storage path, in a folder split by
 * build mode. It reports the result in the chat panel's map channel when a game screen with a chat
 * panel exists. Any exception during naming, capture or writing is caught and turned into a
 * failure message instead of propagating.
 */
package client.visuals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import app.chat.ChatPanel2;
import app.config.GameConfig;
import app.item.type.ChatChannel;
import app.ClientGame;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenshotUtil {

    public static void saveScreenshot(ClientGame context) {
        ChatPanel2 chatPanel = context.getGameScreen() != null ? context.getGameScreen().getTable(ChatPanel2.class) : null;
        try {
            // File names come from the local time to the second, as day, month, year, then hour,
            // minute, second.
            String fileName = new SimpleDateFormat("ddMMyyy-HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".png";
            // debugEnabled picks the "ptr" subfolder, otherwise "live", keeping shots from the two
            // modes apart.
            String mode = GameConfig.debugEnabled ? "ptr" : "live";
            String separator = File.separator;
            String path = "Mirage Screenshots" + separator + mode + separator + fileName;
            FileHandle handle = Gdx.files.external(path);
            Pixmap pixmap = captureFramebuffer(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
            PixmapIO.writePNG(handle, pixmap);
            pixmap.dispose();
            if (context.getGameScreen() != null && chatPanel != null) {
                // The reported path is the external storage root followed by the same relative
                // path used for writing.
                chatPanel.sendSystemMessage(ChatChannel.MAP, "Screenshot written to " + Gdx.files.getExternalStoragePath() + path);
            }
        } catch (Exception e) {
            if (context.getGameScreen() != null && chatPanel != null) {
                chatPanel.sendSystemMessage(ChatChannel.MAP, "Unable to save screenshot :(");
            }
        }
    }

    /**
     * Uses the back buffer size, which can differ from Gdx.graphics width and height on
     * high-density displays, for both the read and the Pixmap. This keeps the byte count equal to
     * the RGBA8888 buffer.
     */
    private static Pixmap captureFramebuffer(int x, int y, int width, int height, boolean flipY) {
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);
        // Make every pixel fully opaque
        for (int i = 4; i <= pixels.length; i += 4) {
            // Bytes are RGBA, so index i - 1 is each pixel's alpha byte (3, 7, 11 and so on up to
            // the last byte), and -1 sets it to 0xFF.
            pixels[i - 1] = -1;
        }
        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
        return pixmap;
    }
}
