// Stand-in for Minecraft's API: the kind of a synced value (one world serves both sides, so nothing is sent).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
