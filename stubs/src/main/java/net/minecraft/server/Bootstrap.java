// Stand-in for Minecraft's API.
package net.minecraft.server;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private Bootstrap() {}

    /** Reading one field of each content class registers all of its content. */
    public static void bootStrap() {
        List.of(Blocks.AIR, Fluids.EMPTY, Items.AIR, EntityType.ITEM,
                RecipeSerializer.SHAPELESS_RECIPE, CreativeModeTabs.TOOLS_AND_UTILITIES);
    }
}
