/*
 * Holds one item instance's state (id, stack count, location, equipped and tradeable flags,
 * blueprint and per-instance property map) and moves it to and from the network as a Message.
 * readFrom and writeTo handle the fields in the same fixed order, so a change to one must be
 * mirrored in the other. Getters that read from the blueprint return fixed defaults when no
 * blueprint is set. Equality and hashing use the instance id when it is non-negative and fall back
 * to object identity otherwise.
 */
package app.dto;

import app.item.type.ItemCategory;
import app.item.type.ItemLocation;
import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;

public class BaseStats implements Message {
    private int instanceId;
    @Getter
    @Setter
    private int count;
    @Getter
    @Setter
    private ItemLocation location;
    @Getter
    private boolean equipped;
    @Getter
    private boolean tradeable;
    @Getter
    private ItemPropertyMap properties;
    @Getter
    private ItemBlueprint blueprint;

    @Override
    public void readFrom(ActionInputStream b) throws IOException {
        instanceId = b.readInt();
        count = b.readInt();
        // The byte is used as an index into ItemLocation.VALUES, pairing with the ordinal that
        // writeTo sends, so reordering the enum changes what a given byte means.
        location = ItemLocation.VALUES[b.readByte()];
        equipped = b.readBoolean();
        tradeable = b.readBoolean();
        blueprint = b.readItemBlueprint();
        // The property map is built from the stream last, matching properties.writeTo coming last
        // in writeTo.
        properties = new ItemPropertyMap(b);
    }

    public float getWeight() {
        if (blueprint == null)
            return 0;
        return blueprint.getWeight();
    }

    public int getValue() {
        if (blueprint == null)
            return 0;
        return blueprint.getValue();
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        f.writeInt(instanceId);
        f.writeInt(count);
        f.writeByte(location.ordinal());
        f.writeBoolean(equipped);
        f.writeBoolean(tradeable);
        f.writeItemBlueprint(blueprint);
        properties.writeTo(f);
    }

    public <T> T getProperty(ItemProperty property, T defaultVal) {
        if (properties == null)
            return defaultVal;
        return properties.getProperty(property, defaultVal);
    }

    public <T> T getBlueprintProperty(ItemBlueprintProperty property, T defaultVal) {
        if (blueprint == null)
            return defaultVal;
        return blueprint.getProperty(property, defaultVal);
    }

    public void setProperty(ItemProperty property, Object value) {
        properties.setProperty(property, value);
    }

    public boolean isStackable() {
        if (blueprint == null)
            return false;
        return blueprint.isStackable();
    }

    public ItemCategory getCategory() {
        if (blueprint == null)
            return ItemCategory.ARBITRARY;
        return blueprint.getType();
    }

    public boolean isTransient() {
        // Only ids -3, -2 and -1 count, so the default -1 is transient while the -5 given by the
        // blueprint-only constructor is not.
        return instanceId == -3 || instanceId == -2 || instanceId == -1;
    }

    public String getName() {
        if (blueprint == null)
            return "Unknown";
        return blueprint.getName();
    }

    public BaseStats(int instanceId, ItemBlueprint item, int count, boolean equipped, boolean tradeable, ItemLocation location, ItemPropertyMap fields) {
        // Defaults run first, then every field is overwritten with the arguments.
        this();
        this.instanceId = instanceId;
        this.blueprint = item;
        this.count = count;
        this.tradeable = tradeable;
        this.location = location;
        this.equipped = equipped;
        this.properties = fields;
    }

    public BaseStats(ActionInputStream b) throws IOException {
        this();
        this.readFrom(b);
    }

    public BaseStats() {
        instanceId = -1;
        count = 1;
        location = ItemLocation.INVENTORY;
        equipped = false;
        tradeable = false;
        properties = new ItemPropertyMap();
        blueprint = null;
    }

    public BaseStats(ItemBlueprint item, int count, boolean equipped, boolean tradeable, ItemLocation location) {
        // Because -5 is negative, equals and hashCode treat such objects by identity until
        // setInstanceId assigns a non-negative id.
        this(-5, item, count, equipped, tradeable, location, new ItemPropertyMap());
    }

    @Override
    public boolean equals(Object obj) {
        // Compare by instance id when both sides have one assigned
        if (obj instanceof BaseStats) {
            BaseStats wc = (BaseStats) obj;
            // For example, ids 7 and 7 compare equal across distinct objects, while 7 against -1
            // falls through to identity.
            if (instanceId > -1 && wc.getInstanceId() > -1)
                return instanceId == wc.getInstanceId();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: equal non-negative ids give equal hashes, and objects without an id use
        // the identity hash that Object.equals agrees with.
        if (instanceId > -1)
            return Integer.hashCode(instanceId);
        return System.identityHashCode(this);
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }
}
