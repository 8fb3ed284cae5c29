// Stand-in for the game's living entities.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    public LivingEntity(EntityType type, int id, String name, Vec3 pos, float height) {
        super(type, id, name, pos, height);
    }

    public EntityAttachments getAttachments() {
        return new EntityAttachments(getBbHeight());
    }

    /** The host's entities never turn. */
    public float getViewYRot(float partialTick) {
        return 0f;
    }
}
