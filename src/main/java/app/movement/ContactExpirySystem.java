/*
 * Counts down each contact's remaining time on a 0.1-second interval and retires the contact once
 * that time is used up. A ground entity is first removed, by unique id, from the world entity
 * manager. A grounded contact is then swapped for a TimeScaleComponent, while any other entity is
 * tagged with TagComponent so CleanupSystem removes it whole.
 */
package app.movement;

import BrabeRen.ContactComponent;
import BrabeRen.TimeScaleComponent;
import ecs.GameEngine;
import app.grid.TagComponent;
import app.grid.Emote;
import allabex.ComponentMapperRegistry;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import game.systems2.IntervalIteratingSystem;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class ContactExpirySystem extends IntervalIteratingSystem {

    public ContactExpirySystem(GameEngine engine, ComponentMapperRegistry cMapper) {
        super(0.1f, engine, cMapper, Family.all(ContactComponent.class).get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        ContactComponent contact = mappers.contactMapper.get(entity);
        // The height field acts as the countdown here, falling by deltaTime on each call; a value
        // of 0.3 reaches zero once a total of 0.3 seconds has been passed in.
        contact.height -= deltaTime;
        if (contact.height <= 0) {
            // Only GROUND_ENTITY needs extra work; other contact types fall straight through to
            // the grounded check.
            switch(contact.contactType) {
                case GROUND_ENTITY:
                    Emote uniqueIdComponent = mappers.UniqueIdMapper.get(entity);
                    if (uniqueIdComponent == null) {
                        log.error("Attempted to expire a ground entity that had no unique id");
                        // The break leaves only the switch, so the entity is still retired below
                        // even without a unique id.
                        break;
                    }
                    owner.getWorldEntityManager().removeGroundEntity(uniqueIdComponent.uniqueId);
            }
            // Removing ContactComponent takes a grounded entity out of this system's family so it
            // is not counted down again; an ungrounded one keeps its contact until CleanupSystem
            // removes the entity.
            if (contact.grounded) {
                entity.add(owner.createComponent(TimeScaleComponent.class));
                entity.remove(ContactComponent.class);
            } else {
                entity.add(owner.createComponent(TagComponent.class));
            }

        }
    }
}
