/*
 * Tests the signal lights. A glow stick is lit by use, thrown by a later use, and burns out as an
 * item entity. A flare gun fires flares that pass through an entity, stick to a block, survive
 * saving and burn out. Each test starts a fresh world through Game. all lists every entity of a
 * type in the level, so counts and the first flare found cover the whole world.
 */
package com.example.realisticflashlights;

import static com.example.realisticflashlights.Game.MC;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SignalTest {
    private static <T extends net.minecraft.world.entity.Entity> List<T> all(Class<T> type) {
        return MC.level.getEntitiesOfClass(type, AABB.INFINITE, entity -> true);
    }

    @Test
    void glowStickLightsThenIsThrownAndBurnsOut() {
        LocalPlayer player = Game.start(false);
        ItemStack stick = Game.hold(new ItemStack(SignalLights.GLOW_STICK));
        assertFalse(stick.isBarVisible());
        Game.use();
        // Lighting at game time 0 sets the deadline to STICK_TICKS itself.
        assertEquals(SignalLights.STICK_TICKS, SignalLights.deadline(stick));
        assertEquals(13, stick.getBarWidth());
        assertEquals("Glowing: 180s left", Game.tooltip(stick).get(2));
        // A second use in the same tick does not throw; the stick is still held.
        Game.use();
        assertEquals(1, stick.getCount());
        Game.tick(10);
        Game.use();
        assertTrue(player.getMainHandItem().isEmpty());
        ItemStack thrown = all(ItemEntity.class).get(0).getItem();
        assertEquals(SignalLights.STICK_TICKS, SignalLights.deadline(thrown));
        // At 10 + 1800 = 1810 ticks after lighting, the bar is about half of 13, at 7.
        Game.tick(1800);
        assertEquals(7, thrown.getBarWidth());
        Game.tick(1790);
        // 10 + 1800 + 1790 = 3600 ticks, the 180 s of the tooltip at 20 ticks per second, and the
        // stick is spent.
        assertFalse(SignalLights.glowingStick(thrown, MC.level.getGameTime()));
        assertEquals(0, thrown.getBarWidth());
        assertEquals("Spent", Game.tooltip(thrown).get(2));
        // A spent stick does nothing.
        Game.hold(thrown.copy());
        // Using a spent stick gives PASS and throws nothing, so only one item entity exists.
        assertEquals(InteractionResult.PASS, Game.use());
        assertEquals(1, all(ItemEntity.class).size());
    }

    @Test
    void flaresFlyThroughEntitiesStickToBlocksAndBurnOut() {
        LocalPlayer player = Game.start(false);
        for (int y = 0; y < 3; y++) {
            MC.level.setBlock(new BlockPos(0, y, 8), Blocks.STONE.defaultBlockState(), 3);
        }
        AbstractClientPlayer bystander = new AbstractClientPlayer(MC.level);
        // The bystander stands between the player and the wall at z 8, in the flare's path.
        bystander.setPos(0, 0, 7.6);
        MC.level.addFreshEntity(bystander);
        Game.hold(new ItemStack(SignalLights.FLARE_GUN));
        // With no round anywhere, the gun fails.
        assertEquals(InteractionResult.FAIL, Game.use());
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(SignalLights.FLARE_ROUND, 2));
        player.getInventory().items.set(5, new ItemStack(SignalLights.FLARE_ROUND, 5));
        Game.use();
        // The round comes from the off hand first; the stack in inventory slot 5 is untouched.
        assertEquals(1, player.getOffhandItem().getCount());
        assertEquals(5, player.getInventory().items.get(5).getCount());

        SignalFlare flare = all(SignalFlare.class).get(0);
        Game.tick(20);
        Vec3 landed = flare.position();
        // The flare passed the bystander and came to rest 0.12 short of the wall face at z 8.
        assertEquals(8 - 0.12, landed.z, 1e-9);
        Game.tick(100);
        assertEquals(0, landed.distanceTo(flare.position()));
        CompoundTag saved = new CompoundTag();
        flare.save(saved);
        SignalFlare loaded = (SignalFlare) EntityType.create(saved, MC.level).orElseThrow();
        loaded.tick();
        // A flare rebuilt from its saved tag stays where it stuck after a tick.
        assertEquals(0, landed.distanceTo(loaded.position()));
        Game.tick(579);
        assertFalse(flare.isRemoved());
        Game.tick(1);
        // The flare is removed 700 ticks after firing: it is still there after 20 + 100 + 579
        // ticks, and one more tick removes it.
        assertTrue(flare.isRemoved());

        // Creative players need no round.
        player.creative = true;
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.getInventory().items.set(5, ItemStack.EMPTY);
        Game.use();
        // In creative, the gun fires with no round and stays in hand; the count is 1 because the
        // earlier flare is gone.
        assertEquals(1, all(SignalFlare.class).size());
        assertSame(SignalLights.FLARE_GUN.get(), player.getMainHandItem().getItem());
    }
}
