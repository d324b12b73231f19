// Stand-in for Minecraft's API.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements Recipe<CraftingInput> {
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    public String getGroup() { return group; }
    public CraftingBookCategory category() { return category; }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    public NonNullList<Ingredient> getIngredients() { return ingredients; }

    @Override
    public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }

    /** Every stack in the grid takes a different ingredient, and every ingredient is taken. */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = input.items().stream().filter(stack -> !stack.isEmpty()).toList();
        return stacks.size() == ingredients.size() && assign(stacks, new boolean[ingredients.size()], 0);
    }

    private boolean assign(List<ItemStack> stacks, boolean[] taken, int index) {
        if (index == stacks.size()) {
            return true;
        }
        for (int i = 0; i < taken.length; i++) {
            if (!taken[i] && ingredients.get(i).test(stacks.get(index))) {
                taken[i] = true;
                if (assign(stacks, taken, index + 1)) {
                    return true;
                }
                taken[i] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        private static final MapCodec<ShapelessRecipe> CODEC = MapCodec.of(json -> {
            NonNullList<Ingredient> ingredients = NonNullList.create();
            // Any number of ingredients is accepted; the game rejects a recipe with none or more
            // than nine.
            for (JsonElement ingredient : json.getAsJsonArray("ingredients")) {
                ingredients.add(Ingredient.fromJson(ingredient.getAsJsonObject()));
            }
            JsonObject result = json.getAsJsonObject("result");
            // Result components are not read, unlike the game's item stack codec.
            return new ShapelessRecipe(json.has("group") ? json.get("group").getAsString() : "",
                    json.has("category") ? CraftingBookCategory.valueOf(json.get("category").getAsString().toUpperCase(Locale.ROOT))
                            : CraftingBookCategory.MISC,
                    new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(result.get("id").getAsString())),
                            result.has("count") ? result.get("count").getAsInt() : 1),
                    ingredients);
        });

        @Override
        public MapCodec<ShapelessRecipe> codec() { return CODEC; }

        @Override
        /** One game serves both sides, so no recipe is ever sent. */
        public StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> streamCodec() {
            // The game's serializer gives a working codec here.
            throw new UnsupportedOperationException("The stand-in sends no recipes");
        }
    }
}
