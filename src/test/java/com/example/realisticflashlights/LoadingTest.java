/*
 * Checks what loading the mod registers, and the lamp assembly recipes. modLoads counts the mod's
 * items, looks up its block, block entity, entity, recipe serializer and network handler by id,
 * and checks the creative tabs. The recipe test crafts through the level's recipe manager with a
 * one-row grid. It checks that the crafted head lamp carries over the lamp's battery or carbide
 * contents.
 */
package com.example.realisticflashlights;

import static com.example.realisticflashlights.Game.MC;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadingTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(RealisticFlashlights.MOD_ID, path);
    }

    @Test
    void modLoads() {
        Game.start(false);
        // Only ids in the mod's namespace are counted, so vanilla items do not affect the 18.
        assertEquals(18, BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(RealisticFlashlights.MOD_ID)).count());
        assertNotNull(BuiltInRegistries.BLOCK.get(id("battery_dynamo")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("battery_dynamo")));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(id("signal_flare")));
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.get(id("lamp_assembly")));
        assertTrue(PayloadRegistrar.hasServerHandler(id("toggle_helmet")));
        List<Item> tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.TOOLS_AND_UTILITIES.location())
                .getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertEquals(List.of(RealisticFlashlights.FLASHLIGHT.get(), RealisticFlashlights.ADVANCED.get()), tab.subList(0, 2));
        // 15 of the 18 items show in Tools & Utilities, the flashlight and advanced flashlight
        // first, and nothing is in the Combat tab.
        assertEquals(15, tab.size());
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.COMBAT.location()).getDisplayItems().isEmpty());
    }

    private static ItemStack craft(ItemStack... grid) {
        // The grid is one row as wide as the number of stacks given, so argument order is the
        // order across the row.
        CraftingInput input = CraftingInput.of(grid.length, 1, List.of(grid));
        // orElseThrow fails the test when no recipe matches the grid.
        Recipe<CraftingInput> recipe = MC.level.getRecipeManager().getRecipeFor(input, MC.level).orElseThrow();
        return recipe.assemble(input, MC.level.registryAccess());
    }

    @Test
    void lampAssemblyKeepsTheLampSupply() {
        Game.start(false);
        ItemStack helmet = craft(new ItemStack(Items.IRON_HELMET), Game.lamp(RealisticFlashlights.ADVANCED, 123));
        assertEquals(RealisticFlashlights.ADVANCED_HELMET.get(), helmet.getItem());
        // The advanced helmet keeps the 123 charge of the lamp it was made from.
        assertEquals(123, Game.charge(helmet));

        ItemStack lamp = Game.rightClick(Game.rightClick(new ItemStack(RealisticFlashlights.CARBIDE), new ItemStack(Items.COAL)),
                PotionContents.createItemStack(Items.POTION, Potions.WATER));
        // The lamp holds 600 fuel from one coal and 250 mB from one water bottle, and the headband
        // crafted from it keeps both.
        ItemStack headband = craft(lamp, new ItemStack(Items.LEATHER));
        assertEquals(RealisticFlashlights.CARBIDE_HEADBAND.get(), headband.getItem());
        assertEquals(600, CarbideReservoir.fuel(headband));
        assertEquals(250, CarbideReservoir.water(headband));
    }
}
