// Stand-in for the Minecraft 1.21.1 API: a kind of item data, with how it is saved (none for data that is not kept).
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public final class DataComponentType<T> {
    final Function<T, Tag> save;
    final Function<Tag, T> load;

    public DataComponentType(Function<T, Tag> save, Function<Tag, T> load) {
        this.save = save;
        this.load = load;
    }

    public boolean isTransient() { return save == null; }
    public Tag save(T value) { return save.apply(value); }
    public T load(Tag tag) { return load.apply(tag); }
}
