package game.data;

import app.dto.TownBuilding;

import lombok.Getter;

import pooling.PooledComponent;

@Getter
public class ObjectComponentData extends PooledComponent {

    private TownBuilding value;

    public ObjectComponentData setValue(TownBuilding value) {
        this.value = value;
        return this;
    }

    @Override
    public void reset() {
        // Clearing the reference keeps a pooled instance from holding the TownBuilding reachable.
        value = null;
    }
}
