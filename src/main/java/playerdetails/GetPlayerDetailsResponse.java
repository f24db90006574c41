/*
 * Reply to a player-details request, filled by readBody from the stream and cleared by handle.
 * readBody reads a success flag first and stops there on failure; otherwise it reads appearance,
 * level, relationship flags, device info, status flags, location, privileges and vocation in one
 * fixed order that must match the sender's.
 */
package playerdetails;

import app.grid.TextLabel;
import app.item.type.CharacterClass;
import app.item.type.ClientPlatform;
import app.item.type.AdminPrivileges;
import app.item.type.SkullStatus;
import app.network.ActionInputStream;
import app.network.ResponseBody;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

@ToString
public class GetPlayerDetailsResponse extends ResponseBody {
    @Getter private boolean successful;

    @Getter private final TextLabel creatureAppearanceComp = new TextLabel();

    @Getter private int level;
    @Getter private boolean onMap;
    @Getter private boolean friend;
    @Getter private boolean ignored;

    @Getter private ClientPlatform deviceType;
    @Getter private String deviceName;
    @Getter private String deviceId;
    @Getter private String lastKnownIp;

    @Getter private AdminPrivileges privileges;

    @Getter private boolean supporter;
    @Getter private boolean online;
    @Getter private SkullStatus pvpStatus;
    @Getter private String location;

    @Getter private CharacterClass vocation;

    /** Resets all fields to their defaults. */
    @Override
    public void handle() {
        successful = false;
        creatureAppearanceComp.reset();

        supporter = false;
        online = false;
        pvpStatus = SkullStatus.NONE;

        location = "";
        privileges = AdminPrivileges.PLAYER;
        vocation = CharacterClass.KNIGHT;

        deviceType = ClientPlatform.UNKNOWN;
        deviceName = "Unknown";
        deviceId = "Unknown";
    }

    @Override
    public void readBody(ActionInputStream in) throws IOException {
        successful = in.readBoolean();
        // On failure nothing else is read, so every other field keeps whatever value it had
        // before.
        if (!successful) return;

        creatureAppearanceComp.load(in);
        level = in.readInt();

        onMap = in.readBoolean();
        friend = in.readBoolean();
        ignored = in.readBoolean();

        // The raw signed byte indexes VALUES directly, so it must lie from 0 to VALUES.length - 1
        // or an ArrayIndexOutOfBoundsException is thrown.
        deviceType = ClientPlatform.VALUES[in.readByte()];
        deviceName = in.readUTF();
        deviceId = in.readUTF();
        lastKnownIp = in.readUTF();

        supporter = in.readBoolean();
        online = in.readBoolean();
        // Unlike deviceType, pvpStatus and vocation are looked up by code through fromCode rather
        // than by ordinal.
        pvpStatus = SkullStatus.fromCode(in.readByte());

        location = in.readUTF();
        // Same indexing rule as deviceType: the byte must be a valid ordinal of AdminPrivileges.
        privileges = AdminPrivileges.VALUES[in.readByte()];

        vocation = CharacterClass.fromCode(in.readByte());
    }
}
