/*
 * Client-only entry point. Settings are loaded first, in the constructor, so TalkConfig holds its
 * values before any of these listeners can fire. Talk is added to the sound manager as queued
 * main-thread work during client setup, and is also subscribed to the game bus for ticks and
 * rendering. VoicePack joins pack discovery.
 */
package ru.telmenia.colonytalk;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;

@Mod(value = FmColonyTalk.ID, dist = Dist.CLIENT)
public final class FmColonyTalk {
    public static final String ID = "fmcolonytalk";

    public FmColonyTalk(IEventBus modEventBus) {
        TalkConfig.load();
        modEventBus.addListener(FMLClientSetupEvent.class, event -> event.enqueueWork(() ->
            Minecraft.getInstance().getSoundManager().addListener(Talk.INSTANCE)));
        modEventBus.addListener(AddPackFindersEvent.class, VoicePack::onAddPackFinders);
        NeoForge.EVENT_BUS.register(Talk.INSTANCE);
    }
}
