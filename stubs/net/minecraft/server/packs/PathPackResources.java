// Stand-in for a pack kept in a folder.
package net.minecraft.server.packs;

import java.nio.file.Path;

public final class PathPackResources {
    private PathPackResources() {
    }

    public record PathResourcesSupplier(Path root) {
    }
}
