// Stand-in for Minecraft's API: a packet buffer; one game serves both sides, so nothing is written to it.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
