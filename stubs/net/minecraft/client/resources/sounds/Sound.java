// Stand-in for one sound file of a sound event.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public record Sound(ResourceLocation getLocation) {
    /** The file in the resources: ns:sounds/path.ogg. */
    public ResourceLocation getPath() {
        return ResourceLocation.fromNamespaceAndPath(getLocation.getNamespace(), "sounds/" + getLocation.getPath() + ".ogg");
    }
}
