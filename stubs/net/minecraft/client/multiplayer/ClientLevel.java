// Stand-in for the client's level: its living entities and game time.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public final class ClientLevel {
    public final List<Entity> entities = new ArrayList<>();
    public long gameTime;

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> test) {
        // Checks feet positions only; the game intersects bounding boxes.
        return entities.stream()
            .filter(e -> e != except && box.contains(e.getX(), e.getY(), e.getZ()) && test.test(e)).toList();
    }

    public long getGameTime() {
        return gameTime;
    }
}
