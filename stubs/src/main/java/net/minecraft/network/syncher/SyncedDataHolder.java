// Stand-in for the Minecraft 1.21.1 API: what owns synced data.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
}
