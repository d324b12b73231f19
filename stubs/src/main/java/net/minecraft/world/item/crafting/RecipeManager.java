// Stand-in for Minecraft's API: the recipes read from data/<namespace>/recipe/*.json of every mod.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    /** Each file is decoded through the serializer that its "type" names; unknown types are skipped. */
    public static RecipeManager load() {
        RecipeManager manager = new RecipeManager();
        for (String namespace : ResourceManager.namespaces()) {
            ResourceManager.listJson(namespace, "recipe").forEach((id, json) -> {
                JsonObject recipe = json.getAsJsonObject();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(recipe.get("type").getAsString()));
                if (serializer != null) {
                    manager.recipes.put(id, serializer.codec().decode(recipe));
                }
            });
        }
        return manager;
    }

    /**
     * Takes no recipe type and checks shapeless recipes only; the game's lookup takes a type and
     * wraps the match in a RecipeHolder.
     */
    @SuppressWarnings("unchecked")
    public Optional<Recipe<CraftingInput>> getRecipeFor(CraftingInput input, Level level) {
        return recipes.values().stream().filter(recipe -> recipe instanceof ShapelessRecipe)
                .map(recipe -> (Recipe<CraftingInput>) recipe).filter(recipe -> recipe.matches(input, level)).findFirst();
    }
}
