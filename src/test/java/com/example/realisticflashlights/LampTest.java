/*
 * Tests the hand lamps: switching on and off by item use, draining while held, battery swaps
 * through the inventory cursor, the charge bar and tooltip, and the carbide lamp's refills and
 * burning. start(true) builds a client-side world; it is used midway to check that switching and
 * drain happen only on the server side. Inventory actions go through Game.rightClick on slot 9,
 * and the leftover cursor is read with Game.cursor.
 */
package com.example.realisticflashlights;

import static com.example.realisticflashlights.Game.MC;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;

class LampTest {
    private static ItemStack held() {
        return MC.player.getMainHandItem();
    }

    @Test
    void rightClickSwitchesTheLampKeepingItsBatteryAndData() {
        Game.start(false);
        ItemStack lamp = Game.hold(Game.lamp(RealisticFlashlights.FLASHLIGHT, 300));
        CustomData.update(DataComponents.CUSTOM_DATA, lamp, tag -> tag.putInt("engraving", 7));
        Game.use();
        // Switching on replaces the item with its lit form while keeping the battery and any other
        // custom data, here an engraving value of 7.
        assertSame(RealisticFlashlights.FLASHLIGHT_ON.get(), held().getItem());
        assertEquals(300, Game.charge(held()));
        assertEquals(7, held().get(DataComponents.CUSTOM_DATA).copyTag().getInt("engraving"));
        Game.use();
        assertSame(RealisticFlashlights.FLASHLIGHT.get(), held().getItem());
        // Turning on needs charge; turning off never does.
        Game.hold(Game.lamp(RealisticFlashlights.ADVANCED, 0));
        // With 0 charge, switching on is refused with FAIL, but a lit lamp at 0 still switches
        // off.
        assertEquals(InteractionResult.FAIL, Game.use());
        Game.hold(Game.lamp(RealisticFlashlights.ADVANCED_ON, 0));
        Game.use();
        assertSame(RealisticFlashlights.ADVANCED.get(), held().getItem());
        // The client only reports success; the server swaps.
        Game.start(true);
        Game.hold(Game.lamp(RealisticFlashlights.FLASHLIGHT, 300));
        // On a client-side world, use reports SUCCESS but the held item stays unlit.
        assertEquals(InteractionResult.SUCCESS, Game.use());
        assertSame(RealisticFlashlights.FLASHLIGHT.get(), held().getItem());
    }

    @Test
    void onlyLampsInHandDrainUntilEmpty() {
        Game.start(false);
        Game.hold(Game.lamp(RealisticFlashlights.FLASHLIGHT_ON, 5));
        MC.player.setItemInHand(InteractionHand.OFF_HAND, Game.lamp(RealisticFlashlights.ADVANCED_ON, 600));
        MC.player.getInventory().items.set(5, Game.lamp(RealisticFlashlights.FLASHLIGHT_ON, 600));
        Game.tick(99);
        // The main-hand flashlight loses 1 point per 20 ticks: 5 falls to 1 after 99 ticks and
        // hits 0 on the 100th, which also turns it off.
        assertEquals(1, Game.charge(held()));
        Game.tick(1);
        assertSame(RealisticFlashlights.FLASHLIGHT.get(), held().getItem());
        // The off-hand advanced lamp drains 10 points in the same 100 ticks, one per 10 ticks,
        // while the lit lamp in inventory slot 5 is untouched.
        assertEquals(590, Game.charge(MC.player.getOffhandItem()));
        assertEquals(600, Game.charge(MC.player.getInventory().items.get(5)));
        Game.start(true);
        Game.hold(Game.lamp(RealisticFlashlights.FLASHLIGHT_ON, 5));
        Game.tick(40);
        // On the client side, no drain happens.
        assertEquals(5, Game.charge(held()));
    }

    @Test
    void batteriesSwapThroughTheCursor() {
        Game.start(false);
        // The cursor's battery goes into the lamp, and the lamp's old battery comes out onto the
        // cursor.
        ItemStack lamp = Game.rightClick(Game.lamp(RealisticFlashlights.FLASHLIGHT, 300), Game.battery(500));
        assertEquals(500, Game.charge(lamp));
        assertEquals(300, RealisticFlashlights.charge(Game.cursor()));
        lamp = Game.rightClick(lamp, ItemStack.EMPTY);
        assertEquals(500, RealisticFlashlights.charge(Game.cursor()));
        // An empty cursor takes the battery out, leaving a lamp whose second tooltip line says it
        // has none.
        assertEquals("No battery", Game.tooltip(lamp).get(1));
        // A lit lamp given a flat battery turns off.
        assertSame(RealisticFlashlights.FLASHLIGHT.get(), Game.rightClick(Game.lamp(RealisticFlashlights.FLASHLIGHT_ON, 300), Game.battery(0)).getItem());
        // Refused: two batteries, another item, a left click.
        ItemStack two = Game.battery(100).copyWithCount(2);
        // A stack of two batteries is refused and left on the cursor as the very same object.
        assertEquals(600, Game.charge(Game.rightClick(Game.lamp(RealisticFlashlights.FLASHLIGHT, 600), two)));
        assertSame(two, Game.cursor());
        assertEquals(600, Game.charge(Game.rightClick(Game.lamp(RealisticFlashlights.FLASHLIGHT, 600), new ItemStack(Items.COAL))));
        MC.player.inventoryMenu.setCarried(Game.battery(1));
        // Button 0, a left click, does not swap the battery; the slot still reports 600.
        MC.player.inventoryMenu.clicked(9, 0, MC.player);
        assertEquals(600, Game.charge(MC.player.getInventory().items.get(9)));
        Game.outputSlot();
        // Once slot 9 refuses placement, taking the battery out with an empty cursor is refused
        // too.
        assertEquals(300, Game.charge(Game.rightClick(Game.lamp(RealisticFlashlights.FLASHLIGHT, 300), ItemStack.EMPTY)));
    }

    @Test
    void barAndTooltipFollowTheCharge() {
        Game.start(false);
        ItemStack half = Game.lamp(RealisticFlashlights.FLASHLIGHT, 300);
        // The bar is 13 wide when full, so 300 of 600 gives 7; the bar colour differs between 300
        // and 0.
        assertEquals(7, half.getBarWidth());
        assertEquals(0xFFFF00, half.getBarColor());
        assertEquals(0xFF0000, Game.lamp(RealisticFlashlights.FLASHLIGHT, 0).getBarColor());
        assertEquals(List.of("Flashlight", "Charge: 50%", "Right-click with a battery to swap it"), Game.tooltip(half));
        // A single point of 600 still shows as 1%, not 0%.
        assertEquals("Charge: 1%", Game.tooltip(Game.lamp(RealisticFlashlights.FLASHLIGHT, 1)).get(1));
        // A lamp never given a battery and a battery with no charge stored count as full; stored charge is clamped.
        assertEquals(13, new ItemStack(RealisticFlashlights.FLASHLIGHT).getBarWidth());
        assertEquals(List.of("Battery", "Charge: 100%"), Game.tooltip(new ItemStack(RealisticFlashlights.BATTERY)));
        assertEquals(600, RealisticFlashlights.charge(Game.battery(900)));
        assertEquals(0, RealisticFlashlights.charge(Game.battery(-5)));
    }

    private static ItemStack water() {
        return PotionContents.createItemStack(Items.POTION, Potions.WATER);
    }

    @Test
    void carbideAndWaterRefillTheCarbideLamp() {
        Game.start(false);
        ItemStack lamp = Game.rightClick(new ItemStack(RealisticFlashlights.CARBIDE), new ItemStack(Items.COAL, 3));
        // One of the three coal fills an empty lamp to 600 fuel.
        assertEquals(600, CarbideReservoir.fuel(lamp));
        assertEquals(2, Game.cursor().getCount());
        // Only an empty lamp takes carbide.
        CustomData.update(DataComponents.CUSTOM_DATA, lamp, tag -> tag.putInt("realisticflashlights_fuel", 10));
        // With 10 fuel left, coal is refused and the cursor keeps all 3.
        assertEquals(10, CarbideReservoir.fuel(Game.rightClick(lamp, new ItemStack(Items.COAL, 3))));
        assertEquals(3, Game.cursor().getCount());
        for (int bottle = 0; bottle < 5; bottle++) {
            // Each bottle adds 250 mB, so four fill the 1000 mB tank and the fifth is refused,
            // leaving a potion on the cursor.
            lamp = Game.rightClick(lamp, water());
        }
        assertSame(Items.POTION, Game.cursor().getItem());
        // 10 of 600 fuel is shown as 2%.
        assertEquals(List.of("Carbide Lamp", "Fuel: 2%", "Water: 1000 / 1000 mB", "Right-click with coal or water to refill"),
                Game.tooltip(lamp));
        // A bucket drains only whole, into 1000 mB of room, leaving the empty bucket.
        Game.rightClick(Game.rightClick(new ItemStack(RealisticFlashlights.CARBIDE), water()), new ItemStack(Items.WATER_BUCKET));
        // A lamp already holding one bottle has only 750 mB of room, so the bucket stays full; an
        // empty lamp takes it whole and the cursor gets an empty bucket.
        assertSame(Items.WATER_BUCKET, Game.cursor().getItem());
        assertEquals(1000, CarbideReservoir.water(Game.rightClick(new ItemStack(RealisticFlashlights.CARBIDE), new ItemStack(Items.WATER_BUCKET))));
        assertSame(Items.BUCKET, Game.cursor().getItem());
        ItemStack bottles = water().copyWithCount(2);
        // Two bottles at once are refused, leaving the same stack on the cursor.
        Game.rightClick(new ItemStack(RealisticFlashlights.CARBIDE), bottles);
        assertSame(bottles, Game.cursor());
    }

    @Test
    void aLitCarbideLampBurnsFuelAndWaterUntilSpent() {
        Game.start(false);
        ItemStack lamp = Game.hold(new ItemStack(RealisticFlashlights.CARBIDE_ON));
        CustomData.update(DataComponents.CUSTOM_DATA, lamp, tag -> {
            tag.putInt("realisticflashlights_fuel", 3);
            tag.putInt("realisticflashlights_water", 1);
        });
        Game.tick(20);
        // One fuel point burns per 20 ticks: 3 falls to 2 after 20 ticks and reaches 0 by 60, when
        // the lamp goes out, with the single mB of water still there.
        assertEquals(2, CarbideReservoir.fuel(held()));
        Game.tick(40);
        assertSame(RealisticFlashlights.CARBIDE.get(), held().getItem());
        assertEquals(List.of("Carbide Lamp", "Fuel: 0%", "Water: 1 / 1000 mB", "Right-click with coal or water to refill"),
                Game.tooltip(held()));
    }
}
