// Stand-in for NeoForge's API: registers payloads, and (stand-in) keeps and calls their server-side handlers.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Offers only server-bound registration, unlike NeoForge, which also registers client-bound and
 * bidirectional payloads.
 */
public class PayloadRegistrar {
    private static final Map<ResourceLocation, ToServer<?>> TO_SERVER = new HashMap<>();
    /** Both sides run this one build, so the version always matches. */
    public PayloadRegistrar(String version) {}

    private record ToServer<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        /** Through the codec and a buffer, then to the handler; the game thread is the one running. */
        void deliver(CustomPacketPayload payload, Player sender) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            @SuppressWarnings("unchecked")
            T typed = (T) payload;
            codec.encode(buffer, typed);
            handler.handle(codec.decode(buffer), new IPayloadContext() {
                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    // The task runs at once, and the future is complete before this returns; an
                    // exception from the task is kept in the future, not thrown.
                    return CompletableFuture.runAsync(task, Runnable::run);
                }

                @Override
                public Player player() { return sender; }
            });
        }
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type.id(), new ToServer<>(codec, handler));
        return this;
    }

    public static boolean hasServerHandler(ResourceLocation id) { return TO_SERVER.containsKey(id); }

    public static void deliverToServer(CustomPacketPayload payload, Player sender) {
        ToServer<?> registration = TO_SERVER.get(payload.type().id());
        if (registration == null) {
            throw new UnsupportedOperationException("No server-bound handler for " + payload.type().id());
        }
        registration.deliver(payload, sender);
    }
}
