// Stand-in for the Minecraft 1.21.1 API: the kind of a synced value (one world serves both sides, so nothing is sent).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
