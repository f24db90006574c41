/*
 * Keeps the entities owned by a parent entity; when the pool resets this component, each child is
 * tagged with a RemovalComponent from the engine and the list is emptied.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.game.IngameEngine;
import uk.co.solrotix.mirage.shared.component.RemovalComponent;

public class ChildEntitiesComponent implements Component, Pool.Poolable {

    private IngameEngine ingameEngine;

    public Array<Entity> children;

    public ChildEntitiesComponent() {
        this.children = new Array<>();
    }

    public void load(IngameEngine ingameEngine) {
        this.ingameEngine = ingameEngine;
    }

    @Override
    public void reset() {
        // load must have run before a reset with children present, since the engine creates the
        // RemovalComponent; the engine reference itself survives reset.
        children.forEach(child -> child.add(ingameEngine.createComponent(RemovalComponent.class)));
        children.clear();
    }
}
