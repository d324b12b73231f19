// Stand-in for Minecraft's API.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(Item... items) { return new Ingredient(List.of(items), null); }
    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(), tag); }

    /**
     * Reads one item or tag object; the game's format also takes an array of them as one
     * ingredient.
     */
    static Ingredient fromJson(JsonObject json) {
        return json.has("tag") ? of(TagKey.create(Registries.ITEM, ResourceLocation.parse(json.get("tag").getAsString())))
                : of(BuiltInRegistries.ITEM.get(ResourceLocation.parse(json.get("item").getAsString())));
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && (tag != null ? stack.is(tag) : items.contains(stack.getItem()));
    }
}
