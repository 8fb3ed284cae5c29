// Stand-in for NeoForge's living entity render events.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public final class RenderLivingEvent {
    private RenderLivingEvent() {
    }

    public static final class Post<T extends LivingEntity, M> extends Event {
        private final T entity;
        private final PoseStack poseStack;
        private final MultiBufferSource buffers;

        public Post(T entity, PoseStack poseStack, MultiBufferSource buffers) {
            this.entity = entity;
            this.poseStack = poseStack;
            this.buffers = buffers;
        }

        public T getEntity() {
            return entity;
        }

        /** The host's frames fall on ticks. */
        public float getPartialTick() {
            // Fixed at zero here, unlike NeoForge, which passes the frame's real partial tick.
            return 0f;
        }

        public PoseStack getPoseStack() {
            return poseStack;
        }

        public MultiBufferSource getMultiBufferSource() {
            return buffers;
        }
    }
}
