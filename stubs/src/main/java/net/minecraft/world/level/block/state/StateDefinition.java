// Stand-in for Minecraft's API.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final S any;

    private StateDefinition(S any) { this.any = any; }

    public S any() { return any; }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... properties) {
            for (Property<?> property : properties) {
                first.put(property, property.getPossibleValues().iterator().next());
            }
            return this;
        }

        /**
         * Only one state is built, with each property at its first value; Minecraft builds every
         * combination up front.
         */
        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(factory.apply(owner, first));
        }
    }
}
