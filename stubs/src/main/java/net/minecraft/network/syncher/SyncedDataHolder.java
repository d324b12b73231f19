// Stand-in for Minecraft's API.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
}
