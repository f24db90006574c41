/*
 * Checked exception that puts the directory name in its message and also keeps it in a field, so a
 * handler can read it without parsing the message.
 */
package exception;

import lombok.Getter;

/**
 * A directory the client must not find in its local storage is there.
 */
public class UnwantedFileException extends Exception {

    @Getter
    private final String fileName;

    public UnwantedFileException(String fileName) {
        super("Unwanted local file: " + fileName);
        this.fileName = fileName;
    }
}
