/*
 * Holds the three user settings as static fields that Talk reads on every sound and tick. load
 * fills them once from config/fmcolonytalk.properties, keeps the field initializers as defaults
 * for absent keys, and writes a file with the resulting values when none exists.
 */
package ru.telmenia.colonytalk;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings from config/fmcolonytalk.properties; the file is written with the current values when missing.
 */
public final class TalkConfig {

    private static final Logger LOG = LoggerFactory.getLogger(FmColonyTalk.ID);

    /** The line over the citizen's head. */
    public static boolean bubble = true;
    /** The line in chat, name and job in front. */
    public static boolean chat = false;
    /** How long the line stays over the head, in seconds. */
    public static double seconds = 4d;

    private TalkConfig() {
    }

    static void load() {
        Path path = FMLPaths.CONFIGDIR.get().resolve(FmColonyTalk.ID + ".properties");
        Properties p = new Properties();
        try {
            if (Files.exists(path)) {
                try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    p.load(in);
                }
            }
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other text
            // turns the option off.
            bubble = Boolean.parseBoolean(p.getProperty("bubble", Boolean.toString(bubble)).trim());
            chat = Boolean.parseBoolean(p.getProperty("chat", Boolean.toString(chat)).trim());
            // The value is clamped to 1-30, so 45 becomes 30 and 0.2 becomes 1. A non-numeric
            // value throws: bubble and chat keep what was just parsed, and seconds keeps its
            // previous value.
            seconds = Math.max(1d, Math.min(30d,
                Double.parseDouble(p.getProperty("seconds", Double.toString(seconds)).trim())));
            // The file is written only when missing, so existing user edits are never overwritten.
            if (!Files.exists(path)) {
                try (Writer out = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                    out.write("# Colony Talk (Mossgate): what MineColonies citizens say.\n"
                        + "# bubble: the line over the citizen's head\n"
                        + "bubble=" + bubble + "\n"
                        + "# chat: the line also in chat, with the citizen's name and job\n"
                        + "chat=" + chat + "\n"
                        + "# seconds: how long the line stays over the head (1-30)\n"
                        + "seconds=" + seconds + "\n");
                }
            }
        } catch (Exception e) {
            // Any read, parse or write failure is logged and swallowed, and the fields keep
            // whatever values they had reached.
            LOG.warn("fmcolonytalk: config {} unreadable, defaults used: {}", path, e.toString());
        }
    }
}
