// Stand-in for Minecraft's API: the stacks in a crafting grid, row by row (a shapeless recipe needs no shape).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class CraftingInput {
    private final List<ItemStack> items;

    private CraftingInput(List<ItemStack> items) { this.items = items; }
    public static CraftingInput of(int width, int height, List<ItemStack> items) { return new CraftingInput(List.copyOf(items)); }
    public List<ItemStack> items() { return items; }
}
