/*
 * Registers an extra client resource pack from the config folder while the game collects pack
 * sources. It is registered as required and placed at the top position, so for any path it shares
 * with lower packs, its file is used; Talk's debug log reports which pack a played sound file came
 * from.
 */
package ru.telmenia.colonytalk;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An optional resource pack in config/fmcolonytalk/voicepack: when it has a pack.mcmeta,
 * it is added to the client resources, always enabled and on top.
 */
final class VoicePack {

    private static final Logger LOG = LoggerFactory.getLogger(FmColonyTalk.ID);

    private VoicePack() {
    }

    static void onAddPackFinders(AddPackFindersEvent event) {
        // This event also fires for data packs; only client resources are handled here.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
        Path dir = FMLPaths.CONFIGDIR.get().resolve(FmColonyTalk.ID + "/voicepack");
        // A folder without a pack.mcmeta file is ignored without a log entry.
        if (!Files.isRegularFile(dir.resolve("pack.mcmeta"))) return;

        // Required, so the pack is always enabled; it is placed at the top by default, and its
        // position is not fixed.
        Pack pack = Pack.readMetaAndCreate(new PackLocationInfo(FmColonyTalk.ID + "/voicepack",
                Component.literal("Colony Talk: voice pack"), PackSource.BUILT_IN, Optional.empty()),
            new PathPackResources.PathResourcesSupplier(dir), PackType.CLIENT_RESOURCES,
            new PackSelectionConfig(true, Pack.Position.TOP, false));
        // readMetaAndCreate returns null when pack.mcmeta cannot be read as pack metadata.
        if (pack == null) {
            LOG.warn("fmcolonytalk: voice pack {} has no valid pack.mcmeta, not loaded", dir);
            return;
        }
        // The same Pack object is handed to every consumer that queries this source.
        event.addRepositorySource(consumer -> consumer.accept(pack));
        LOG.info("fmcolonytalk: voice pack {} added", dir);
    }
}
