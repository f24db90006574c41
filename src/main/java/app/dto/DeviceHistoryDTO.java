/*
 * Decodes one device's login history from an ActionInputStream, reading the fields in a fixed
 * order: login timestamp, IP text, device name, platform byte and login count.
 */
package app.dto;


import app.network.ActionInputStream;
import app.item.type.ClientPlatform;

import java.io.IOException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class DeviceHistoryDTO implements BinaryRecord {
    private long lastLoginMillis;
    private String lastIpAddress;
    private String deviceName;
    private ClientPlatform deviceType;
    private long numberOfLogins;

    public DeviceHistoryDTO() {
        super();
    }

    public DeviceHistoryDTO(ActionInputStream reader) throws IOException {
        read(reader);
    }

    @Override
    public void read(ActionInputStream reader) throws IOException {
        lastLoginMillis = reader.readLong();
        lastIpAddress = reader.readUTF();
        deviceName = reader.readUTF();
        // The raw byte is used directly as an array index, so a negative or out-of-range value
        // throws ArrayIndexOutOfBoundsException instead of mapping to a platform.
        deviceType = ClientPlatform.VALUES[reader.readByte()];
        numberOfLogins = reader.readLong();
    }
}
