/*
 * Holds six float combat stats and a per-SpellType modifier map for an entity, and serializes them
 * as a pooled network message. The wire form is six floats, then an int count, then that many
 * pairs of an int id and a float. readFrom and writeTo must keep the same order, which puts
 * evasion before critical, unlike the field declarations.
 */
package app.grid;

import app.ability.SpellType;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;
import app.network.Message;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class StatsComponent implements Component, Pool.Poolable, Message {

    public float attack = 0.0f;
    public float defense = 0.0f;
    public float speed = 0.0f;
    public float accuracy = 0.0f;
    public float critical = 0.0f;
    public float evasion = 0.0f;

    /**
     * The map is created once in the constructor and is only cleared on reset, so the same map
     * stays with an instance through pooling.
     */
    public HashMap<SpellType, Float> elementModifiers;

    public StatsComponent() {
        this.elementModifiers = new HashMap<>();
    }

    @Override
    public void readFrom(ActionInputStream in) throws IOException {
        this.attack = in.readFloat();
        this.defense = in.readFloat();
        this.speed = in.readFloat();
        this.accuracy = in.readFloat();
        this.evasion = in.readFloat();
        this.critical = in.readFloat();

        // Entries are put into the existing map, so a key sent twice keeps the last value read.
        int elementModifiersLength = in.readInt();
        for (int i = 0; i < elementModifiersLength; i++) {
            SpellType elementType = SpellType.byId(in.readInt());
            float modifier = in.readFloat();
            this.elementModifiers.put(elementType, modifier);
        }
    }

    @Override
    public void writeTo(ActionOutputStream out) throws IOException {
        out.writeFloat(this.attack);
        out.writeFloat(this.defense);
        out.writeFloat(this.speed);
        out.writeFloat(this.accuracy);
        out.writeFloat(this.evasion);
        out.writeFloat(this.critical);

        out.writeInt(this.elementModifiers.size());
        // The count is written before the loop so the reader knows how many pairs follow; HashMap
        // iteration means the pairs can come in any order.
        for (Map.Entry<SpellType, Float> elementTypeEntry : this.elementModifiers.entrySet()) {
            out.writeInt(elementTypeEntry.getKey().getId());
            out.writeFloat(elementTypeEntry.getValue());
        }
    }

    @Override
    public void reset() {
        this.attack = 0.0f;
        this.defense = 0.0f;
        this.speed = 0.0f;
        this.accuracy = 0.0f;
        this.evasion = 0.0f;
        this.critical = 0.0f;
        this.elementModifiers.clear();
    }
}
