// Stand-in for the Minecraft 1.21.1 API: the item data kinds the mod uses.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data",
            CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
    /** Not saved by the stand-in: no job saves a lamp or a potion. */
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", null, null);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", null, null);

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, Function<T, Tag> save, Function<Tag, T> load) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
                new DataComponentType<>(save, load));
    }
}
