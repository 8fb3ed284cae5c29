// Stand-in for the game's text that can be added to; a missing translation shows its key.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.resources.language.I18n;

public final class MutableComponent implements Component {
    /** The literal text, or the translation key when args is not null. */
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }

    /** This stand-in's text output shows no colour. */
    public MutableComponent withStyle(ChatFormatting style) {
        return this;
    }

    @Override
    public MutableComponent copy() {
        return Component.literal(getString());
    }

    @Override
    public String getString() {
        String lang = args == null ? text : I18n.LANGUAGE.getOrDefault(text, text);
        StringBuilder out = new StringBuilder(args == null || args.length == 0 ? lang : String.format(lang, args));
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    /** A component given as an argument formats as its text. */
    @Override
    public String toString() {
        return getString();
    }
}
