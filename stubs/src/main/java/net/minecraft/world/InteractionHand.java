// Stand-in for the Minecraft 1.21.1 API: the two hands.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
