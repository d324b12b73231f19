// Stand-in for the Curios API: each living entity's curio slots, kept in a map.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Always returns an inventory that takes any slot name or index, unlike Curios, which needs the
 * capability and registered slot types.
 */
public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {}

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return Optional.of(INVENTORIES.computeIfAbsent(entity, Slots::new));
    }

    /** Slots by identifier ("head" and so on), each with a stack and whether it is drawn. */
    private static final class Slots implements ICuriosItemHandler {
        private final LivingEntity entity;
        private final Map<String, Map<Integer, SlotResult>> slots = new HashMap<>();

        Slots(LivingEntity entity) { this.entity = entity; }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack, boolean visible) {
            slots.computeIfAbsent(identifier, key -> new HashMap<>())
                    .put(index, new SlotResult(new SlotContext(identifier, entity, index, false, visible), stack));
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter, String identifier) {
            return slots.getOrDefault(identifier, Map.of()).values().stream()
                    .filter(slot -> filter.test(slot.stack())).findFirst();
        }
    }
}
