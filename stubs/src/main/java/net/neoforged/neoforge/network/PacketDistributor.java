// Stand-in for NeoForge's API: sends payloads; in single player the server is in the same game.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.deliverToServer(payload, Minecraft.getInstance().player);
        for (CustomPacketPayload more : payloads) {
            PayloadRegistrar.deliverToServer(more, Minecraft.getInstance().player);
        }
    }
}
