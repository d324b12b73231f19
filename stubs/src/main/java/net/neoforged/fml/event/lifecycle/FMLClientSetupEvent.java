// Stand-in for NeoForge's API.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final Executor gameThread;

    public FMLClientSetupEvent(Executor gameThread) { this.gameThread = gameThread; }
    /**
     * Runs at once, not after parallel dispatch.
     */
    public CompletableFuture<Void> enqueueWork(Runnable work) { return CompletableFuture.runAsync(work, gameThread); }
}
