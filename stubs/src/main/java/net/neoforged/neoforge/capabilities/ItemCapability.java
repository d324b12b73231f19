// Stand-in for NeoForge's API.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class ItemCapability<T, C> {
    private final Map<Item, BiFunction<ItemStack, C, T>> providers = new HashMap<>();

    private ItemCapability() {}

    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> type) {
        return new ItemCapability<>();
    }

    /** As RegisterCapabilitiesEvent.registerItem does. */
    public void register(BiFunction<ItemStack, C, T> provider, ItemLike... items) {
        // A later provider for an item replaces an earlier one here; NeoForge keeps all of them
        // and takes the first non-null result.
        for (ItemLike item : items) {
            providers.put(item.asItem(), provider);
        }
    }

    public T getCapability(ItemStack stack, C context) {
        BiFunction<ItemStack, C, T> provider = providers.get(stack.getItem());
        return provider == null ? null : provider.apply(stack, context);
    }
}
