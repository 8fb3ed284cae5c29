// Stand-in for a resource pack found in a folder.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;

public record Pack(PackLocationInfo location, Path root, PackSelectionConfig selection) {
    /** Null when pack.mcmeta is missing, unreadable or has no pack section with a description and a format. */
    public static Pack readMetaAndCreate(PackLocationInfo location, PathPackResources.PathResourcesSupplier resources,
            PackType type, PackSelectionConfig selection) {
        try (Reader in = Files.newBufferedReader(resources.root().resolve("pack.mcmeta"))) {
            JsonObject meta = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("pack");
            if (meta != null && meta.has("description") && meta.getAsJsonPrimitive("pack_format").isNumber()) {
                return new Pack(location, resources.root(), selection);
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable or malformed file is no pack
        }
        return null;
    }

    public enum Position { TOP, BOTTOM }
}
