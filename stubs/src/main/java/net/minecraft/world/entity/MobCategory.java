// Stand-in for the Minecraft 1.21.1 API: an entity's spawn category.
package net.minecraft.world.entity;

public enum MobCategory {
    MISC
}
