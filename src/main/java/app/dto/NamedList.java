/*
 * A TownService subtype that adds a name and a byte-counted list of EnchanterService items;
 * readFrom and writeTo handle the base fields first, then these, in the same order.
 */
package app.dto;

import app.network.ActionInputStream;
import app.network.ActionOutputStream;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;

public class NamedList extends TownService {

    @Getter
    private String name;
    @Getter
    private ArrayList<EnchanterService> items = new ArrayList<>();

    public NamedList() {
    }

    @Override
    public void readFrom(ActionInputStream r) throws IOException {
        super.readFrom(r);
        name = r.readUTF();

        // The count is a signed byte, so writeTo's writeByte round-trips at most 127 items; each
        // item gets this list as its route.
        byte size = r.readByte();
        for (int i = 0; i < size; i++) {
            EnchanterService service = new EnchanterService(r);
            service.setRoute(this);
            items.add(service);
        }
    }

    @Override
    public void writeTo(ActionOutputStream f) throws IOException {
        super.writeTo(f);
        f.writeUTF(name);

        f.writeByte(items.size());
        for (EnchanterService service : items) {
            service.writeTo(f);
        }
    }

    public NamedList(ActionInputStream r) throws IOException {
        this();
        readFrom(r);
    }
}
