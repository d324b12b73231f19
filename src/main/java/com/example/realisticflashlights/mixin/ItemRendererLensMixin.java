/*
 * Hooks the item renderer so that FlashlightLens sees the pose and baked model at the moment a
 * player's item is drawn, for the items and views the lens code accepts. The injection sits in
 * renderStatic just before its call to render. It reads that method's arguments plus the captured
 * BakedModel local. It hands them to FlashlightLens.capture once FlashlightLens.accepts has
 * approved them. Drawing then goes on unchanged, because the callback is never cancelled.
 */
package com.example.realisticflashlights.mixin;

import com.example.realisticflashlights.client.FlashlightLens;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

/**
 * CAPTURE_FAILHARD makes the mixin fail at load if the locals at the injection point no longer
 * give a BakedModel after the arguments, rather than silently skipping the hook.
 */
@Mixin(ItemRenderer.class)
abstract class ItemRendererLensMixin {
    /**
     * Hands (first and third person) and heads all reach renderStatic; just before it draws, the
     * pose is still the caller's and the model is the one the game chose.
     */
    @Inject(method = "renderStatic(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;"
            + "Lnet/minecraft/world/item/ItemDisplayContext;ZLcom/mojang/blaze3d/vertex/PoseStack;"
            + "Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/world/level/Level;III)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/entity/ItemRenderer;render("
                    + "Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemDisplayContext;Z"
                    + "Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II"
                    + "Lnet/minecraft/client/resources/model/BakedModel;)V"),
            locals = LocalCapture.CAPTURE_FAILHARD)
    private void realisticflashlights$captureLens(LivingEntity entity, ItemStack stack, ItemDisplayContext context,
            boolean leftHand, PoseStack pose, MultiBufferSource buffers, Level level, int light, int overlay, int seed,
            CallbackInfo callback, BakedModel model) {
        // Entities that are not client players are skipped by the instanceof check; accepts
        // decides from the stack, display context and hand, so capture runs only for the cases it
        // approves.
        if (entity instanceof AbstractClientPlayer player && FlashlightLens.accepts(player, stack, context, leftHand)) {
            FlashlightLens.capture(player, stack, context, leftHand, pose, model);
        }
    }
}
