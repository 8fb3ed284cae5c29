// Stand-in for the game's client resources: the mod's own, with the packs found below or on top.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.Pack;

public final class ResourceManager {
    private record Source(String id, Path root) {
    }

    /** Lowest first: a later source wins. */
    private final List<Source> sources = new ArrayList<>();

    /** Takes the mod's resources and the packs found, and loads en_us from all of them in order. */
    public void reload(Path modResources, List<Pack> packs) throws IOException {
        sources.clear();
        sources.add(new Source("mod_resources", modResources));
        for (Pack p : packs) {
            sources.add(p.selection().defaultPosition() == Pack.Position.TOP ? sources.size() : 0,
                new Source(p.location().id(), p.root()));
        }
        // Only en_us files are read, later sources overwriting earlier keys; the game also loads
        // the selected language over en_us.
        I18n.LANGUAGE.clear();
        for (Source source : sources) {
            Path assets = source.root().resolve("assets");
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> spaces = Files.list(assets)) {
                for (Path lang : spaces.map(s -> s.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                    try (Reader in = Files.newBufferedReader(lang)) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet()
                            .forEach(e -> I18n.LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        }
    }

    public Optional<Resource> getResource(ResourceLocation id) {
        for (int i = sources.size() - 1; i >= 0; i--) {
            // Gives only the topmost holding pack's id; the game's Resource also opens the
            // contents.
            if (Files.isRegularFile(sources.get(i).root().resolve("assets/" + id.getNamespace() + "/" + id.getPath()))) {
                return Optional.of(new Resource(sources.get(i).id()));
            }
        }
        return Optional.empty();
    }
}
