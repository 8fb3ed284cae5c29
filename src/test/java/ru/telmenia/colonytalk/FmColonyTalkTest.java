/*
 * Drives the mod through the stub host: each test may write settings and a voice pack into a JUnit
 * temp directory, starts a fresh game with play, then feeds host commands and reads back what the
 * stub font drew, what the stub chat kept and what reached System.err. Because wait sleeps on the
 * real clock, the fading and expiry checks depend on elapsed time.
 */
package ru.telmenia.colonytalk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** The jobs, played through the host as the game joins the mod. */
class FmColonyTalkTest {
    /**
     * Citizen id 1 named Anna, feet at 0 64 0; the host makes every spawned entity 1.8 tall.
     */
    private static final String ANNA = "spawn minecolonies:citizen 1 Anna 0 64 0";
    private static final String BED = say("farmer.female1.off_to_bed");
    /**
     * Only the position holds " 0 65", so this moves the sound to x 20, a squared distance of 400
     * + 1 = 401 from Anna's feet.
     */
    private static final String FAR = BED.replace(" 0 65", " 20 65");
    private static final String META = "{\"pack\": {\"pack_format\": 34, \"description\": \"v\"}}";

    @TempDir
    Path dir;

    /**
     * Event id, then the chosen file, then position 0 65 0, one block above Anna's feet.
     */
    private static String say(String event) {
        return "sound minecolonies:citizen." + event + " minecolonies:citizen/farmer/hello12 0 65 0";
    }

    /** A fresh game in dir with these settings (none when null), then the commands. */
    private void play(String settings, String... commands) throws Exception {
        // These fields are static, so they are reset before each start; the bad-value test's
        // expected seconds of 4 relies on this.
        TalkConfig.bubble = true;
        TalkConfig.chat = false;
        TalkConfig.seconds = 4d;
        Files.createDirectories(dir.resolve("config"));
        if (settings != null) Files.writeString(dir.resolve("config/fmcolonytalk.properties"), settings);
        // A new Minecraft brings its own font and chat, so drawn and chat start empty even on a
        // second play within one test.
        Main.start(dir);
        for (String c : commands) Main.command(c);
    }

    private void pack(String lang) throws Exception {
        Path pack = Files.createDirectories(dir.resolve("config/fmcolonytalk/voicepack/assets/fmcolonytalk/lang"));
        Files.writeString(pack.resolve("en_us.json"), lang);
        // Without this file the stub pack reader returns null.
        Files.writeString(dir.resolve("config/fmcolonytalk/voicepack/pack.mcmeta"), META);
    }

    private static List<String> drawn() {
        return Minecraft.getInstance().font.drawn;
    }

    private static List<String> chat() {
        return Minecraft.getInstance().gui.getChat().messages;
    }

    /**
     * The finally restores the old stream even when run throws.
     */
    private static String stderr(Executable run) throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            run.execute();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }

    @Test
    void startWritesTheSettingsAndHearsCitizens() throws Exception {
        play(null, ANNA, BED, "render");
        assertEquals(List.of("bubble=true", "chat=false", "seconds=4.0"), Files.readAllLines(
            dir.resolve("config/fmcolonytalk.properties")).stream().filter(l -> !l.startsWith("#")).toList());
        // Index 1 is the NORMAL pass; each line is drawn SEE_THROUGH first, as the next test
        // shows.
        assertEquals("Anna#1 NORMAL ffffd060 bg=00000000 at 2.90: Off to bed", drawn().get(1));
    }

    @Test
    void lineOverTheNearestCitizensHead() throws Exception {
        pack("{\"fmcolonytalk.say.hello\": \"Hello!\"}");
        // The cow is nearest the sound at 0 65 0 (squared distance 0.25) but is no citizen; Bob is
        // at 1 + 2.25 = 3.25 against Anna's 1.
        play("", ANNA, "spawn minecraft:cow 2 Bessie 0 64.5 0", "spawn minecolonies:citizen 3 Bob 0 64 1.5", BED,
            "render");
        // The phrase sits above the reason, 3.15 against 2.90 over Anna's feet.
        assertEquals(List.of("Anna#1 SEE_THROUGH 20ffffff bg=3f000000 at 3.15: Hello!",
            "Anna#1 NORMAL ffffffff bg=00000000 at 3.15: Hello!",
            "Anna#1 SEE_THROUGH 20ffd060 bg=3f000000 at 2.90: Off to bed",
            "Anna#1 NORMAL ffffd060 bg=00000000 at 2.90: Off to bed"), drawn());
    }

    @Test
    void lineFadesHidesWithTheGuiAndExpires() throws Exception {
        play("seconds=1", ANNA, BED, "wait 600", "render");
        // Field 2 is the ARGB colour, so its first two hex digits are the alpha, partly faded 600
        // ms into a 1 second life.
        int alpha = Integer.parseInt(drawn().get(1).split(" ")[2].substring(0, 2), 16);
        assertTrue(alpha > 8 && alpha < 255, "alpha " + alpha);
        Minecraft.getInstance().options.hideGui = true;
        Main.command("render");
        Minecraft.getInstance().options.hideGui = false;
        Main.command("render");
        Main.command("wait 500");
        Main.command("render");
        // The renders add 2, then 0 while hidden, then 2, then 0 once 1100 ms have passed: 4 in
        // all.
        assertEquals(4, drawn().size());
    }

    @Test
    void lineInChatWithTheJobName() throws Exception {
        pack("{\"com.minecolonies.job.farmer\": \"Farmer\", \"fmcolonytalk.job.baker\": \"Baker\","
            + " \"fmcolonytalk.say.hello\": \"Hello!\", \"fmcolonytalk.why.greeting.f\": \"She greets you\"}");
        play("chat=true\nbubble=false", ANNA, BED, say("baker.female2.greeting"), say("cook.male2.greeting"), "render");
        // Both job names come from the pack, farmer under the MineColonies key and baker under
        // fmcolonytalk; cook has neither and stays raw. Only the female greeting finds a .f reason
        // in the pack.
        assertEquals(List.of("[Farmer] Anna: \"Hello!\" (Off to bed)", "[Baker] Anna: \"Hello!\" (She greets you)",
            "[cook] Anna: \"Hello!\" (Greeting you)"), chat());
        assertEquals(List.of(), drawn());
    }

    @Test
    void lateSpeakerGetsTheLineElseChatGetsItWithoutAName() throws Exception {
        // Bob is 4 blocks away, out of reach; Anna comes later
        play("chat=true", "spawn minecolonies:citizen 3 Bob 4 64 0", BED, ANNA, "tick", "render");
        // Anna, spawned after the sound, takes it on the next tick; with no pack only the reason
        // shows.
        assertEquals(List.of("[farmer] Anna: (Off to bed)"), chat());
        assertTrue(drawn().get(0).startsWith("Anna#1 "));
        Main.command(FAR);
        Main.command("wait 1600");
        Main.command("tick");
        // With no citizen near x 20, a tick after the wait sends the line to chat with no name.
        assertEquals("[farmer] (Off to bed)", chat().get(1));
    }

    @Test
    void leavingTheLevelDropsShownAndWaitingLines() throws Exception {
        play("chat=true", ANNA, BED, FAR, "leave", "tick", "join", ANNA,
            "spawn minecolonies:citizen 3 Bob 20 64 0", "tick", "render");
        // Bob, one block from the dropped far line, never gets it, and the new Anna shows nothing.
        assertEquals(1, chat().size());
        assertEquals(List.of(), drawn());
    }

    @Test
    void otherSoundsMalformedIdsAndFailuresShowNothing() throws Throwable {
        // Other tests read hello12 as key hello, so an all-digit name leaves no phrase.
        assertEquals("", Talk.phrase("citizen/farmer/123"));
        assertEquals(List.of("highsaturation", "lowsaturation", "sick"), List.of(Talk.reason("saturation_high"),
            Talk.reason("saturation_low"), Talk.reason("sickness")));
        play("chat=true", ANNA, BED.replace("minecolonies:citizen.", "minecraft:citizen."),
            BED.replace(":citizen.", ":entity."), say("farmer.off_to_bed"), say("farmer.female1.off_to_bed.x"),
            say("farmer.female1.shrug"), "render");
        SoundInstance broken = new SoundInstance(ResourceLocation.parse("minecolonies:citizen.a.b.greeting"),
            new Sound(null), 0, 65, 0);
        String log = stderr(() -> {
            Minecraft.getInstance().getSoundManager().play(broken);
            Minecraft.getInstance().getSoundManager().play(broken);
        });
        // Two pieces mean the warning appears once for two failures.
        assertEquals(2, log.split("could not show").length);
        play("chat=false\nbubble=false", ANNA, BED, "render");
        assertEquals(List.of(), chat());
        assertEquals(List.of(), drawn());
    }

    @Test
    void settingsByHandAreTrimmedClampedAndNeverOverwritten() throws Throwable {
        String file = "bubble = false \nchat= true \nseconds=45\n";
        play(file);
        // Keys and values are trimmed, and seconds=45 is clamped down to 30.
        assertEquals(List.of(false, true, 30d), List.of(TalkConfig.bubble, TalkConfig.chat, TalkConfig.seconds));
        assertEquals(file, Files.readString(dir.resolve("config/fmcolonytalk.properties")));
        play("seconds=0");
        assertEquals(1d, TalkConfig.seconds);
        // a bad value warns once and keeps the fields read before it
        String log = stderr(() -> play("bubble=false\nchat=true\nseconds=abc"));
        assertEquals(List.of(false, true, 4d), List.of(TalkConfig.bubble, TalkConfig.chat, TalkConfig.seconds));
        assertEquals(2, log.split("unreadable").length);
    }

    @Test
    void voicePackLinesWinAndNameItsOwnFiles() throws Exception {
        pack("{\"fmcolonytalk.say.good_morning\": \"Morning!\", \"fmcolonytalk.why.gotobed\": \"Sleepy\"}");
        play("chat=true", ANNA, BED.replace("minecolonies:citizen/farmer/hello12", "myvoice:citizen/farmer/good_morning"));
        // The pack's why.gotobed text replaces Off to bed.
        assertEquals(List.of("[farmer] Anna: \"Morning!\" (Sleepy)"), chat());
    }

    @Test
    void voicePackNeedsAValidMcmetaAndClientResources() throws Throwable {
        // No game starts here, so the game directory is set by hand.
        FMLPaths.gameDir = dir;
        Path meta = Files.createDirectories(dir.resolve("config/fmcolonytalk/voicepack")).resolve("pack.mcmeta");
        assertEquals("", stderr(() -> assertEquals(0, packs(PackType.CLIENT_RESOURCES))));
        Files.writeString(meta, "{\"pack\": {\"description\": \"no format\"}}");
        // A pack section without pack_format is refused with a message.
        assertTrue(stderr(() -> assertEquals(0, packs(PackType.CLIENT_RESOURCES))).contains("not loaded"));
        Files.writeString(meta, META);
        assertEquals(0, packs(PackType.SERVER_DATA));
        assertEquals(1, packs(PackType.CLIENT_RESOURCES));
    }

    private static int packs(PackType type) {
        // Calls the handler directly, with no bus, and counts the packs it added.
        AddPackFindersEvent event = new AddPackFindersEvent(type);
        VoicePack.onAddPackFinders(event);
        return event.packs().size();
    }
}
