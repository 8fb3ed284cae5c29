// Stand-in for the game's render buffers: here only which entity the frame is drawing.
package net.minecraft.client.renderer;

import net.minecraft.world.entity.Entity;

public record MultiBufferSource(Entity entity) {
}
