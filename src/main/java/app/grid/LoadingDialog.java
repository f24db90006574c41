/*
 * Component and network message holding thirteen text fields that describe an entry: a name and
 * description, paths for icon, sound, music and portrait, an animation name, and tooltip,
 * category, rarity, flavor text, effect and script names. set assigns all of them and copyFrom
 * goes through set. writeTo and readFrom send them as a fixed sequence of UTF strings. reset
 * blanks every field so a pooled instance keeps no text from its last use.
 */
package app.grid;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

public class LoadingDialog implements Component, Message, Pool.Poolable {
    public String name, description, iconPath, soundPath, tooltip, category, rarity, effectName, scriptName, flavorText;
    public String musicPath, portraitPath, animationName;

    /**
     * Parameter order differs from the field declarations. It matches the wire order used by
     * readFrom and writeTo. Returns this for chaining.
     */
    public LoadingDialog set(String name, String description, String iconPath, String soundPath, String musicPath, String animationName, String portraitPath, String tooltip, String category, String rarity, String flavorText, String effectName, String scriptName) {
        this.name = name;
        this.description = description;
        this.iconPath = iconPath;
        this.soundPath = soundPath;
        this.musicPath = musicPath;
        this.animationName = animationName;
        this.portraitPath = portraitPath;
        this.tooltip = tooltip;
        this.category = category;
        this.rarity = rarity;
        this.flavorText = flavorText;
        this.effectName = effectName;
        this.scriptName = scriptName;
        return this;
    }

    /**
     * Copies the String references. Java strings are immutable, so both instances can share them.
     */
    public LoadingDialog copyFrom(LoadingDialog other) {
        return set(other.name, other.description, other.iconPath, other.soundPath, other.musicPath, other.animationName, other.portraitPath, other.tooltip, other.category, other.rarity, other.flavorText, other.effectName, other.scriptName);
    }

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        // Thirteen reads in the sequence writeTo uses, from name through scriptName. A field added
        // to one method must go in at the same position in the other.
        name = in.readUTF();
        description = in.readUTF();
        iconPath = in.readUTF();
        soundPath = in.readUTF();
        musicPath = in.readUTF();
        animationName = in.readUTF();
        portraitPath = in.readUTF();
        tooltip = in.readUTF();
        category = in.readUTF();
        rarity = in.readUTF();
        flavorText = in.readUTF();
        effectName = in.readUTF();
        scriptName = in.readUTF();
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        // The stream holds no field names, so position alone identifies each string on the reading
        // side.
        out.writeUTF(name);
        out.writeUTF(description);
        out.writeUTF(iconPath);
        out.writeUTF(soundPath);
        out.writeUTF(musicPath);
        out.writeUTF(animationName);
        out.writeUTF(portraitPath);
        out.writeUTF(tooltip);
        out.writeUTF(category);
        out.writeUTF(rarity);
        out.writeUTF(flavorText);
        out.writeUTF(effectName);
        out.writeUTF(scriptName);
    }


    @Override
    public void reset() {
        // Empty strings rather than null leave every field non-null after a reset.
        name = "";
        description = "";
        iconPath = "";
        soundPath = "";
        musicPath = "";
        animationName = "";
        portraitPath = "";
        tooltip = "";
        category = "";
        rarity = "";
        flavorText = "";
        effectName = "";
        scriptName = "";
    }
}
