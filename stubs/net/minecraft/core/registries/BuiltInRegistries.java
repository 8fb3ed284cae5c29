// Stand-in for the game's registries: an entity type's id.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final EntityTypes ENTITY_TYPE = new EntityTypes();

    private BuiltInRegistries() {
    }

    public static final class EntityTypes {
        public ResourceLocation getKey(EntityType type) {
            return type.id();
        }
    }
}
