/*
 * Registers the mod's battery, handheld flashlights, carbide lamps and head-worn lamps, and holds
 * the shared charge logic. Charge is an integer from 0 to CAPACITY kept in a battery stack's
 * custom data. A battery lamp keeps its battery inside its container component, so spending charge
 * means reading the battery out with battery and writing it back with storeBattery. Handheld lamps
 * show on and off as separate items swapped by switched, while head lamps keep an on flag in
 * custom data. On the server, held flashlights and the worn head lamp are drained once every 20
 * game ticks and switch off when drain reports 0.
 */
package com.example.realisticflashlights;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(RealisticFlashlights.MOD_ID)
public class RealisticFlashlights {

    public static final String MOD_ID = "realisticflashlights";
    /**
     * Full charge of one battery, also the scale for percentages and the bar. A normal lamp spends
     * 1 per drain and an advanced one 2, so a full battery lasts 600 or 300 drains.
     */
    static final int CAPACITY = 600;
    /**
     * Custom data key holding a battery's charge; a battery without this key counts as full.
     */
    private static final String CHARGE = MOD_ID + "_charge";

    public static final DeferredRegister.Items
            ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredItem<Item> BATTERY = ITEMS.registerItem("battery", BatteryItem::new, single());
    /**
     * Each handheld battery lamp exists as an off item and an on item, and switched moves a stack
     * between the two.
     */
    public static final DeferredItem<Item> FLASHLIGHT = registerLamp("flashlight", false, false);
    public static final DeferredItem<Item> FLASHLIGHT_ON = registerLamp("flashlight_on", false, true);
    public static final DeferredItem<Item> ADVANCED = registerLamp("advanced_flashlight", true, false);
    public static final DeferredItem<Item> ADVANCED_ON = registerLamp("advanced_flashlight_on", true, true);
    public static final DeferredItem<Item> CARBIDE = ITEMS.registerItem("carbide_lamp",
            p -> new FlashlightItem(p, false, false, true), single());
    public static final DeferredItem<Item> CARBIDE_ON = ITEMS.registerItem("carbide_lamp_on",
            p -> new FlashlightItem(p, false, true, true), single());
    /**
     * Head lamps have one item each, and their on state lives in the stack's custom data instead.
     */
    public static final DeferredItem<Item> HELMET = ITEMS.registerItem("flashlight_helmet", p -> new HelmetItem(p, false, false), single());
    public static final DeferredItem<Item> ADVANCED_HELMET = ITEMS.registerItem("advanced_flashlight_helmet", p -> new HelmetItem(p, true, false), single());
    public static final DeferredItem<Item> CARBIDE_HEADLAMP = ITEMS.registerItem("carbide_headlamp", p -> new HelmetItem(p, false, true), single());
    public static final DeferredItem<Item> HEADBAND = ITEMS.registerItem("flashlight_headband", p -> new HelmetItem(p, false, false), single());
    public static final DeferredItem<Item> ADVANCED_HEADBAND = ITEMS.registerItem("advanced_flashlight_headband", p -> new HelmetItem(p, true, false), single());
    public static final DeferredItem<Item> CARBIDE_HEADBAND = ITEMS.registerItem("carbide_headband", p -> new HelmetItem(p, false, true), single());

    /**
     * Hooks the deferred registers and mod-bus listeners onto the mod bus, while the helmet tick
     * goes on the NeoForge game bus, where player tick events are posted.
     */
    public RealisticFlashlights(IEventBus bus) {
        SignalLights.register(bus);
        BatteryDynamo.register(bus);
        LampAssemblyRecipe.register(bus);
        ITEMS.register(bus);
        bus.addListener(this::addCreativeItems);
        bus.addListener(HelmetNetwork::register);
        NeoForge.EVENT_BUS.addListener(RealisticFlashlights::tickHelmet);
    }

    private static Item.Properties single() {
        return new Item.Properties().stacksTo(1);
    }

    private static DeferredItem<Item> registerLamp(String name, boolean advanced, boolean on) {
        return ITEMS.registerItem(name, p -> new FlashlightItem(p, advanced, on, false), single());
    }

    private void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
        // Only the off variants of the handheld lamps are added to the tab; the on variants are
        // left out.
        if (event.getTabKey().equals(CreativeModeTabs.TOOLS_AND_UTILITIES)) {
            event.accept(FLASHLIGHT);
            event.accept(ADVANCED);
            event.accept(HELMET);
            event.accept(ADVANCED_HELMET);
            event.accept(CARBIDE);
            event.accept(CARBIDE_HEADLAMP);
            event.accept(HEADBAND);
            event.accept(ADVANCED_HEADBAND);
            event.accept(CARBIDE_HEADBAND);
            event.accept(BATTERY);
            event.accept(SignalLights.GLOW_STICK);
            event.accept(SignalLights.FLARE_GUN);
            event.accept(SignalLights.FLARE_ROUND);
            event.accept(BatteryDynamo.ITEM);
            event.accept(BatteryDynamo.BLOCK_ITEM);
        }
    }

    public static boolean isFlashlight(ItemStack stack) {
        return stack.getItem() instanceof FlashlightItem;
    }

    public static boolean isOn(ItemStack stack) {
        // A lamp counts as lit only when it is switched on and still has charge, so an on
        // flashlight with a spent battery reads as off here.
        return stack.getItem() instanceof LampItem lamp
                && lamp.enabled(stack) && lamp.storedCharge(stack) > 0;
    }

    public static boolean isAdvanced(ItemStack stack) {
        return stack.getItem() instanceof LampItem lamp && lamp.advanced;
    }

    public static boolean isCarbide(ItemStack stack) {
        return stack.getItem() instanceof LampItem lamp && lamp.carbide;
    }

    public static boolean isHelmet(ItemStack stack) {
        return stack.getItem() instanceof HelmetItem;
    }

    static void transferLampSupply(ItemStack source, ItemStack result) {
        // Does nothing unless both stacks are lamps. A source with carbide hands over through
        // CarbideReservoir, and a battery lamp copies its container component so the result holds
        // the same battery and charge. A battery source without that component leaves the result
        // as it was.
        if (!(source.getItem() instanceof LampItem lamp) || !(result.getItem() instanceof LampItem)) {
            return;
        }
        if (lamp.carbide) {
            CarbideReservoir.transfer(source, result);
            return;
        }
        ItemContainerContents battery = source.get(DataComponents.CONTAINER);
        if (battery != null) {
            result.set(DataComponents.CONTAINER, battery);
        }
    }

    public static ItemStack equippedHelmet(Player player) {
        ItemStack stack = player.getItemBySlot(EquipmentSlot.HEAD);
        // The vanilla head slot wins, and CuriosHelmet.find is asked only when that slot holds no
        // head lamp.
        return isHelmet(stack) ? stack : CuriosHelmet.find(player);
    }

    /**
     * Flips a worn head lamp's flag only while it has charge, so an empty lamp can't be switched
     * either way here. Spectators are ignored.
     */
    static void toggleHelmet(Player player) {
        if (player.isSpectator()) {
            return;
        }
        ItemStack stack = equippedHelmet(player);
        if (stack.getItem() instanceof HelmetItem helmet && helmet.storedCharge(stack) > 0) {
            helmet.switched(stack, !helmet.enabled(stack));
        }
    }

    private static void tickHelmet(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Runs on the server only when game time is a multiple of 20. An enabled worn lamp is
        // drained and turned off once drain returns 0; for example, an advanced lamp at charge 1
        // drops to 0 and goes dark on that run.
        if (player.level().isClientSide() || player.level().getGameTime() % 20 != 0) {
            return;
        }
        ItemStack stack = equippedHelmet(player);
        if (stack.getItem() instanceof HelmetItem helmet
                && helmet.enabled(stack) && helmet.drain(stack) == 0) {
            helmet.switched(stack, false);
        }
    }

    public static float chargeFraction(ItemStack stack) {
        // Fraction of CAPACITY held, e.g. 150 gives 0.25; anything that isn't a lamp gives 0.
        return stack.getItem() instanceof LampItem lamp
                ? lamp.storedCharge(stack) / (float) CAPACITY : 0F;
    }

    /**
     * A lamp that never had a container component reads as holding a new battery, which charge
     * counts as full. An empty container, as left when the battery is taken out, yields an empty
     * stack and so charge 0.
     */
    static ItemStack battery(ItemStack lamp) {
        ItemContainerContents container = lamp.get(DataComponents.CONTAINER);
        return container == null ? new ItemStack(BATTERY.get()) : container.copyOne();
    }

    static int charge(ItemStack battery) {
        if (!battery.is(BATTERY.get())) return 0;
        CompoundTag tag = battery.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Non-battery stacks, empty ones included, hold 0. A stored value is clamped, so 700 reads
        // as 600 and -5 as 0.
        return tag.contains(CHARGE) ? Mth.clamp(tag.getInt(CHARGE), 0, CAPACITY) : CAPACITY;
    }

    static void storeBattery(ItemStack lamp, ItemStack battery) {
        // A removed battery is stored as an empty container rather than by dropping the component,
        // so battery sees no battery instead of a fresh full one.
        lamp.set(DataComponents.CONTAINER,
                battery.isEmpty() ? ItemContainerContents.EMPTY : ItemContainerContents.fromItems(List.of(battery)));
    }

    /**
     * Swaps the lamp's battery with the cursor, which must be empty or hold exactly one battery.
     * This single path covers taking a battery out, putting one into an empty lamp and swapping
     * two batteries. An empty lamp clicked with an empty cursor is refused.
     */
    static boolean exchangeBattery(ItemStack lamp, ItemStack carried, SlotAccess cursor) {
        if ((!carried.isEmpty() && !carried.is(BATTERY.get())) || carried.getCount() > 1) {
            return false;
        }
        ItemStack previous = battery(lamp);
        if (previous.isEmpty() && carried.isEmpty()) {
            return false;
        }
        // Copied before the cursor is overwritten with the old battery, so the stack to insert
        // still holds the carried battery.
        ItemStack replacement = carried.copy();
        // If the cursor will not take the old battery, the lamp is left untouched and the click is
        // not handled.
        if (!cursor.set(previous)) {
            return false;
        }
        storeBattery(lamp, replacement);
        return true;
    }

    /**
     * Adds energy up to CAPACITY and writes only when the charge rises. At 590 plus 20 it stores
     * 600 and returns true; at 600, or with energy of 0 or less, it writes nothing and returns
     * false.
     */
    static boolean rechargeBattery(ItemStack battery, int energy) {
        if (!battery.is(BATTERY.get())) {
            return false;
        }
        int charge = charge(battery);
        int updated = Math.min(CAPACITY, charge + energy);
        if (updated <= charge) {
            return false;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, battery, tag -> tag.putInt(CHARGE, updated));
        return true;
    }

    // Charge as a percentage, rounded up
    static Component chargeLabel(int charge) {
        // The integer formula rounds up: 1 gives 699 / 600 = 1%, 599 gives 60499 / 600 = 100%, and
        // only 0 shows 0%.
        return Component.translatable("tooltip.realisticflashlights.charge",
                (charge * 100 + CAPACITY - 1) / CAPACITY);
    }

    /**
     * Base for every item with charge. The bar is always shown, and its width, colour and the
     * tooltip line all come from storedCharge, which each subclass supplies.
     */
    private static abstract class ChargeItem extends Item {

        ChargeItem(Properties properties) {
            super(properties);
        }

        abstract int storedCharge(ItemStack stack);

        @Override
        public boolean isBarVisible(ItemStack stack) {
            return true;
        }

        @Override
        public int getBarWidth(ItemStack stack) {
            // Maps charge onto the 13-pixel bar, e.g. 300 gives round(6.5) = 7 and 600 fills all
            // 13.
            return Math.round(storedCharge(stack) * 13F / CAPACITY);
        }

        @Override
        public int getBarColor(ItemStack stack) {
            // Hue runs from 0 when empty to one third when full, so the bar fades from red to
            // green.
            return Mth.hsvToRgb(storedCharge(stack) / (float) (CAPACITY * 3), 1F, 1F);
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flags) {
            lines.add(chargeLabel(storedCharge(stack)));
        }
    }

    private static final class BatteryItem extends ChargeItem {

        BatteryItem(Properties properties) {
            super(properties);
        }

        @Override
        int storedCharge(ItemStack stack) {
            return charge(stack);
        }
    }

    /**
     * Common base of handheld and head lamps. The advanced flag doubles the charge spent per drain
     * of a battery lamp, and the carbide flag hands charge, tooltip, refill and drain over to
     * CarbideReservoir.
     */
    private static abstract class LampItem extends ChargeItem {

        final boolean advanced;
        final boolean carbide;

        LampItem(Properties properties, boolean advanced, boolean carbide) {
            super(properties);
            this.advanced = advanced;
            this.carbide = carbide;
        }

        abstract boolean enabled(ItemStack stack);

        abstract ItemStack switched(ItemStack stack, boolean enabled);

        @Override
        int storedCharge(ItemStack stack) {
            return carbide ? CarbideReservoir.available(stack) : charge(battery(stack));
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines,
                                    TooltipFlag flags) {
            if (carbide) {
                // Fuel is shown as a percentage of CAPACITY, rounded up with the same formula as
                // chargeLabel.
                lines.add(Component.translatable("tooltip.realisticflashlights.fuel",
                        (CarbideReservoir.fuel(stack) * 100 + CAPACITY - 1) / CAPACITY));
                lines.add(Component.translatable("tooltip.realisticflashlights.water",
                        CarbideReservoir.water(stack), CarbideReservoir.WATER_CAPACITY));
                lines.add(Component.translatable("tooltip.realisticflashlights.refuel"));
                return;
            }
            if (battery(stack).isEmpty()) {
                lines.add(Component.translatable("tooltip.realisticflashlights.no_battery"));
            } else {
                super.appendHoverText(stack, context, lines, flags);
            }
            lines.add(Component.translatable("tooltip.realisticflashlights.swap_battery"));
        }

        @Override
        public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot,
                                                ClickAction action, Player player, SlotAccess cursor) {
            // Only a right-click with a stack on the cursor, and only where the slot allows taking
            // the item and putting it back, so never on an output slot.
            if (action != ClickAction.SECONDARY || !slot.allowModification(player)) {
                return false;
            }
            if (carbide) {
                if (!CarbideReservoir.refill(stack, other, cursor)) {
                    return false;
                }
                slot.set(stack);
                return true;
            }
            if (!exchangeBattery(stack, other, cursor)) {
                return false;
            }
            // A lamp left on with no charge after the swap, such as when its battery was just
            // removed, is switched off. For a flashlight that yields a different stack, which is
            // why the slot is set with the result.
            slot.set(enabled(stack) && storedCharge(stack) == 0 ? switched(stack, false) : stack);
            return true;
        }

        /**
         * Spends one step of charge and returns what is left, which every caller treats as empty
         * at 0. Nothing is written when the battery is already at 0. A lamp with no container
         * component reads as a full battery, so its first drain stores a battery at 599, or 598 if
         * advanced.
         */
        int drain(ItemStack stack) {
            if (carbide) {
                return CarbideReservoir.burn(stack);
            }
            ItemStack battery = battery(stack);
            int charge = charge(battery);
            int updated = Math.max(0, charge - (advanced ? 2 : 1));
            if (charge > 0) {
                CustomData.update(DataComponents.CUSTOM_DATA, battery, tag -> tag.putInt(CHARGE, updated));
                // The battery came out of the container component as its own stack, so it has to
                // be stored back for the lamp to keep the new charge.
                storeBattery(stack, battery);
            }
            return updated;
        }
    }

    private static final class FlashlightItem extends LampItem {

        private final boolean on;

        FlashlightItem(Properties properties, boolean advanced, boolean on, boolean carbide) {
            super(properties, advanced, carbide);
            this.on = on;
        }

        @Override
        boolean enabled(ItemStack stack) {
            // The lit state is the item itself, not data on the stack.
            return on;
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            // An off flashlight with no charge can't be turned on, but an on one can always be
            // turned off.
            if (!on && storedCharge(stack) == 0) {
                return InteractionResultHolder.fail(stack);
            }
            // The client only reports success, and the actual item swap happens on the server.
            if (level.isClientSide()) {
                return InteractionResultHolder.success(stack);
            }
            ItemStack swapped = switched(stack, !on);
            player.setItemInHand(hand, swapped);
            return InteractionResultHolder.consume(swapped);
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            // Drains only on the server, every 20 game ticks, and only for an on flashlight held
            // by a player.
            if (!on || level.isClientSide() || level.getGameTime() % 20 != 0
                    || !(entity instanceof Player player)) {
                return;
            }
            InteractionHand hand;
            // The identity check finds which hand holds this very stack, and a flashlight anywhere
            // else in the inventory is not drained.
            if (player.getMainHandItem() == stack) {
                hand = InteractionHand.MAIN_HAND;
            } else if (player.getOffhandItem() == stack) {
                hand = InteractionHand.OFF_HAND;
            } else {
                return;
            }
            if (drain(stack) == 0) {
                player.setItemInHand(hand, switched(stack, false));
            }
        }

        @Override
        ItemStack switched(ItemStack stack, boolean enabled) {
            Item item;
            if (carbide) {
                item = enabled ? CARBIDE_ON.get() : CARBIDE.get();
            } else if (advanced) {
                item = enabled ? ADVANCED_ON.get() : ADVANCED.get();
            } else {
                item = enabled ? FLASHLIGHT_ON.get() : FLASHLIGHT.get();
            }
            // Builds a stack of the other item and reapplies the component patch, so battery, fuel
            // and other data carry over to the on or off variant.
            ItemStack swapped = new ItemStack(item, stack.getCount());
            swapped.applyComponents(stack.getComponentsPatch());
            return swapped;
        }
    }

    /**
     * A worn lamp that goes in the head slot. Its on state is a boolean in custom data, and
     * switched edits the given stack in place and returns that same stack.
     */
    private static final class HelmetItem extends LampItem implements Equipable {

        private static final String ENABLED = MOD_ID + "_headlamp";

        HelmetItem(Properties properties, boolean advanced, boolean carbide) {
            super(properties, advanced, carbide);
        }

        @Override
        public EquipmentSlot getEquipmentSlot() {
            return EquipmentSlot.HEAD;
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            // Using it swaps it with whatever occupies the head slot, as armour does.
            return swapWithEquipmentSlot(this, level, player, hand);
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines,
                                    TooltipFlag flags) {
            super.appendHoverText(stack, context, lines, flags);
            lines.add(Component.translatable("tooltip.realisticflashlights.helmet_toggle",
                    Component.keybind("key.realisticflashlights.toggle_helmet")));
        }

        @Override
        boolean enabled(ItemStack stack) {
            return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                    .copyTag().getBoolean(ENABLED);
        }

        @Override
        ItemStack switched(ItemStack stack, boolean enabled) {
            // Turning off removes the key, which getBoolean reads as false, the same as a lamp
            // that was never switched.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                if (enabled) {
                    tag.putBoolean(ENABLED, true);
                } else {
                    tag.remove(ENABLED);
                }
            });
            return stack;
        }
    }
}
