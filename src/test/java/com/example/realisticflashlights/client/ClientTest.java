/*
 * Runs client-side checks without drawing to the screen: key G toggling the held light, item-model
 * properties, the flare's quad, and the falloff, power and glow curves. The first three tests
 * start the game through Game.start and drive it with Game.press, Game.use and Game.tick. The last
 * three call static functions and assert exact numbers.
 */
package com.example.realisticflashlights.client;

import static com.example.realisticflashlights.Game.MC;
import static org.junit.jupiter.api.Assertions.*;

import com.example.realisticflashlights.Game;
import com.example.realisticflashlights.RealisticFlashlights;
import com.example.realisticflashlights.SignalFlare;
import com.example.realisticflashlights.SignalLights;
import com.example.realisticflashlights.lighting.SpotlightMath;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientTest {
    @Test
    void keyGUsesTheFlashlightInHand() {
        LocalPlayer player = Game.start(false);
        Game.hold(new ItemStack(RealisticFlashlights.FLASHLIGHT));
        Game.press(GLFW.GLFW_KEY_G);
        // A plain flashlight in the main hand becomes its lit item.
        assertSame(RealisticFlashlights.FLASHLIGHT_ON.get(), player.getMainHandItem().getItem());
        // With a battery in the main hand, G acts on the off-hand light instead.
        Game.hold(new ItemStack(RealisticFlashlights.BATTERY));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(RealisticFlashlights.ADVANCED));
        Game.press(GLFW.GLFW_KEY_G);
        assertSame(RealisticFlashlights.ADVANCED_ON.get(), player.getOffhandItem().getItem());
        // Not while a screen is open, and the press is not kept for later.
        MC.screen = new Screen(Component.literal("inventory")) {};
        Game.press(GLFW.GLFW_KEY_G);
        MC.screen = null;
        MC.tick();
        assertSame(RealisticFlashlights.ADVANCED_ON.get(), player.getOffhandItem().getItem());
    }

    /**
     * Looks up a model property registered under the mod's namespace and evaluates it for this
     * stack with the current level and player and a seed of 0.
     */
    private static float property(String name, ItemStack stack) {
        return ItemProperties.getProperty(stack, ResourceLocation.fromNamespaceAndPath("realisticflashlights", name))
                .call(stack, MC.level, MC.player, 0);
    }

    @Test
    void itemModelsReadTheirProperties() {
        LocalPlayer player = Game.start(false);
        ItemStack helmet = Game.hold(new ItemStack(RealisticFlashlights.ADVANCED_HEADBAND));
        assertEquals(0, property("lit", helmet));
        Game.use();
        Game.press(GLFW.GLFW_KEY_H);
        assertEquals(1, property("lit", player.getItemBySlot(EquipmentSlot.HEAD)));

        Game.tick(10);
        assertEquals(0, property("lit", new ItemStack(SignalLights.GLOW_STICK)));
        assertEquals(0.5F, property("lit", Game.burning(SignalLights.GLOW_STICK, 11)));
        assertEquals(1, property("lit", Game.burning(SignalLights.GLOW_STICK, 10)));

        Item dynamo = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("realisticflashlights", "battery_dynamo"));
        assertEquals(0, property("dynamo_loaded", new ItemStack(dynamo)));
        ItemStack cranked = Game.hold(Game.lamp(dynamo, 0));
        assertEquals(1, property("dynamo_loaded", cranked));
        Game.use();
        // cranking turns on only on the fifth tick after use: it reads 0 after four ticks and 1
        // after five.
        Game.tick(4);
        assertEquals(0, property("cranking", cranked));
        Game.tick(1);
        assertEquals(1, property("cranking", cranked));
    }

    @Test
    void flareIsDrawnAsAGlowingQuadThatFollowsItsGlow() {
        Game.start(false);
        SignalFlare flare = new SignalFlare(SignalLights.FLARE.get(), MC.level);
        flare.setItem(Game.burning(SignalLights.FLARE_ROUND, 45));
        BufferBuilder buffer = new BufferBuilder();
        // The BufferBuilder records vertices instead of drawing them, and every render type gets
        // that same buffer.
        MC.getEntityRenderDispatcher().getRenderer(flare).render(flare, 0, 0, new PoseStack(), type -> buffer, 0);
        float glow = FlareGlow.sample(flare, 0);
        // Vertex 2 is one corner of the quad; in the recorded layout, index 0 is x and index 6 is
        // alpha.
        float[] corner = buffer.vertices.get(2);
        assertEquals(4, buffer.vertices.size());
        // The corner's x grows with the glow, as 0.14 × (0.88 + 0.12 × glow): 0.14 at full glow
        // and 0.1316 at half.
        assertEquals(0.14F * (0.88F + 0.12F * glow), corner[0], 1e-6);
        // Alpha is the glow scaled to 0 to 255 and rounded, so 0.5 gives 128.
        assertEquals(Math.round(glow * 255), corner[6]);
        buffer.vertices.clear();
        // With burning(…, 0) the renderer adds no quad at all.
        flare.setItem(Game.burning(SignalLights.FLARE_ROUND, 0));
        MC.getEntityRenderDispatcher().getRenderer(flare).render(flare, 0, 0, new PoseStack(), type -> buffer, 0);
        assertEquals(0, buffer.vertices.size());
    }

    @Test
    void spotlightFallsOffWithDistanceConeAndRange() {
        // The cases in turn: full strength at distance 0 on the axis; at 5, a quarter times the
        // range factor (1 - 5/32)² ≈ 0.178; 0.5 halfway between the cone edges 0.98 and 0.93; and
        // 0 at the outer edge, at the range, for NaN and with the edges swapped.
        assertEquals(1, SpotlightMath.intensity(0, 32, 1, 0.98, 0.93), 1e-12);
        assertEquals(0.25 * Math.pow(27 / 32.0, 2), SpotlightMath.intensity(5, 32, 1, 0.98, 0.93), 1e-12);
        assertEquals(0.5, SpotlightMath.intensity(0, 32, 0.955, 0.98, 0.93), 1e-9);
        assertEquals(0, SpotlightMath.intensity(0, 32, 0.93, 0.98, 0.93));
        assertEquals(0, SpotlightMath.intensity(32, 32, 1, 0.98, 0.93));
        assertEquals(0, SpotlightMath.intensity(Double.NaN, 32, 1, 0.98, 0.93));
        assertEquals(0, SpotlightMath.intensity(1, 32, 1, 0.93, 0.98));
    }

    @Test
    void batteriesDipOnlyWhenLowAndCarbideFlickersWithinItsBand() {
        float lowest = 1;
        // 2880 samples over 720 ticks, in quarter-tick steps.
        for (double tick = 0; tick < 720; tick += 0.25) {
            // At 42% charge the battery never dips.
            assertEquals(1, FlashlightPower.batteryPower(0.42F, tick));
            // Below 26% the floor dims (0.2 gives 1 - 0.7 * 0.06 / 0.26) and dips fall under it.
            float low = FlashlightPower.batteryPower(0.2F, tick);
            // That bound is about 0.838; dips may go lower, and the loop must find at least one
            // sample under 0.7.
            assertTrue(low <= 1 - 0.7F * 0.06F / 0.26F + 1e-6);
            lowest = Math.min(lowest, low);
            float flame = FlashlightPower.carbidePower(1, tick);
            // At full fuel the carbide flame stays between 0.945 and 0.992 at every sample.
            assertTrue(flame >= 0.945F - 1e-6 && flame <= 0.992F + 1e-6);
        }
        assertTrue(lowest < 0.7F);
        // An empty battery or empty carbide gives no light, and nearly empty carbide is already
        // below 0.4.
        assertEquals(0, FlashlightPower.batteryPower(0, 3));
        assertEquals(0, FlashlightPower.carbidePower(0, 3));
        assertTrue(FlashlightPower.carbidePower(0.01F, 3) < 0.4F);
    }

    @Test
    void flareGlowPulsesThenFadesOut() {
        // 700 gives full glow; 45 gives a pulse at half brightness, swinging between 0.5 × 0.58
        // and 0.5 × 1; 0 gives none.
        assertEquals(1, FlareGlow.intensity(700), 1e-6);
        assertEquals(0.5F * (0.79F + 0.21F * (float) Math.cos(655 * 0.1308996938995747)), FlareGlow.intensity(45), 1e-6);
        assertEquals(0, FlareGlow.intensity(0));
    }
}
