/*
 * Keeps carbide lamp fuel and water in the stack's CUSTOM_DATA and refills them from inventory
 * clicks. Water is counted in burn units, six per millibucket. It is stored as whole millibuckets
 * rounded up, plus the units already used from the last one. burn takes one fuel and one water
 * unit together, and available reports how many burns remain. transfer copies both values to
 * another stack. refill accepts carbide-tagged items, water bottles, or a single fluid-holding
 * item with tagged water.
 */
package com.example.realisticflashlights;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

final class CarbideReservoir {
    /**
     * Measured in millibuckets.
     */
    static final int WATER_CAPACITY = 1000;
    private static final int BOTTLE_WATER = 250;
    private static final int WATER_PER_CHARGE = 100;
    // Each millibucket of water is split into this many burn units.
    private static final int BURN_UNITS_PER_MB = 6;
    private static final String FUEL = "realisticflashlights_fuel";
    private static final String WATER = "realisticflashlights_water";
    private static final String WATER_USED = "realisticflashlights_water_used";
    private static final TagKey<Item> CARBIDE = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("realisticflashlights", "carbide_fuel"));
    private static final TagKey<Fluid> FRESH_WATER = TagKey.create(Registries.FLUID,
            ResourceLocation.fromNamespaceAndPath("realisticflashlights", "lamp_water"));

    private CarbideReservoir() {}

    /**
     * A missing key reads as 0, and values outside 0 to CAPACITY are clamped.
     */
    static int fuel(ItemStack lamp) {
        return Mth.clamp(data(lamp).getInt(FUEL), 0, RealisticFlashlights.CAPACITY);
    }

    /**
     * Rounds up, so 11 units gives 2 millibuckets.
     */
    static int water(ItemStack lamp) {
        return Math.ceilDiv(waterUnits(lamp), BURN_UNITS_PER_MB);
    }

    private static int waterUnits(ItemStack lamp) {
        CompoundTag data = data(lamp);
        int millibuckets = Mth.clamp(data.getInt(WATER), 0, WATER_CAPACITY);
        // For example, WATER 3 with WATER_USED 2 gives 3 × 6 − 2 = 16 units.
        int used = Mth.clamp(data.getInt(WATER_USED), 0, BURN_UNITS_PER_MB - 1);
        return Math.max(0, millibuckets * BURN_UNITS_PER_MB - used);
    }

    static int available(ItemStack lamp) {
        // The number of burns left before either fuel or water runs out.
        return Math.min(fuel(lamp), waterUnits(lamp));
    }

    /**
     * Returns the burns left after this one. For example, fuel 10 and water 4 are stored as 9 and
     * 3, and 3 is returned. The stack is left unchanged when either is zero.
     */
    static int burn(ItemStack lamp) {
        int fuel = fuel(lamp);
        int water = waterUnits(lamp);
        if (fuel == 0 || water == 0) {
            return 0;
        }
        set(lamp, fuel - 1, water - 1);
        return Math.min(fuel, water) - 1;
    }

    /**
     * Copies water as units, so a partly used millibucket carries over.
     */
    static void transfer(ItemStack from, ItemStack to) {
        set(to, fuel(from), waterUnits(from));
    }

    static boolean refill(ItemStack lamp, ItemStack carried, SlotAccess cursor) {
        if (carried.is(CARBIDE)) {
            // Carbide is used only when the fuel is empty. One item is taken from the cursor and
            // the fuel is filled to CAPACITY. The click is claimed either way.
            if (fuel(lamp) == 0 && cursor.set(carried.copyWithCount(carried.getCount() - 1))) {
                set(lamp, RealisticFlashlights.CAPACITY, waterUnits(lamp));
            }
            return true;
        }
        // A liquid source must be a single item, because the cursor is replaced by one returned
        // container.
        if (carried.getCount() != 1) {
            return false;
        }

        int water = waterUnits(lamp);
        // A partly used millibucket counts as occupied. For example, 5995 units round up to 1000,
        // leaving 0 free.
        int free = WATER_CAPACITY - Math.ceilDiv(water, BURN_UNITS_PER_MB);
        PotionContents potion = carried.getOrDefault(DataComponents.POTION_CONTENTS,
                PotionContents.EMPTY);
        if (carried.is(Items.POTION) && potion.is(Potions.WATER)) {
            // A water bottle adds 250 millibuckets only if they all fit, and it becomes a glass
            // bottle.
            if (free >= BOTTLE_WATER && cursor.set(new ItemStack(Items.GLASS_BOTTLE))) {
                set(lamp, fuel(lamp), water + BOTTLE_WATER * BURN_UNITS_PER_MB);
            }
            return true;
        }

        // The handler works on a copy, so the carried stack is unchanged until cursor.set installs
        // the drained container.
        IFluidHandlerItem handler = carried.copy().getCapability(Capabilities.FluidHandler.ITEM);
        if (handler == null) {
            return false;
        }
        for (int tank = 0; tank < handler.getTanks(); tank++) {
            FluidStack contents = handler.getFluidInTank(tank);
            if (contents.isEmpty() || !contents.is(FRESH_WATER)) {
                continue;
            }
            // A full reservoir claims the click without draining anything.
            if (free == 0) {
                return true;
            }
            FluidStack request = contents.copyWithAmount(Math.min(free, contents.getAmount()));
            // Drains are simulated first, and then executed with the simulated amount. Each result
            // must still be tagged water and fit in the free space.
            FluidStack simulated = handler.drain(request, IFluidHandler.FluidAction.SIMULATE);
            if (!simulated.isEmpty() && simulated.is(FRESH_WATER) && simulated.getAmount() <= free) {
                FluidStack drained = handler.drain(simulated.copy(), IFluidHandler.FluidAction.EXECUTE);
                if (!drained.isEmpty() && drained.is(FRESH_WATER)
                        && drained.getAmount() <= free && cursor.set(handler.getContainer())) {
                    set(lamp, fuel(lamp), water + drained.getAmount() * BURN_UNITS_PER_MB);
                }
            }
            // Only the first tank with tagged water is used.
            return true;
        }
        return false;
    }

    private static CompoundTag data(ItemStack stack) {
        // copyTag means reads never change the stack.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static void set(ItemStack lamp, int fuel, int waterUnits) {
        // 16 units are stored as water 3 with used 2. Zero values are removed, so an empty lamp
        // carries no keys.
        int water = Math.ceilDiv(waterUnits, BURN_UNITS_PER_MB);
        int used = water * BURN_UNITS_PER_MB - waterUnits;
        CustomData.update(DataComponents.CUSTOM_DATA, lamp, tag -> {
            if (fuel == 0) {
                tag.remove(FUEL);
            } else {
                tag.putInt(FUEL, fuel);
            }
            if (water == 0) {
                tag.remove(WATER);
            } else {
                tag.putInt(WATER, water);
            }
            if (used == 0) {
                tag.remove(WATER_USED);
            } else {
                tag.putInt(WATER_USED, used);
            }
        });
    }
}
