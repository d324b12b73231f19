/*
 * Adds a render layer to player renderers that draws the helmet found in the Curios slot on the
 * player's head, the way the vanilla head layer places worn items. It draws nothing when the
 * player is invisible, when the armour head slot already holds a helmet that isHelmet accepts, or
 * when CuriosHelmet.findVisible returns an empty stack.
 */
package com.example.realisticflashlights.client;

import com.example.realisticflashlights.CuriosHelmet;
import com.example.realisticflashlights.RealisticFlashlights;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.CustomHeadLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders a helmet from the Curios slot on the player's head when no lamp helmet is worn in the
 * armour head slot.
 */
final class CuriosHelmetLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final ItemInHandRenderer items;

    CuriosHelmetLayer(PlayerRenderer renderer, ItemInHandRenderer items) {
        super(renderer);
        this.items = items;
    }

    @Override
    public void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                       float limbSwing, float limbSwingAmount, float partialTick, float age,
                       float headYaw, float headPitch) {
        // The armour-slot helmet takes priority, so two helmets are never drawn on one head.
        if (player.isInvisible() || RealisticFlashlights.isHelmet(player.getItemBySlot(EquipmentSlot.HEAD))) return;
        ItemStack helmet = CuriosHelmet.findVisible(player);
        if (helmet.isEmpty()) return;

        // The pop runs in finally, so the shared pose stack stays balanced even if rendering
        // throws.
        pose.pushPose();
        try {
            // Follows the head model part's rotation, then the standard head offset, before
            // drawing in the HEAD display context.
            getParentModel().head.translateAndRotate(pose);
            CustomHeadLayer.translateToHead(pose, false);
            items.renderItem(player, helmet, ItemDisplayContext.HEAD, false, pose, buffers, light);
        } finally {
            pose.popPose();
        }
    }
}
