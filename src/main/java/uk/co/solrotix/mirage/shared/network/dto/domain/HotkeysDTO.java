/*
 * Holds a hero's nine hotkey slots, six for item definitions and three for spell types, and turns
 * them into a byte stream and back. The message is the int id, then each item slot, then each
 * spell slot, always in A-to-F and A-to-C order, and read consumes fields in that same order. An
 * item slot is a presence flag followed by the item definition's own encoding, which begins with
 * its type byte. A spell slot is a flag followed by the spell's int id. With every slot empty the
 * message is 13 bytes: 4 for the id and 1 for each of the nine flags.
 */
package uk.co.solrotix.mirage.shared.network.dto.domain;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.network.Sendable;
import uk.co.solrotix.mirage.shared.statics.SpellType;

@Getter
@Setter
@FieldDefaults(level = AccessLevel.PRIVATE)
public class HotkeysDTO implements Sendable {
    
    /**
     * Starts at -1 and is written unchanged as the first four bytes.
     */
    private int hotkeysId = -1;

    /**
     * Neither write nor read touches this field, so it is not carried over the stream and stays
     * null on the receiving side unless set separately.
     */
    private HeroDTO heroDTO;
    
    /**
     * Any of these may be null; a null slot costs one false flag byte on the wire.
     */
    private ItemDefinitionDTO hotkeyAItemDefinitionDTO;
    private ItemDefinitionDTO hotkeyBItemDefinitionDTO;
    private ItemDefinitionDTO hotkeyCItemDefinitionDTO;
    private ItemDefinitionDTO hotkeyDItemDefinitionDTO;
    private ItemDefinitionDTO hotkeyEItemDefinitionDTO;
    private ItemDefinitionDTO hotkeyFItemDefinitionDTO;
    
    /**
     * Only the spell's id travels; read rebuilds the value with SpellType.forId.
     */
    private SpellType spellHotkeyA;
    private SpellType spellHotkeyB;
    private SpellType spellHotkeyC;
    
    // Each optional hotkey is preceded by a presence flag.
    @Override
    public void write(final DataOutputStream stream) throws IOException {
        stream.writeInt(hotkeysId);
        
        // The definition's write puts its type byte first, which is what
        // ItemDefinitionDTO.readItemDefinition consumes on the other side to choose the subclass.
        if (hotkeyAItemDefinitionDTO != null) {
            stream.writeBoolean(true);
            hotkeyAItemDefinitionDTO.write(stream);
        } else {
            stream.writeBoolean(false);
        }
        
        if (hotkeyBItemDefinitionDTO != null) {
            stream.writeBoolean(true);
            hotkeyBItemDefinitionDTO.write(stream);
        } else {
            stream.writeBoolean(false);
        }
        
        if (hotkeyCItemDefinitionDTO != null) {
            stream.writeBoolean(true);
            hotkeyCItemDefinitionDTO.write(stream);
        } else {
            stream.writeBoolean(false);
        }
        
        if (hotkeyDItemDefinitionDTO != null) {
            stream.writeBoolean(true);
            hotkeyDItemDefinitionDTO.write(stream);
        } else {
            stream.writeBoolean(false);
        }
        
        if (hotkeyEItemDefinitionDTO != null) {
            stream.writeBoolean(true);
            hotkeyEItemDefinitionDTO.write(stream);
        } else {
            stream.writeBoolean(false);
        }
        
        if (hotkeyFItemDefinitionDTO != null) {
            stream.writeBoolean(true);
            hotkeyFItemDefinitionDTO.write(stream);
        } else {
            stream.writeBoolean(false);
        }
        
        // Spell slots come after all six item slots, so moving a block here means moving the
        // matching block in read.
        if (spellHotkeyA != null) {
            stream.writeBoolean(true);
            stream.writeInt(spellHotkeyA.getId());
        } else {
            stream.writeBoolean(false);
        }
        
        if (spellHotkeyB != null) {
            stream.writeBoolean(true);
            stream.writeInt(spellHotkeyB.getId());
        } else {
            stream.writeBoolean(false);
        }
        
        if (spellHotkeyC != null) {
            stream.writeBoolean(true);
            stream.writeInt(spellHotkeyC.getId());
        } else {
            stream.writeBoolean(false);
        }
    }

    @Override
    public void read(final DataInputStream stream) throws IOException {
        // Must mirror write exactly, because the stream carries no field names and any change in
        // order misaligns every later field.
        hotkeysId = stream.readInt();
        
        // When the flag is false the field is left as it was, not set to null.
        if (stream.readBoolean()) {
            hotkeyAItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(stream);
        }
        
        if (stream.readBoolean()) {
            hotkeyBItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(stream);
        }
        
        if (stream.readBoolean()) {
            hotkeyCItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(stream);
        }
        
        if (stream.readBoolean()) {
            hotkeyDItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(stream);
        }
        
        if (stream.readBoolean()) {
            hotkeyEItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(stream);
        }
        
        if (stream.readBoolean()) {
            hotkeyFItemDefinitionDTO = ItemDefinitionDTO.readItemDefinition(stream);
        }
        
        if (stream.readBoolean()) {
            spellHotkeyA = SpellType.forId(stream.readInt());
        }
        
        if (stream.readBoolean()) {
            spellHotkeyB = SpellType.forId(stream.readInt());
        }
        
        if (stream.readBoolean()) {
            spellHotkeyC = SpellType.forId(stream.readInt());
        }
    }

}
