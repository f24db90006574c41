/*
 * Keeps a 2D render position and a graph of parent and child links along which position changes
 * are pushed down. Links are always kept on both sides: adding or removing one end calls the
 * matching method on the other, and the contains checks stop the mutual calls after one round. A
 * child copies its parent's exact coordinates when linked and whenever the parent's position
 * changes, so attached entities follow the parent.
 */
package uk.co.solrotix.mirage.client.game.component.poolable;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Position only used for graphical purposes
 */
public class RenderPositionComponent implements Component, Pool.Poolable {

    private final static Logger log = LoggerFactory.getLogger(RenderPositionComponent.class);

    protected Vector2 position;

    public float xOffset = 0f;
    public float yOffset = 0f;

    private Array<RenderPositionComponent> parents;
    private Array<RenderPositionComponent> children;

    public RenderPositionComponent() {
        this.position = new Vector2();
        this.parents = new Array<>();
        this.children = new Array<>();
    }

    public RenderPositionComponent build(float x, float y) {
        setPosition(x, y);

        return this;
    }

    public RenderPositionComponent build(RenderPositionComponent parent) {
        addParent(parent);

        return this;
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;

        // Each child is set to the same x and y and passes them on to its own children, so the
        // whole subtree moves together.
        for (RenderPositionComponent child : children) {
            child.setPosition(x, y);
        }
    }

    public float getX() {
        return position.x;
    }

    public void setX(float x) {
        position.x = x;

        for (RenderPositionComponent child : children) {
            child.setX(x);
        }
    }

    public float getY() {
        return position.y;
    }

    public void setY(float y) {
        position.y = y;

        for (RenderPositionComponent child : children) {
            child.setY(y);
        }
    }

    @Override
    public void reset() {
        xOffset = 0f;
        yOffset = 0f;

        clearRelationships();
    }

    public void clearRelationships() {
        // iterate over copies, as removing a link also removes it from these arrays
        for (RenderPositionComponent parent : new Array<>(parents)) {
            parent.removeChild(this);
        }
        parents.clear();

        for (RenderPositionComponent child : new Array<>(children)) {
            child.removeParent(this);
        }
        children.clear();
    }

    public void addParent(RenderPositionComponent parent) {
        if (parent == null) {
            log.error("Tried to add a null renderposition parent");
            return;
        }

        // Suppose child.addParent(p) runs: it adds p, then p.addChild(child) adds child and calls
        // child.addParent(p) again, which now finds p present and returns, so the link is made
        // once.
        if (!parents.contains(parent, false)) {
            parents.add(parent);
            parent.addChild(this);
            // Linking at once places this component at the parent's coordinates; for example, a
            // parent at (10,5) moves it to (10,5) before any later update.
            setPosition(parent.getX(), parent.getY());
        }
    }

    public void removeParent(RenderPositionComponent parent) {
        if (parents.contains(parent, false)) {
            parents.removeValue(parent, true);
            parent.removeChild(this);
        }
    }

    public void addChild(RenderPositionComponent child) {
        if (child == null) {
            log.error("Tried to add a null renderposition child");
            return;
        }

        if (!children.contains(child, false)) {
            children.add(child);
            child.addParent(this);
        }
    }

    public void removeChild(RenderPositionComponent child) {
        if (children.contains(child, false)) {
            children.removeValue(child, true);
            child.removeParent(this);
        }
    }

    /**
     * Returns the squared distance, so callers must compare against squared ranges; for example, a
     * point 3 to the right and 4 up gives 25.
     */
    public float distanceTo(Vector2 vec) {
        return position.dst2(vec);
    }

    public void add(Vector2 velocity) {
        // Children take the moved position; for example, a parent at (10,5) adding (2,0) goes to
        // (12,5), and so do its children.
        position.add(velocity);

        for (RenderPositionComponent child : children) {
            child.setPosition(position.x, position.y);
        }
    }

}
