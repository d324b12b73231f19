/*
 * A payload with one value that the client sends to the server to toggle the helmet light. It
 * carries no data beyond its type. The handler queues toggleHelmet for the sending player on the
 * main thread.
 */
package com.example.realisticflashlights;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public enum HelmetNetwork implements CustomPacketPayload {
    TOGGLE;

    private static final Type<HelmetNetwork> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("realisticflashlights",
                    "toggle_helmet"));

    private static final StreamCodec<RegistryFriendlyByteBuf, HelmetNetwork> CODEC =
            StreamCodec.unit(TOGGLE);

    static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the registrar's version string. playToServer accepts this payload only from
        // client to server.
        event.registrar("1").playToServer(TYPE, CODEC,
                (payload, context) -> context.enqueueWork(
                        () -> RealisticFlashlights.toggleHelmet(context.player())));
    }

    @Override
    public Type<HelmetNetwork> type() {
        return TYPE;
    }
}
