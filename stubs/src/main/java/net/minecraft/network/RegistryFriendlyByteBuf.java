// Stand-in for the Minecraft 1.21.1 API: a packet buffer; one game serves both sides, so nothing is written to it.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
