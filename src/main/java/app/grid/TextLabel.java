/*
 * Describes a text label on an entity (key, box size, padding, text, three colour strings and
 * alpha) and serializes it in one of two wire forms. A width of -1 marks the compact form: writeTo
 * then sends only the key, text and alpha, and readFrom fills in sizes of -1 and colours of
 * "#ffffff". configure sets all fields at once, and copyFrom reuses it to copy another label.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

public class TextLabel implements Component, Message, Pool.Poolable {
    public int key;
    public int width;
    public int height;
    public int padding;
    public String text;
    public String backgroundColor;
    public String borderColor;
    public String textColor;
    public float alpha;

    /**
     * Wrapper over readFrom that, unlike configure and copyFrom, returns nothing to chain on.
     */
    public void load(ActionInputStream in) throws IOException {
        this.readFrom(in);
    }

    public TextLabel configure(int key, int width, int height, int padding, String text, String backgroundColor, String borderColor, String textColor, float alpha) {
        this.key = key;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
        this.alpha = alpha;
        return this;
    }

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        // Key, width, height and padding are read as shorts, matching the writeShort calls in
        // writeTo.
        this.key = in.readShort();
        if (in.readBoolean()) {
            this.width = in.readShort();
            this.height = in.readShort();
            this.padding = in.readShort();
            this.text = in.readUTF();
            this.backgroundColor = in.readUTF();
            this.borderColor = in.readUTF();
            this.textColor = in.readUTF();
        } else {
            // In the compact form the size and padding become -1, so a later writeTo picks the
            // compact form again, and the colours fall back to white.
            this.width = -1;
            this.height = -1;
            this.padding = -1;
            this.text = in.readUTF();
            this.backgroundColor = "#ffffff";
            this.borderColor = "#ffffff";
            this.textColor = "#ffffff";
        }
        this.alpha = in.readFloat();
    }

    public TextLabel copyFrom(TextLabel textLabel) {
        return this.configure(
                textLabel.key,
                textLabel.width,
                textLabel.height,
                textLabel.padding,
                textLabel.text,
                textLabel.backgroundColor,
                textLabel.borderColor,
                textLabel.textColor,
                textLabel.alpha
        );
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeShort(this.key);
        // Only width is checked, so a label whose width is -1 leaves its height, padding and
        // colours out of the stream even when they are set.
        if (this.width != -1) {
            out.writeBoolean(true);
            out.writeShort(this.width);
            out.writeShort(this.height);
            out.writeShort(this.padding);
            out.writeUTF(this.text);
            out.writeUTF(this.backgroundColor);
            out.writeUTF(this.borderColor);
            out.writeUTF(this.textColor);
        } else {
            out.writeBoolean(false);
            out.writeUTF(this.text);
        }
        out.writeFloat(this.alpha);
    }

    /**
     * Restores the compact-form defaults for size, padding and colours; key, text and alpha keep
     * their previous values.
     */
    @Override
    public void reset() {
        this.width = -1;
        this.height = -1;
        this.padding = -1;
        this.backgroundColor = "#ffffff";
        this.borderColor = "#ffffff";
        this.textColor = "#ffffff";
    }
}
