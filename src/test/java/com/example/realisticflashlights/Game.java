/*
 * Shared driver for the tests. Loading this class loads the mod once. start then builds a fresh
 * single-player world on the Minecraft singleton, and every other helper acts through it. The
 * helpers give the player items, fire item use, tick the level, click keys and inventory slots,
 * and build lamps and batteries with a set charge. They read charge back through
 * RealisticFlashlights. All helpers go through MC.player and MC.level, so start must run before
 * any of them in each test.
 */
package com.example.realisticflashlights;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import net.neoforged.fml.ModLoader;

/** The game's part in the tests: the mod loaded once per test class, then a single-player world. */
public final class Game {
    /**
     * This is set before the static block below runs, since static initialisers run in textual
     * order.
     */
    public static final Minecraft MC = Minecraft.getInstance();

    static {
        try {
            ModLoader.load(RealisticFlashlights.class);
        } catch (Exception error) {
            // A load failure makes Game's initialisation fail, so every test that uses it fails
            // rather than running without the mod.
            throw new ExceptionInInitializerError(error);
        }
    }

    private Game() {}

    /** A new world with the local player at the origin, looking south; one world serves both sides unless clientSide. */
    public static LocalPlayer start(boolean clientSide) {
        MC.level = new ClientLevel(clientSide);
        MC.player = new LocalPlayer(MC.level);
        MC.gameMode = new MultiPlayerGameMode();
        // Clearing the screen keeps a screen opened in one test from carrying into the next.
        MC.screen = null;
        MC.level.addFreshEntity(MC.player);
        return MC.player;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MC.level.tick();
        }
    }

    public static ItemStack hold(ItemStack stack) {
        MC.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    public static InteractionResult use() {
        return MC.gameMode.useItem(MC.player, InteractionHand.MAIN_HAND);
    }

    /** A right click on inventory slot 9 holding the stack, with the cursor holding another; gives the slot's stack after. */
    public static ItemStack rightClick(ItemStack inSlot, ItemStack cursor) {
        InventoryMenu menu = MC.player.inventoryMenu;
        // Menu slot 9 of the player's inventory menu is also inventory index 9, the first slot
        // above the hotbar, so the stack set here is the one the click hits and the one returned.
        MC.player.getInventory().items.set(9, inSlot);
        menu.setCarried(cursor);
        // Button 1 is a right click.
        menu.clicked(9, 1, MC.player);
        return MC.player.getInventory().items.get(9);
    }

    /** Makes slot 9 an output slot, as a crafting or anvil result is: nothing may be put into it. */
    public static void outputSlot() {
        // The replacement still wraps inventory index 9, so the slot's contents are unchanged;
        // only placing into it is refused.
        MC.player.inventoryMenu.slots.set(9, new Slot(MC.player.getInventory(), 9, 0, 0) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
    }

    public static void press(int key) {
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key));
        // KeyMapping.click only queues the click; this client tick is what handles it.
        MC.tick();
    }

    public static ItemStack burning(ItemLike item, long until) {
        ItemStack stack = new ItemStack(item);
        SignalLights.ignite(stack, until);
        return stack;
    }

    public static ItemStack cursor() {
        return MC.player.inventoryMenu.getCarried();
    }

    public static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.of(MC.level), MC.player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    public static ItemStack battery(int charge) {
        ItemStack battery = new ItemStack(RealisticFlashlights.BATTERY);
        // The charge is written as given, not clamped, so tests can pass out-of-range values such
        // as 900 or -5 to check clamping on read.
        CustomData.update(DataComponents.CUSTOM_DATA, battery, tag -> tag.putInt("realisticflashlights_charge", charge));
        return battery;
    }

    public static ItemStack lamp(ItemLike item, int charge) {
        ItemStack lamp = new ItemStack(item);
        RealisticFlashlights.storeBattery(lamp, battery(charge));
        return lamp;
    }

    public static int charge(ItemStack lamp) {
        // Reads the charge of the battery stored in the lamp, so a lamp and a loose battery of the
        // same charge give the same number.
        return RealisticFlashlights.charge(RealisticFlashlights.battery(lamp));
    }
}
