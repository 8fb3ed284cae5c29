// Stand-in for a file found in the resources, and the pack it came from.
package net.minecraft.server.packs.resources;

public record Resource(String sourcePackId) {
}
