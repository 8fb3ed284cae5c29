// Stand-in for the game's font: glyphs 6 pixels wide; it prints and keeps what it draws instead of rendering.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Font {
    public final List<String> drawn = new ArrayList<>();

    public int width(Component text) {
        return text.getString().length() * 6;
    }

    /** Kept as: entity#id mode colour bg=background at height-above-feet: text. */
    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        Vector3f at = pose.transformPosition(x, y, 0f, new Vector3f());
        String line = String.format(Locale.ROOT, "%s#%d %s %08x bg=%08x at %.2f: %s",
            buffers.entity().getName().getString(), buffers.entity().getId(), mode, color, background, at.y,
            text.getString());
        drawn.add(line);
        System.out.println("[draw] " + line);
        return (int) x + width(text);
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH }
}
