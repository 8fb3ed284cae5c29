// Stand-in for the game's video options.
package net.minecraft.client;

public final class Options {
    public boolean hideGui;

    /** Text background is on chat only, the game's default, so elsewhere the caller's opacity is used. */
    public float getBackgroundOpacity(float fallback) {
        return fallback;
    }
}
