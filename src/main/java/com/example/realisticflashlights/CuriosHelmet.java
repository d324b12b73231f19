/*
 * Finds a helmet worn in the Curios "head" slot through reflection. If those classes cannot be
 * loaded, ACCESS is null and every lookup returns EMPTY. find returns the first stack that passes
 * RealisticFlashlights.isHelmet. findVisible also needs the slot context's visible flag to be
 * true.
 */
package com.example.realisticflashlights;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class CuriosHelmet {
    /**
     * Resolved once when the class loads.
     */
    private static final Access ACCESS = Access.find();

    private CuriosHelmet() {}

    public static ItemStack find(LivingEntity entity) {
        return find(entity, false);
    }

    public static ItemStack findVisible(LivingEntity entity) {
        return find(entity, true);
    }

    private static ItemStack find(LivingEntity entity, boolean visibleOnly) {
        if (ACCESS == null) {
            return ItemStack.EMPTY;
        }
        try {
            Optional<?> handler = (Optional<?>) ACCESS.inventory.invoke(null, entity);
            if (handler.isEmpty()) {
                return ItemStack.EMPTY;
            }
            Optional<?> slot = (Optional<?>) ACCESS.first.invoke(handler.get(),
                    (Predicate<ItemStack>) RealisticFlashlights::isHelmet, "head");
            if (slot.isEmpty()) {
                return ItemStack.EMPTY;
            }
            Object result = slot.get();
            // Boolean.TRUE.equals treats a null or non-Boolean result as hidden.
            if (visibleOnly && !Boolean.TRUE.equals(ACCESS.visible.invoke(ACCESS.context.invoke(result)))) {
                return ItemStack.EMPTY;
            }
            return (ItemStack) ACCESS.stack.invoke(result);
        } catch (ReflectiveOperationException error) {
            return ItemStack.EMPTY;
        }
    }

    private record Access(Method inventory, Method first, Method stack, Method context, Method visible) {
        static Access find() {
            try {
                String api = "top.theillusivec4.curios.api.";
                Class<?> slot = Class.forName(api + "SlotResult");
                // The return type of slotContext is used to look up visible without naming that
                // class.
                Method context = slot.getMethod("slotContext");
                return new Access(
                        Class.forName(api + "CuriosApi").getMethod("getCuriosInventory", LivingEntity.class),
                        Class.forName(api + "type.capability.ICuriosItemHandler")
                                .getMethod("findFirstCurio", Predicate.class, String.class),
                        slot.getMethod("stack"), context,
                        context.getReturnType().getMethod("visible"));
            } catch (ReflectiveOperationException | LinkageError unavailable) {
                return null;
            }
        }
    }
}
