// Stand-in for an entity's attachment points: the name tag sits at the bounding-box height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public record EntityAttachments(float height) {
    public Vec3 getNullable(EntityAttachment attachment, int index, float yRot) {
        return new Vec3(0d, height, 0d);
    }
}
