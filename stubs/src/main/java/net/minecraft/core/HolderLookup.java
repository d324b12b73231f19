// Stand-in for the Minecraft 1.21.1 API: registry lookups handed to saving and loading (the stand-in needs none).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
