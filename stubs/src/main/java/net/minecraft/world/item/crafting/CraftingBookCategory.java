// Stand-in for the Minecraft 1.21.1 API: a crafting recipe's book tab.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC
}
