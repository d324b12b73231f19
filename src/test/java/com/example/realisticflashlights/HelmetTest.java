/*
 * Tests head-worn lamps. One is a helmet lamp put on by using it, switched by the H key and
 * drained while lit. The other is a headband in the Curios head slot that is switched, drained and
 * drawn with the player. Game.press clicks the key and lets a client tick handle it. drawn renders
 * the player once and counts the vertices written.
 */
package com.example.realisticflashlights;

import static com.example.realisticflashlights.Game.MC;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import top.theillusivec4.curios.api.CuriosApi;

class HelmetTest {
    @Test
    void helmetIsWornAndToggledByKeyAndDrains() {
        LocalPlayer player = Game.start(false);
        Game.hold(Game.lamp(RealisticFlashlights.HELMET, 2));
        // Using a helmet from the hand puts it in the head slot and empties the hand.
        Game.use();
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        assertSame(RealisticFlashlights.HELMET.get(), helmet.getItem());
        assertTrue(player.getMainHandItem().isEmpty());
        Game.press(GLFW.GLFW_KEY_H);
        assertTrue(RealisticFlashlights.isOn(helmet));
        Game.tick(40);
        // Losing 2 charge in 40 ticks is one point per 20 ticks; at 0 the lamp turns itself off.
        assertEquals(0, Game.charge(helmet));
        assertFalse(RealisticFlashlights.isOn(helmet));
        // With no charge the key does nothing.
        Game.press(GLFW.GLFW_KEY_H);
        assertFalse(RealisticFlashlights.isOn(helmet));
    }

    @Test
    void aHelmetInTheCuriosHeadSlotWorksAndIsDrawnWhenVisible() {
        LocalPlayer player = Game.start(false);
        ItemStack helmet = Game.lamp(RealisticFlashlights.HEADBAND, 600);
        CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio("head", 0, helmet, true);
        Game.press(GLFW.GLFW_KEY_H);
        assertTrue(RealisticFlashlights.isOn(helmet));
        Game.tick(20);
        assertEquals(599, Game.charge(helmet));
        // Four vertices is one quad: the headband being drawn.
        assertEquals(4, drawn(player));

        // With the final argument false, nothing is drawn; with a helmet in the vanilla head slot,
        // the curio is not drawn even when shown.
        CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio("head", 0, helmet, false);
        assertEquals(0, drawn(player));
        CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio("head", 0, helmet, true);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(RealisticFlashlights.HELMET));
        assertEquals(0, drawn(player));
        // The head slot goes first.
        Game.press(GLFW.GLFW_KEY_H);
        // When both are present, the key acts on the vanilla head slot's helmet rather than the
        // curio.
        assertTrue(RealisticFlashlights.isOn(player.getItemBySlot(EquipmentSlot.HEAD)));
    }

    /** Vertices the player's renderer draws: the stand-in draws only the layers, an item as one quad. */
    private static int drawn(LocalPlayer player) {
        BufferBuilder buffer = new BufferBuilder();
        // Every render type maps to the same buffer, so its vertex count covers all layers drawn.
        MC.getEntityRenderDispatcher().getRenderer(player).render(player, 0, 0, new PoseStack(), type -> buffer, 0xF000F0);
        return buffer.vertices.size();
    }
}
