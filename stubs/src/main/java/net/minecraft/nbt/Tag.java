// Stand-in for Minecraft's API.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
