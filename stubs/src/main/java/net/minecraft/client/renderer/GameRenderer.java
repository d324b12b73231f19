// Stand-in for Minecraft's API: the frame renderer; the stand-in draws no world.
package net.minecraft.client.renderer;

import net.minecraft.client.DeltaTracker;

public class GameRenderer {
    public void renderLevel(DeltaTracker deltaTracker) {}
}
