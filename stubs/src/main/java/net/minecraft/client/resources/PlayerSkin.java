// Stand-in for Minecraft's API: a player's skin; only its arm model is used.
package net.minecraft.client.resources;

public final class PlayerSkin {
    public enum Model { SLIM, WIDE }
}
