/*
 * Renders each lit signal flare entity as one camera-facing, full-bright quad with the lit flare
 * texture, scaled and faded by FlareGlow.sample, and then hands off to the base entity renderer.
 */
package com.example.realisticflashlights.client;

import com.example.realisticflashlights.SignalFlare;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a lit signal flare as a camera-facing emissive quad whose size and
 * alpha follow its glow.
 */
final class SignalFlareRenderer extends EntityRenderer<SignalFlare> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "realisticflashlights", "textures/item/flare_round_on.png");
    private static final float HALF_SIZE = 0.14f;

    SignalFlareRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(SignalFlare flare, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light) {
        float glow = FlareGlow.sample(flare, partialTick);
        // When the glow rounds to an alpha of 0, under about 0.002, nothing is drawn, including
        // the base render call.
        int alpha = Math.round(glow * 255.0f);
        if (alpha == 0) {
            return;
        }
        // The size grows from 88% to 100% of HALF_SIZE as the glow goes from 0 to 1; for example,
        // a glow of 0.5 gives 0.14 × 0.94 = 0.1316.
        float size = HALF_SIZE * (0.88f + 0.12f * glow);
        pose.pushPose();
        try {
            // Rotating by the camera orientation makes the quad face the viewer; the try/finally
            // keeps the pose stack balanced.
            pose.mulPose(entityRenderDispatcher.cameraOrientation());
            VertexConsumer vertices = buffers.getBuffer(RenderType.entityTranslucentEmissive(TEXTURE));
            PoseStack.Pose transform = pose.last();
            // Vertices run counterclockwise from the bottom-left, with v flipped so the texture's
            // top edge sits at +y.
            vertex(vertices, transform, -size, -size, 0.0f, 1.0f, alpha);
            vertex(vertices, transform, size, -size, 1.0f, 1.0f, alpha);
            vertex(vertices, transform, size, size, 1.0f, 0.0f, alpha);
            vertex(vertices, transform, -size, size, 0.0f, 0.0f, alpha);
        } finally {
            pose.popPose();
        }
        super.render(flare, yaw, partialTick, pose, buffers, light);
    }

    private static void vertex(VertexConsumer sink, PoseStack.Pose pose, float x, float y,
                               float u, float v, int alpha) {
        // Uses a fixed light value instead of the passed-in light and a white vertex color, so
        // only alpha varies between frames.
        sink.addVertex(pose, x, y, 0.0f).setColor(255, 255, 255, alpha).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0)
                .setNormal(pose, 0.0f, 0.0f, 1.0f);
    }

    @Override
    public ResourceLocation getTextureLocation(SignalFlare flare) {
        return TEXTURE;
    }
}
