/*
 * Renders frames into a real 64 by 64 framebuffer and reads single pixels back to check the mod's
 * light pass. Before each test, scene() clears colour to grey and depth to the value of a wall 5
 * blocks ahead. frame() then calls FlashlightRenderer.beginFrame, posts the two level stages with
 * a view turned to face +z, runs a hand step and calls finishFrame, in that order. The player and
 * window are static and started only once, so the tests that equip items empty those slots again
 * before they end.
 */
package com.example.realisticflashlights.client;

import static com.example.realisticflashlights.Game.MC;
import static org.junit.jupiter.api.Assertions.*;

import com.example.realisticflashlights.Game;
import com.example.realisticflashlights.RealisticFlashlights;
import com.example.realisticflashlights.SignalLights;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.ByteBuffer;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.gl.texture.DepthTexture;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.targets.RenderTargets;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL33C;

/** Frames drawn with real OpenGL (under Xvfb): a grey wall 5 blocks ahead, lit by the mod's pass. */
class BeamTest {
    /**
     * A 70 degree field of view with a square aspect to match the 64 by 64 window, near 0.05 and
     * far 256; the cleared depth in scene() is worked out from these, so changing any of them
     * needs a new depth.
     */
    private static final Matrix4f PROJECTION = new Matrix4f().perspective((float) Math.toRadians(70), 1, 0.05F, 256);
    /**
     * Shared by all tests; the null check in scene() starts the game and opens the window only the
     * first time.
     */
    private static LocalPlayer player;

    @BeforeEach
    void scene() {
        if (player == null) {
            player = Game.start(false);
            MC.openWindow(64, 64);
            RenderSystem.setProjectionMatrix(PROJECTION);
        }
        MC.getMainRenderTarget().bindWrite(true);
        GL33C.glClearColor(0.3F, 0.3F, 0.3F, 1);
        // The depth of a wall 5 blocks away under this projection.
        GL33C.glClearDepth(0.990193);
        GL33C.glClear(GL33C.GL_COLOR_BUFFER_BIT | GL33C.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * x and y count from the bottom-left, as glReadPixels does, and the masks turn Java's signed
     * bytes into 0 to 255.
     */
    private static int[] pixel(int x, int y) {
        GL33C.glBindFramebuffer(GL33C.GL_READ_FRAMEBUFFER, MC.getMainRenderTarget().frameBufferId);
        ByteBuffer rgba = BufferUtils.createByteBuffer(4);
        GL33C.glReadPixels(x, y, 1, 1, GL33C.GL_RGBA, GL33C.GL_UNSIGNED_BYTE, rgba);
        return new int[] {rgba.get(0) & 255, rgba.get(1) & 255, rgba.get(2) & 255};
    }

    private static void post(RenderLevelStageEvent.Stage stage) {
        Camera camera = new Camera();
        camera.setup(MC.level, player, false, false, 0);
        // Facing south (+z): the view turns half round.
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new Matrix4f().rotateY((float) Math.PI), PROJECTION,
                DeltaTracker.ZERO, camera));
    }

    /** One frame in the game's order, with the calls that the mixins add: begin, world, hand, finish. */
    private static void frame(Runnable hand) {
        FlashlightRenderer.beginFrame();
        post(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS);
        post(RenderLevelStageEvent.Stage.AFTER_LEVEL);
        hand.run();
        FlashlightRenderer.finishFrame();
    }

    @Test
    void aLitHelmetLightsTheWallInItsBeam() {
        int[] wall = pixel(32, 32);
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(RealisticFlashlights.HELMET));
        Game.press(GLFW.GLFW_KEY_H);
        frame(() -> {});
        // The centre pixel looks straight ahead into the beam and must gain more than 20 in red
        // over the bare grey.
        assertTrue(pixel(32, 32)[0] > wall[0] + 20);
        // A corner pixel lies outside the cone and must keep the exact grey.
        assertArrayEquals(wall, pixel(2, 2));
        // Under an Iris shader pack the pass runs with the world, on Iris's depth without the hand.
        scene();
        // The main target's own depth texture is handed in as Iris's no-hand depth, so the pass
        // sees the same wall.
        Iris.getPipelineManager().setPipeline(new IrisRenderingPipeline(new RenderTargets(
                new DepthTexture(MC.getMainRenderTarget().getDepthTextureId()))));
        // Checked inside the hand step, before finishFrame: the wall is already lit there, which
        // shows that the pass ran with the world stages.
        frame(() -> assertTrue(pixel(32, 32)[0] > wall[0] + 20));
        Iris.getPipelineManager().setPipeline(null);
        // An unlit helmet, and a lit one taken off and held (no hand lamp), light nothing.
        Game.hold(player.getItemBySlot(EquipmentSlot.HEAD));
        // The lit helmet is now held in the hand, and the head gets a fresh helmet that has not
        // been switched on.
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(RealisticFlashlights.HELMET));
        scene();
        frame(() -> {});
        assertArrayEquals(wall, pixel(32, 32));
        // Empties both slots, because the static player carries over into the other tests.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        Game.hold(ItemStack.EMPTY);
    }

    @Test
    void aFlashlightLightsFromTheLensCapturedAfterTheWorldIsDrawn() {
        // Right of and below the centre, matching the hand offset below of 0.25 to the right and
        // 0.3 down.
        int[] wall = pixel(34, 29);
        ItemStack lamp = Game.hold(new ItemStack(RealisticFlashlights.FLASHLIGHT_ON));
        PoseStack hand = new PoseStack();
        hand.translate(0.25, -0.3, -0.4);
        // Outside a frame nothing is captured.
        assertTrue(!FlashlightLens.accepts(player, lamp, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, false));
        frame(() -> {
            // Before the capture the wall is still unlit, so the hand lamp's light appears only
            // once finishFrame has used the capture.
            assertArrayEquals(wall, pixel(34, 29));
            assertTrue(FlashlightLens.accepts(player, lamp, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, false));
            FlashlightLens.capture(player, lamp, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, false, hand,
                    MC.getItemRenderer().getModel(lamp, MC.level, player, 0));
        });
        assertTrue(pixel(34, 29)[0] > wall[0] + 20);
        // Near the top-left corner, outside the beam.
        assertArrayEquals(wall, pixel(2, 60));
        Game.hold(ItemStack.EMPTY);
    }

    @Test
    void aGlowStickLightsTheWallGreen() {
        int[] wall = pixel(32, 32);
        MC.level.addFreshEntity(new ItemEntity(MC.level, 0, 1.45, 4.5, Game.burning(SignalLights.GLOW_STICK, 1000)));
        frame(() -> {});
        int[] lit = pixel(32, 32);
        // Green must rise more than red while red still rises a little, so the wall turns
        // greenish.
        assertTrue(lit[1] - wall[1] > lit[0] - wall[0] && lit[0] > wall[0]);
    }
}
