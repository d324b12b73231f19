// Stand-in for the Minecraft 1.21.1 API: saved data.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
