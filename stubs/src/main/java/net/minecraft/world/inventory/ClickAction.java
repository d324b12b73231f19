// Stand-in for the Minecraft 1.21.1 API: left or right click on a slot.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
