// Stand-in for Minecraft's API: a tag, read from data/<namespace>/tags/<registry>/<path>.json of every mod.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> VALUES = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the value with this id is tagged; every mod's file for the tag adds to it. */
    public boolean contains(ResourceLocation id) {
        return VALUES.computeIfAbsent(this, tag -> {
            Set<ResourceLocation> values = new HashSet<>();
            ResourceManager.readAll("data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/"
                    + location.getPath() + ".json").forEach(json -> json.getAsJsonObject().getAsJsonArray("values")
                    .forEach(value -> values.add(ResourceLocation.parse(value.getAsString()))));
            return values;
        }).contains(id);
    }
}
