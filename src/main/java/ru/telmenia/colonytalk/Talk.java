/*
 * Turns citizen voice sounds into text lines. onPlaySound parses the sound id, resolves the
 * localized phrase and reason, and looks for the nearest citizen. A hit goes straight to deliver;
 * a miss is queued in pending and retried by onClientTick. deliver keeps a timed Line per entity
 * id for the head bubble and posts to chat, and onRenderLiving draws and expires those lines. All
 * state sits in the single INSTANCE, which is shared by the sound listener, tick and render
 * callbacks, and it is emptied whenever the client has no level.
 */
package ru.telmenia.colonytalk;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEventListener;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityAttachment;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

import org.joml.Matrix4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens to SoundEngine: a sound of minecolonies:citizen.{job}.{name}.{reason} was played -
 * we show the line over the speaking citizen's head and, if enabled, in chat.
 * Everything is wrapped in a try/catch: a talk hiccup must not bother gameplay.
 */
public final class Talk implements SoundEventListener {

    /**
     * One shared object is registered both as the sound listener and on the event bus, so lines
     * and pending form a single set of state.
     */
    public static final Talk INSTANCE = new Talk();

    private static final Logger LOG = LoggerFactory.getLogger(FmColonyTalk.ID);
    /**
     * Loaded by name in isCivilian; when it cannot be loaded, entity type ids are checked instead.
     */
    private static final String CIVILIAN = "com.minecolonies.api.entity.citizen.AbstractCivilianEntity";
    /**
     * Half-width in blocks of the search cube around a sound; an entity in a corner can be up to
     * about 5.2 blocks away (3 times the square root of 3).
     */
    private static final double REACH = 3d;
    /**
     * Length of the fade-out at the end of a line's life; rendering scales alpha linearly over
     * these last milliseconds.
     */
    private static final long FADE_MS = 500L;
    /**
     * Turned on by the JVM system property fmcolonytalk.debug=true; every handled sound then logs
     * its file, source pack and nearby entities.
     */
    private static final boolean DEBUG = Boolean.getBoolean(FmColonyTalk.ID + ".debug");

    /** The resolved line for a citizen's head. */
    private record Line(Component said, Component why, long until) {
    }

    /**
     * A heard line whose speaker is not found yet, kept with the sound position and a deadline in
     * epoch milliseconds.
     */
    private record Pending(Component said, Component why, String job, double x, double y, double z, long until) {
    }

    /** How long a heard line waits for a citizen to be found near its sound. */
    private static final long PENDING_MS = 1500L;

    /**
     * Entity id to current head line; one line per entity, and a newer line replaces the older
     * one.
     */
    private final Map<Integer, Line> lines = new HashMap<>();
    /**
     * Capped at 64 entries by heard; further unmatched lines are dropped.
     */
    private final List<Pending> pending = new ArrayList<>();
    private Class<?> civilian;
    /**
     * Set before the lookup so a failed Class.forName is tried only once; civilian then stays null
     * for good.
     */
    private boolean civilianLooked;
    /**
     * Only the first failure is logged; later ones are swallowed silently.
     */
    private boolean warned;

    private Talk() {
    }

    @Override
    public void onPlaySound(SoundInstance sound, WeighedSoundEvents accessor, float range) {
        try {
            heard(sound);
        } catch (RuntimeException e) {
            if (!warned) {
                warned = true;
                LOG.warn("fmcolonytalk: could not show a citizen's line for {}", sound.getLocation(), e);
            }
        }
    }

    private void heard(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        // Leaves early unless the id is minecolonies:citizen.* and at least one output is on, so
        // other sounds cost only a string check.
        if (!"minecolonies".equals(id.getNamespace()) || !id.getPath().startsWith("citizen.")
            || !(TalkConfig.bubble || TalkConfig.chat)) {
            return;
        }
        String[] parts = id.getPath().split("\\.");
        // Exactly four parts are expected: citizen, job, name, reason. For example,
        // citizen.farmer.female2.off_to_bed gives job farmer, a female speaker and reason
        // off_to_bed.
        if (parts.length != 4) return;
        final String job = parts[1];
        final boolean female = parts[2].startsWith("female");

        // the phrase comes from the sound file that actually plays
        Sound file = sound.getSound();
        // Files in the minecolonies namespace lose their trailing digits (greeting3 becomes
        // greeting), while files from other namespaces keep their last path segment as is. A null
        // file leaves only the reason row.
        String said = file == null ? null
            : "minecolonies".equals(file.getLocation().getNamespace())
                ? phrase(file.getLocation().getPath())
                : file.getLocation().getPath().substring(file.getLocation().getPath().lastIndexOf('/') + 1);
        Component sayLine = said == null ? null : text("fmcolonytalk.say." + said, female);
        // Continuing the example, off_to_bed resolves to fmcolonytalk.why.gotobed, with the .f
        // variant tried first for a female speaker.
        Component why = text("fmcolonytalk.why." + reason(parts[3]), female);
        // Either row alone is enough; a missing lang key only drops that row.
        if (sayLine == null && why == null) return;

        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) return;
        Entity speaker = speaker(level, sound.getX(), sound.getY(), sound.getZ());
        if (DEBUG) {
            StringBuilder near = new StringBuilder();
            AABB box = new AABB(sound.getX() - 8d, sound.getY() - 8d, sound.getZ() - 8d,
                sound.getX() + 8d, sound.getY() + 8d, sound.getZ() + 8d);
            for (Entity e : level.getEntities((Entity) null, box, e -> !(e instanceof Player))) {
                near.append(String.format(" %s#%d@%.1f,%.1f,%.1f civ=%s;", e.getClass().getSimpleName(),
                    e.getId(), e.getX(), e.getY(), e.getZ(), isCivilian(e)));
            }
            String pack = file == null ? null
                : mc.getResourceManager().getResource(file.getPath()).map(r -> r.sourcePackId()).orElse("missing");
            LOG.info("fmcolonytalk debug: {} at {},{},{} ({}) file {} from {} speaker={} near:{}", id,
                sound.getX(), sound.getY(), sound.getZ(), sound.getClass().getSimpleName(),
                file == null ? null : file.getPath(), pack, speaker == null ? null : speaker.getId(), near);
        }
        // A found speaker is served at once. Otherwise the line waits, and when the queue already
        // holds 64 entries it is dropped.
        if (speaker != null) {
            deliver(speaker, sayLine, why, job);
        } else if (pending.size() < 64) {
            // no citizen found yet: retried on client ticks until PENDING_MS runs out
            pending.add(new Pending(sayLine, why, job, sound.getX(), sound.getY(), sound.getZ(),
                System.currentTimeMillis() + PENDING_MS));
        }
    }

    private void deliver(Entity speaker, Component said, Component why, String job) {
        // Head lines need an entity, so a pending line that timed out without a speaker ends up in
        // chat only.
        if (TalkConfig.bubble && speaker != null) {
            // Besides the periodic prune on ticks, expired lines are pruned here once the map
            // grows past 256 entries.
            if (lines.size() > 256) prune(System.currentTimeMillis());
            // Expiry uses wall-clock time: with seconds = 4, until is now + 4000 ms.
            lines.put(speaker.getId(),
                new Line(said, why, System.currentTimeMillis() + (long) (TalkConfig.seconds * 1000d)));
        }
        if (TalkConfig.chat) {
            MutableComponent msg = Component.empty();
            // The chat line reads [Job] Name: quote (reason), and the name is left out when no
            // speaker was found.
            msg.append(Component.literal("[").append(jobName(job)).append("] ")
                .withStyle(ChatFormatting.DARK_GREEN));
            if (speaker != null) {
                msg.append(speaker.getName().copy().withStyle(ChatFormatting.GREEN)).append(": ");
            }
            if (said != null) msg.append(Component.translatable("fmcolonytalk.chat.quote", said));
            if (why != null) {
                // The leading space is omitted when the reason stands alone.
                msg.append(Component.literal(said != null ? " (" : "(").append(why).append(")")
                    .withStyle(ChatFormatting.GOLD));
            }
            Minecraft.getInstance().gui.getChat().addMessage(msg);
        }
    }

    /** Sound file path -> file name without its trailing digits. */
    static String phrase(String path) {
        // Only the last path segment is kept, and its trailing digits are stripped, so a/b/hello12
        // gives hello. A name made only of digits yields an empty string.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int stop = name.length();
        while (stop > 0 && Character.isDigit(name.charAt(stop - 1))) stop--;
        return name.substring(0, stop);
    }

    /** off_to_bed -> offtobed, so we find the phrase key in any case. */
    static String reason(String raw) {
        // Underscores are removed first, then the four renames apply; for example, saturation_low
        // becomes saturationlow and then lowsaturation.
        String key = raw.replace("_", "");
        // reasons whose lang keys are named differently from the sound id
        return switch (key) {
            case "offtobed" -> "gotobed";
            case "saturationhigh" -> "highsaturation";
            case "saturationlow" -> "lowsaturation";
            case "sickness" -> "sick";
            default -> key;
        };
    }

    /** Female speakers get the .f variant when it exists; null when neither key exists. */
    private static Component text(String key, boolean female) {
        // A female speaker falls back to the plain key when no .f variant exists.
        if (female && I18n.exists(key + ".f")) return Component.translatable(key + ".f");
        return I18n.exists(key) ? Component.translatable(key) : null;
    }

    /** Job code -> translatable name, MineColonies' own key first, then ours; the raw code otherwise. */
    private static Component jobName(String job) {
        // The first key that exists wins, so a minecolonies lang entry takes precedence over the
        // one shipped here.
        for (String key : new String[]{"com.minecolonies.job." + job, "fmcolonytalk.job." + job}) {
            if (I18n.exists(key)) return Component.translatable(key);
        }
        return Component.literal(job);
    }

    private Entity speaker(ClientLevel level, double x, double y, double z) {
        // The search area is a cube, not a sphere. Among matches, the smallest squared distance
        // wins, and on a tie the first entity returned by the level is kept.
        AABB box = new AABB(x - REACH, y - REACH, z - REACH, x + REACH, y + REACH, z + REACH);
        Entity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : level.getEntities((Entity) null, box, this::isCivilian)) {
            double d = e.distanceToSqr(x, y, z);
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        return best;
    }

    private boolean isCivilian(Entity entity) {
        // Non-living entities are rejected before any class lookup.
        if (!(entity instanceof LivingEntity)) return false;
        if (!civilianLooked) {
            civilianLooked = true;
            try {
                // With initialize=false the class is only loaded and its static initializers do
                // not run; a LinkageError is caught alongside ClassNotFoundException.
                civilian = Class.forName(CIVILIAN, false, Talk.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                LOG.info("fmcolonytalk: {} not found, citizens are told by their entity type id", CIVILIAN);
            }
        }
        if (civilian != null) return civilian.isInstance(entity);
        // Fallback: a living entity in the minecolonies namespace whose type path contains citizen
        // or visitor.
        ResourceLocation type = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return "minecolonies".equals(type.getNamespace())
            && (type.getPath().contains("citizen") || type.getPath().contains("visitor"));
    }

    private void prune(long now) {
        // Removes every line whose deadline is at or before now.
        lines.values().removeIf(l -> l.until() <= now);
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        ClientLevel level = Minecraft.getInstance().level;
        // With no level loaded, both the stored head lines and the queued lines are discarded.
        if (level == null) {
            lines.clear();
            pending.clear();
            return;
        }
        if (!pending.isEmpty()) {
            long now = System.currentTimeMillis();
            // Each queued line is checked against the current entities and leaves the queue once a
            // speaker appears or its deadline passes.
            for (int i = 0; i < pending.size(); i++) {
                Pending p = pending.get(i);
                Entity speaker = speaker(level, p.x(), p.y(), p.z());
                if (speaker != null || now >= p.until()) {
                    // The i-- keeps the index on the element that shifted into the removed slot,
                    // so no element is skipped.
                    pending.remove(i--);
                    // no citizen within reach in time: the chat line still reaches the player
                    deliver(speaker, p.said(), p.why(), p.job());
                }
            }
        }
        // Every 20 game ticks (about once a second at the normal rate), expired lines are pruned,
        // including those of entities that are no longer rendered.
        if (!lines.isEmpty() && level.getGameTime() % 20 == 0) prune(System.currentTimeMillis());
    }

    @SubscribeEvent
    public void onRenderLiving(RenderLivingEvent.Post<?, ?> event) {
        // Fast path for the common case where no entity has an active line.
        if (lines.isEmpty()) return;
        LivingEntity entity = event.getEntity();
        Line line = lines.get(entity.getId());
        if (line == null) return;
        long now = System.currentTimeMillis();
        long left = line.until() - now;
        // Expired lines are also removed here, the next time their entity is drawn.
        if (left <= 0) {
            lines.remove(entity.getId());
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // While the HUD is hidden, the line is kept but not drawn.
        if (mc.options.hideGui) return;
        List<Component> rows = new ArrayList<>(2);
        if (line.said() != null) rows.add(line.said());
        if (line.why() != null) rows.add(line.why());
        // Opacity stays full until the last FADE_MS; for example, 250 ms left gives a fade of 0.5.
        float fade = left < FADE_MS ? left / (float) FADE_MS : 1f;

        // the name tag attachment gives the head height; the bounding box height otherwise
        Vec3 tag = entity.getAttachments().getNullable(EntityAttachment.NAME_TAG, 0,
            entity.getViewYRot(event.getPartialTick()));
        double head = tag != null ? tag.y : entity.getBbHeight();

        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // The text baseline sits 0.85 blocks above the head height (0.5 + 0.35).
        pose.translate(0d, head + 0.5d + 0.35, 0d);
        pose.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
        // One font pixel is 0.025 blocks; the negative Y flips the font's downward Y axis to world
        // up.
        pose.scale(0.025f, -0.025f, 0.025f);
        Matrix4f mat = pose.last().pose();
        Font font = mc.font;
        MultiBufferSource buffers = event.getMultiBufferSource();
        // The background opacity from the options is multiplied by 255 and by fade, then moved
        // into the top byte; 0.25 at full fade gives alpha 63.
        int bg = (int) (mc.options.getBackgroundOpacity(0.25f) * 255 * fade) << 24;
        int light = LightTexture.FULL_BRIGHT;
        for (int i = 0; i < rows.size(); i++) {
            Component row = rows.get(i);
            // the reason is drawn in gold, the said line in white
            int color = row == line.why() ? 0xFFD060 : 0xFFFFFF;
            float x = -font.width(row) / 2f;
            // Rows stack upward from the baseline: with two rows, the said line sits at y -20 and
            // the reason at -10.
            float y = -10f * (rows.size() - i);
            // SEE_THROUGH first, it is not depth tested: a faint copy with the background shows through blocks
            font.drawInBatch(row, x, y, alpha(32, fade) | color, false, mat, buffers,
                Font.DisplayMode.SEE_THROUGH, bg, light);
            font.drawInBatch(row, x, y, alpha(255, fade) | color, false, mat, buffers,
                Font.DisplayMode.NORMAL, 0, light);
        }
        pose.popPose();
    }

    private static int alpha(int a, float fade) {
        // Alpha is floored at 8 because Font treats alpha values below 4 as fully opaque, so a
        // nearly finished fade would otherwise flash back to full strength. For example, 255 ×
        // 0.02 gives 5, which is raised to 8.
        return Math.max(8, (int) (a * fade)) << 24;
    }
}
