/*
 * Tests the battery dynamo in its two forms. One is a hand-held item that charges its battery
 * while the use key is held. The other is a placed block that takes one battery, adds charge per
 * crank and keeps the battery through saving and breaking. Each test starts a fresh single-player
 * world through Game and drives it with item use, inventory clicks and level ticks. It then checks
 * charge, block state, chat messages and drops. Every block click targets POS, so the dynamo must
 * be placed there first.
 */
package com.example.realisticflashlights;

import static com.example.realisticflashlights.Game.MC;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DynamoTest {
    /**
     * The player starts at the origin looking south, so a dynamo placed here, two blocks south,
     * faces north toward them.
     */
    private static final BlockPos POS = new BlockPos(0, 0, 2);

    @Test
    void handDynamoChargesWhileHeld() {
        LocalPlayer player = Game.start(false);
        ItemStack dynamo = Game.hold(Game.lamp(BatteryDynamo.ITEM, 590));
        assertEquals(List.of("Hand Dynamo", "Charge: 99%", "Right-click with a battery to swap it", "Hold use to crank"), Game.tooltip(dynamo));
        Game.use();
        Game.tick(5);
        // Going from 590 to 591 after 5 ticks and reaching 600 after 50 shows one charge point per
        // 5 ticks of cranking, stopping at the 600 maximum, where the use also ends.
        assertEquals(591, Game.charge(dynamo));
        Game.tick(45);
        assertEquals(600, Game.charge(dynamo));
        assertFalse(player.isUsingItem());
        assertEquals(3, Collections.frequency(MC.level.sounds, SoundEvents.GRINDSTONE_USE));
        // At full charge, a fresh use does not start cranking again.
        Game.use();
        assertFalse(player.isUsingItem());
        // Taking the battery out or changing the held item stops the crank.
        Game.hold(Game.lamp(BatteryDynamo.ITEM, 0));
        Game.use();
        // Removing the battery mid-crank ends the use within a tick, and a dynamo with no battery
        // shows no bar.
        RealisticFlashlights.storeBattery(player.getMainHandItem(), ItemStack.EMPTY);
        Game.tick(1);
        assertFalse(player.isUsingItem());
        assertFalse(player.getMainHandItem().isBarVisible());
        Game.hold(Game.lamp(BatteryDynamo.ITEM, 0));
        Game.use();
        // Selecting hotbar slot 1 changes the held item, which must also end the crank.
        player.getInventory().items.set(1, new ItemStack(RealisticFlashlights.FLASHLIGHT));
        player.getInventory().selected = 1;
        Game.tick(10);
        assertFalse(player.isUsingItem());
        // A right click with a battery loads an empty dynamo in slot 9; after outputSlot, a right
        // click with an empty cursor leaves the 300 charge in place.
        assertEquals(300, Game.charge(Game.rightClick(new ItemStack(BatteryDynamo.ITEM), Game.battery(300))));
        Game.outputSlot();
        assertEquals(300, Game.charge(Game.rightClick(Game.lamp(BatteryDynamo.ITEM, 300), ItemStack.EMPTY)));
    }

    private static void click(ItemStack held) {
        Game.hold(held);
        // Every click lands on the dynamo's own position, so the dynamo block handles the use.
        MC.gameMode.useItemOn(MC.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.NORTH, POS, false));
    }

    /** The state's facing, loaded and crank values. */
    private static String state(BlockState state) {
        List<String> names = List.of("facing", "loaded", "crank");
        // Properties are ordered by their index in names, so the string reads facing, loaded,
        // crank whatever order getValues returns; a property not in the list would get index -1
        // and sort first.
        return state.getValues().entrySet().stream().sorted((a, b) -> names.indexOf(a.getKey().getName()) - names.indexOf(b.getKey().getName()))
                .map(entry -> String.valueOf(entry.getValue())).toList().toString();
    }

    private static String state() {
        return state(MC.level.getBlockState(POS));
    }

    @Test
    void dynamoBlockTakesABatteryCranksItAndKeepsIt() {
        LocalPlayer player = Game.start(false);
        MC.level.setBlock(POS.relative(Direction.DOWN), Blocks.STONE.defaultBlockState(), 3);
        Game.hold(new ItemStack(BatteryDynamo.BLOCK_ITEM));
        // Clicking the top face of the stone below places the dynamo at POS itself.
        MC.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, POS.relative(Direction.DOWN), false));
        assertEquals("[NORTH, false, false]", state());
        // Rotating and mirroring change only facing: a clockwise turn takes north to east, and a
        // left-right mirror takes it to south.
        assertEquals("[EAST, false, false]", state(MC.level.getBlockState(POS).rotate(Rotation.CLOCKWISE_90)));
        assertEquals("[SOUTH, false, false]", state(MC.level.getBlockState(POS).mirror(Mirror.LEFT_RIGHT)));

        ItemStack batteries = Game.battery(100).copyWithCount(2);
        click(batteries);
        // The second click is refused because the dynamo already holds a battery, so only one of
        // the two is taken.
        click(batteries);
        assertEquals(1, batteries.getCount());
        // Cranks need 6 ticks between them; the charge is shown on every click.
        click(ItemStack.EMPTY);
        assertEquals("[NORTH, true, true]", state());
        // This click comes in the same tick as the first crank and is ignored, as is the one 5
        // ticks later; only at 6 ticks does the next crank land, flipping crank back to false.
        click(ItemStack.EMPTY);
        Game.tick(5);
        click(ItemStack.EMPTY);
        assertEquals("[NORTH, true, true]", state());
        Game.tick(1);
        click(ItemStack.EMPTY);
        assertEquals("[NORTH, true, false]", state());
        assertEquals(4, player.messages.size());
        // Four empty-hand clicks gave four messages though only two cranked; 100 + 2 = 102 of 600
        // is shown as 17%.
        assertEquals("Charge: 17%", player.messages.get(3).getString());

        // The battery survives the world being saved and loaded, and comes back on sneaking with an empty hand.
        CompoundTag saved = MC.level.getBlockEntity(POS).saveWithFullMetadata(MC.level.registryAccess());
        // Rebuilding the block entity from its saved tag checks that the battery is written out
        // and read back, not just held in memory.
        MC.level.setBlockEntity(BlockEntity.loadStatic(POS, MC.level.getBlockState(POS), saved, MC.level.registryAccess()));
        player.setShiftKeyDown(true);
        click(ItemStack.EMPTY);
        assertEquals("[NORTH, false, false]", state());
        // The sneaking empty-hand click hands the battery back with both crank points, 102.
        assertEquals(102, RealisticFlashlights.charge(player.getMainHandItem()));
        // Breaking a loaded dynamo drops its battery.
        player.setShiftKeyDown(false);
        click(Game.battery(42));
        MC.gameMode.destroyBlock(POS);
        List<ItemEntity> dropped = MC.level.getEntitiesOfClass(ItemEntity.class, AABB.INFINITE, item -> true);
        // The only item entity in the world is the battery dropped by breaking the block.
        assertEquals(42, RealisticFlashlights.charge(dropped.get(0).getItem()));
    }
}
