// Stand-in for the game's entry of a sound event's files; the mod only receives it.
package net.minecraft.client.sounds;

public final class WeighedSoundEvents {
}
