// Stand-in for NeoForge's API: a bucket's fluid; only a whole bucket can be drained, leaving an empty bucket.
package net.neoforged.neoforge.fluids.capability.wrappers;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Drain matches the fluid only, while NeoForge also compares data components.
 */
public class FluidBucketWrapper implements IFluidHandlerItem {
    protected ItemStack container;

    public FluidBucketWrapper(ItemStack container) { this.container = container; }

    @Override
    public ItemStack getContainer() { return container; }

    public FluidStack getFluid() {
        // Milk buckets give empty here, while NeoForge returns milk when its milk fluid is
        // registered.
        return container.getItem() instanceof BucketItem bucket && bucket.content != Fluids.EMPTY
                ? new FluidStack(bucket.content, 1000) : FluidStack.EMPTY;
    }

    @Override
    public int getTanks() { return 1; }

    @Override
    public FluidStack getFluidInTank(int tank) { return getFluid(); }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        FluidStack fluid = getFluid();
        if (container.getCount() != 1 || resource.getAmount() < 1000 || fluid.isEmpty() || fluid.getFluid() != resource.getFluid()) {
            return FluidStack.EMPTY;
        }
        if (action.execute()) {
            container = new ItemStack(Items.BUCKET);
        }
        return fluid;
    }
}
