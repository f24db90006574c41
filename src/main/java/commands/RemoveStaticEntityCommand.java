/*
 * Carries the id of one static entity as a single int.
 */
package commands;

import lombok.Getter;

@Getter
public class RemoveStaticEntityCommand extends app.network.Action {

    private int entityId;

    public RemoveStaticEntityCommand(){

        super(app.network.MessageKind.COMMAND_REMOVE_STATIC_ENTITY);

        // Starting at -1 means a new command already holds the value perform resets to.
        this.entityId = -1;
    }

    @Override
    public void readFrom(app.network.ActionInputStream b) throws java.io.IOException {
        this.entityId = b.readInt();
    }

    // Resets the fields to their defaults.
    @Override
    public void perform() {
        this.entityId = -1;
    }

    @Override
    public void writeTo(app.network.ActionOutputStream f) throws java.io.IOException {
        f.writeInt(this.entityId);
    }
}
