// Stand-in for the game's start: loads the mod as NeoForge does on the client, then plays commands from stdin.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import ru.telmenia.colonytalk.FmColonyTalk;

public final class Main {
    private Main() {
    }

    /** java Main [game dir, default run]: commands one a line on stdin. */
    public static void main(String[] args) throws Exception {
        // The game's main takes launch options; this one takes only the game directory, default
        // run, then reads host commands.
        start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println("> " + line);
            command(line);
        }
    }

    /** A new game in gameDir with the mod loaded and an empty level open. */
    public static void start(Path gameDir) throws Exception {
        FMLPaths.gameDir = gameDir;
        Minecraft mc = new Minecraft();
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        Path resources = Path.of(Main.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        Mod mod = FmColonyTalk.class.getAnnotation(Mod.class);
        if (!Files.readString(resources.resolve("META-INF/neoforge.mods.toml")).contains("modId=\"" + mod.value() + "\"")
            || !List.of(mod.dist()).contains(Dist.CLIENT)) {
            throw new IllegalStateException("neoforge.mods.toml does not name client mod " + mod.value());
        }
        IEventBus modBus = BusBuilder.builder().build();
        FmColonyTalk.class.getConstructor(IEventBus.class).newInstance(modBus);
        // Only client setup and the two pack finder events reach the mod bus; the game also posts
        // common setup and registration events.
        modBus.post(new FMLClientSetupEvent());
        AddPackFindersEvent client = modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES));
        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA));
        mc.getResourceManager().reload(resources, client.packs());
        // the title screen ticks once before any level is joined
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        mc.level = new ClientLevel();
    }

    /** One command; a malformed or unknown one is skipped with a line saying so. */
    public static void command(String line) throws InterruptedException {
        String[] a = line.trim().split("\\s+");
        Minecraft mc = Minecraft.getInstance();
        try {
            switch (a[0]) {
                case "spawn" -> level(mc).entities.add(new LivingEntity(new EntityType(ResourceLocation.parse(a[1])),
                    Integer.parseInt(a[2]), a[3], new Vec3(num(a[4]), num(a[5]), num(a[6])), 1.8f));
                case "sound" -> mc.getSoundManager().play(new SoundInstance(ResourceLocation.parse(a[1]),
                    new Sound(ResourceLocation.parse(a[2])), num(a[3]), num(a[4]), num(a[5])));
                case "tick" -> {
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                        if (mc.level != null) mc.level.gameTime++;
                        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                    }
                }
                case "render" -> {
                    for (Entity e : mc.level == null ? List.<Entity>of() : mc.level.entities) {
                        if (e instanceof LivingEntity living) {
                            NeoForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(living, new PoseStack(),
                                new MultiBufferSource(living)));
                        }
                    }
                }
                // Sleeps on the real clock with no ticks posted, whereas the game keeps ticking
                // while time passes.
                case "wait" -> Thread.sleep(Long.parseLong(a[1]));
                case "leave" -> mc.level = null;
                case "join" -> mc.level = new ClientLevel();
                default -> throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("skipped, not a command: " + line);
        }
    }

    private static ClientLevel level(Minecraft mc) {
        if (mc.level == null) throw new IllegalArgumentException("no level");
        return mc.level;
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }
}
