// Stand-in for the game's entity renderer; the host's camera never turns.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public final class EntityRenderDispatcher {
    public Quaternionf cameraOrientation() {
        return new Quaternionf();
    }
}
