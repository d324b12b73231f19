// Stand-in for the Minecraft 1.21.1 API: the frame renderer; the stand-in draws no world.
package net.minecraft.client.renderer;

import net.minecraft.client.DeltaTracker;

public class GameRenderer {
    public void renderLevel(DeltaTracker deltaTracker) {}
}
