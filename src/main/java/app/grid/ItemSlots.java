/*
 * Carries an entity's six equipment slots and three element choices as a pooled component that can
 * be serialized. readFrom and writeTo walk the fields in one fixed order: six blueprints, then the
 * primary, secondary and tertiary elements. Adding or reordering a field means changing both
 * methods together. reset returns every field to null, the same state as a fresh instance.
 */
package app.grid;

import app.ability.SpellType;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public class ItemSlots implements Component, Pool.Poolable, Message {

    /**
     * Null means an empty slot; how a null blueprint is encoded is up to writeItemBlueprint and
     * readItemBlueprint.
     */
    public ItemBlueprint weapon = null;
    public ItemBlueprint shield = null;
    public ItemBlueprint helmet = null;
    public ItemBlueprint armor = null;
    public ItemBlueprint gloves = null;
    public ItemBlueprint ring = null;

    /**
     * Each element is optional, and null means none is chosen.
     */
    public SpellType primaryElement = null;
    public SpellType secondaryElement = null;
    public SpellType tertiaryElement = null;

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        this.weapon = in.readItemBlueprint();
        this.shield = in.readItemBlueprint();
        this.helmet = in.readItemBlueprint();
        this.armor = in.readItemBlueprint();
        this.gloves = in.readItemBlueprint();
        this.ring = in.readItemBlueprint();
        // Each element is a boolean presence flag, followed only when the flag is true by the int
        // id that SpellType.byId resolves.
        this.primaryElement = in.readBoolean() ? SpellType.byId(in.readInt()) : null;
        this.secondaryElement = in.readBoolean() ? SpellType.byId(in.readInt()) : null;
        this.tertiaryElement = in.readBoolean() ? SpellType.byId(in.readInt()) : null;
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeItemBlueprint(this.weapon);
        out.writeItemBlueprint(this.shield);
        out.writeItemBlueprint(this.helmet);
        out.writeItemBlueprint(this.armor);
        out.writeItemBlueprint(this.gloves);
        out.writeItemBlueprint(this.ring);
        // A null element writes only the false flag and no id, which matches the flag check in
        // readFrom.
        if (this.primaryElement != null) {
            out.writeBoolean(true);
            out.writeInt(this.primaryElement.getId());
        } else {
            out.writeBoolean(false);
        }
        if (this.secondaryElement != null) {
            out.writeBoolean(true);
            out.writeInt(this.secondaryElement.getId());
        } else {
            out.writeBoolean(false);
        }
        if (this.tertiaryElement != null) {
            out.writeBoolean(true);
            out.writeInt(this.tertiaryElement.getId());
        } else {
            out.writeBoolean(false);
        }
    }

    @Override
    public void reset() {
        this.weapon = null;
        this.shield = null;
        this.helmet = null;
        this.armor = null;
        this.gloves = null;
        this.ring = null;

        this.primaryElement = null;
        this.secondaryElement = null;
        this.tertiaryElement = null;
    }
}
