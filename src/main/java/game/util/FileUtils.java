/*
 * Turns a path into a libGDX FileHandle according to the running platform. On Android it resolves
 * against local app storage through Gdx.files.local. Every other application type gets a plain
 * java.io.File handle, whose relative paths follow the working directory.
 */
package game.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.net.URISyntaxException;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class FileUtils {
    public static FileHandle resolve(final String path) throws URISyntaxException {
        switch (Gdx.app.getType()) {
            case Android:
                return resolveLocal(path);
            default:
                return resolveFile(path);
        }
    }

    private static FileHandle resolveFile(final String path) throws URISyntaxException {
        return new FileHandle(new File(path));
    }

    private static FileHandle resolveLocal(final String path) {
        return Gdx.files.local(path);
    }
}
