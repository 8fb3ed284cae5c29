// Stand-in for the game's entities: id, name, type, position and bounding-box height.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType type;
    private final int id;
    private final String name;
    private final Vec3 pos;
    private final float height;

    public Entity(EntityType type, int id, String name, Vec3 pos, float height) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.pos = pos;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    /**
     * Always the given name; the game's uses the type's name when no custom name is set.
     */
    public Component getName() {
        return Component.literal(name);
    }

    public EntityType getType() {
        return type;
    }

    public double getX() {
        return pos.x;
    }

    public double getY() {
        return pos.y;
    }

    public double getZ() {
        return pos.z;
    }

    public float getBbHeight() {
        return height;
    }

    public double distanceToSqr(double x, double y, double z) {
        return (pos.x - x) * (pos.x - x) + (pos.y - y) * (pos.y - y) + (pos.z - z) * (pos.z - z);
    }
}
