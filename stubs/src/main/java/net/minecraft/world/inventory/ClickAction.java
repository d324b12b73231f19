// Stand-in for Minecraft's API.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
