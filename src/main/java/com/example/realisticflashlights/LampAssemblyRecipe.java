/*
 * Adds a shapeless crafting recipe type that reads and writes exactly the vanilla shapeless
 * format. Its serializer is registered as lamp_assembly through a deferred register, which the mod
 * constructor attaches to the mod bus through register. On assembly, the plain shapeless result
 * takes over the battery or carbide supply of the first lamp found in the grid.
 */
package com.example.realisticflashlights;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

final class LampAssemblyRecipe extends ShapelessRecipe {

    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, RealisticFlashlights.MOD_ID);
    private static final Supplier<RecipeSerializer<LampAssemblyRecipe>> SERIALIZER =
            SERIALIZERS.register("lamp_assembly", Serializer::new);

    static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }

    private LampAssemblyRecipe(ShapelessRecipe recipe) {
        // Rebuilds the recipe from a decoded vanilla shapeless recipe, taking over its group,
        // category, result stack and ingredient list unchanged.
        super(recipe.getGroup(), recipe.category(), recipe.getResultItem(null), recipe.getIngredients());
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        ItemStack result = super.assemble(input, registries);
        // Scans the grid in input order and stops at the first flashlight or helmet, so with two
        // lamps only the first one's supply moves. With no lamp the result stays as the base
        // recipe made it.
        for (ItemStack stack : input.items()) {
            if (RealisticFlashlights.isFlashlight(stack) || RealisticFlashlights.isHelmet(stack)) {
                RealisticFlashlights.transferLampSupply(stack, result);
                break;
            }
        }
        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return SERIALIZER.get();
    }

    private static final class Serializer implements RecipeSerializer<LampAssemblyRecipe> {

        @Override
        public MapCodec<LampAssemblyRecipe> codec() {
            // Decoding wraps the parsed shapeless recipe, and encoding passes the object straight
            // through as a ShapelessRecipe, so recipe JSON and network data use the plain
            // shapeless fields.
            return RecipeSerializer.SHAPELESS_RECIPE.codec().xmap(LampAssemblyRecipe::new, recipe -> recipe);
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, LampAssemblyRecipe> streamCodec() {
            return RecipeSerializer.SHAPELESS_RECIPE.streamCodec().map(LampAssemblyRecipe::new, recipe -> recipe);
        }
    }
}
