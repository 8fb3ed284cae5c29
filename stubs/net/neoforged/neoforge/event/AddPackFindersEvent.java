// Stand-in for NeoForge's event that lets mods add pack sources for one pack type.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.neoforged.bus.api.Event;

public final class AddPackFindersEvent extends Event {
    private final PackType type;
    private final List<RepositorySource> sources = new ArrayList<>();

    public AddPackFindersEvent(PackType type) {
        this.type = type;
    }

    public PackType getPackType() {
        return type;
    }

    public void addRepositorySource(RepositorySource source) {
        sources.add(source);
    }

    /** The packs of every source added, in order. */
    public List<Pack> packs() {
        List<Pack> packs = new ArrayList<>();
        sources.forEach(s -> s.loadPacks(packs::add));
        return packs;
    }
}
