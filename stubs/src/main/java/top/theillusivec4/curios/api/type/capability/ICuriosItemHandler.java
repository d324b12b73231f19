// Stand-in for the Curios API.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;

public interface ICuriosItemHandler {
    /** Stand-in: Curios' setEquippedCurio, with the player's choice to show or hide the slot's curio. */
    void setEquippedCurio(String identifier, int index, ItemStack stack, boolean visible);

    Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter, String identifier);
}
