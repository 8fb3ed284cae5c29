// Stand-in for a sound the game plays: its event id, the file chosen for it and its position.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundInstance(ResourceLocation getLocation, Sound getSound, double getX, double getY, double getZ) {
}
