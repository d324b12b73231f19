/*
 * Drives three frames with a lit helmet, where the first AFTER_LEVEL event has a null
 * DeltaTracker, and checks that the renderer's error message reaches System.err exactly once.
 * System.err is swapped for an in-memory buffer while the frames run and put back in finally.
 */
package com.example.realisticflashlights.client;

import static com.example.realisticflashlights.Game.MC;
import static org.junit.jupiter.api.Assertions.*;

import com.example.realisticflashlights.Game;
import com.example.realisticflashlights.RealisticFlashlights;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class RendererFailureTest {
    @Test
    void anErrorDisablesThePassAndIsLoggedOnce() {
        Game.start(false).setItemSlot(EquipmentSlot.HEAD, new ItemStack(RealisticFlashlights.HELMET));
        Game.press(GLFW.GLFW_KEY_H);
        // A framebuffer to draw into, but a frame with no partial tick: the pass fails before any GL call.
        MC.getMainRenderTarget().frameBufferId = 1;
        MC.getMainRenderTarget().viewWidth = MC.getMainRenderTarget().viewHeight = 64;
        Camera camera = new Camera();
        camera.setup(MC.level, MC.player, false, false, 0);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            // Frame 0 gets a null DeltaTracker; frames 1 and 2 get DeltaTracker.ZERO, yet must add
            // no second message.
            for (int frame = 0; frame < 3; frame++) {
                FlashlightRenderer.beginFrame();
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, new Matrix4f(),
                        new Matrix4f(), frame == 0 ? null : DeltaTracker.ZERO, camera));
                FlashlightRenderer.finishFrame();
            }
        } finally {
            // Restored even if a frame throws, so later tests print to the real stream.
            System.setErr(err);
        }
        // split gives one more piece than there are messages, so 2 means exactly one message.
        assertEquals(2, log.toString().split("Could not render the Realistic Flashlights depth pass").length);
    }
}
