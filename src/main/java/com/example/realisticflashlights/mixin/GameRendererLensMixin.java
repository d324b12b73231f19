/*
 * Wraps each GameRenderer.renderLevel call with FlashlightRenderer frame hooks, calling beginFrame
 * before the level renders and finishFrame after it.
 */
package com.example.realisticflashlights.mixin;

import com.example.realisticflashlights.client.FlashlightRenderer;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
abstract class GameRendererLensMixin {
    /**
     * HEAD runs before any of renderLevel's own code.
     */
    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void realisticflashlights$beginFrame(CallbackInfo callback) {
        FlashlightRenderer.beginFrame();
    }

    /**
     * RETURN injects before every return instruction, so finishFrame runs on each normal exit.
     */
    @Inject(method = "renderLevel", at = @At("RETURN"))
    private void realisticflashlights$finishFrame(CallbackInfo callback) {
        FlashlightRenderer.finishFrame();
    }
}
