// Stand-in for the Minecraft 1.21.1 API: how a held use is animated.
package net.minecraft.world.item;

public enum UseAnim {
    NONE
}
