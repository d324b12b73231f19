// Stand-in for Minecraft's API.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private ItemStack carried = ItemStack.EMPTY;

    public InventoryMenu(Inventory inventory) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            slots.add(new Slot(inventory, i, 0, 0));
        }
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /**
     * A mouse click (button 0 left, 1 right) on a slot with the cursor's stack. Only the item's
     * own handling of the click is modelled, not the plain pick-up and put-down.
     */
    public void clicked(int slotId, int button, Player player) {
        Slot slot = slots.get(slotId);
        slot.getItem().getItem().overrideOtherStackedOnMe(slot.getItem(), carried, slot, button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY,
                player, SlotAccess.of(this::getCarried, this::setCarried));
    }
}
