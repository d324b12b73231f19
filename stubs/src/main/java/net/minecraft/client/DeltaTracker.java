// Stand-in for Minecraft's API.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ZERO = runsNormally -> 0.0F;

    /**
     * The game's interface also has tick deltas.
     */
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
