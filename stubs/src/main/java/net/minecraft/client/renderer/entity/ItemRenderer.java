// Stand-in for Minecraft's API: draws an item stack, here as one flat quad with its item texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /** The stand-in loads no models, so every item has one without display transforms. */
    private static final BakedModel MODEL = () -> ItemTransforms.NO_TRANSFORMS;

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) { return MODEL; }

    public void renderStatic(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
            PoseStack pose, MultiBufferSource buffers, Level level, int light, int overlay, int seed) {
        if (!stack.isEmpty()) {
            render(stack, context, leftHand, pose, buffers, light, overlay, getModel(stack, level, entity, seed));
        }
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        // The game's render returns at once for an empty stack; this one has no such check, and
        // only renderStatic skips empty stacks.
        pose.pushPose();
        model.getTransforms().getTransform(context).apply(leftHand, pose);
        pose.translate(-0.5F, -0.5F, -0.5F);
        // The game draws the model's own quads; here the texture path is built from the item's
        // registry name.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        VertexConsumer vertices = buffers.getBuffer(RenderType.itemEntityTranslucentCull(
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/item/" + id.getPath() + ".png")));
        PoseStack.Pose last = pose.last();
        for (float[] corner : new float[][] {{0, 0}, {1, 0}, {1, 1}, {0, 1}}) {
            vertices.addVertex(last, corner[0], corner[1], 0.5F).setColor(255, 255, 255, 255).setUv(corner[0], 1 - corner[1])
                    .setOverlay(overlay).setLight(light).setNormal(last, 0, 0, 1);
        }
        pose.popPose();
    }
}
