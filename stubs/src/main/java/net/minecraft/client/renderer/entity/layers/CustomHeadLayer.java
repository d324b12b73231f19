// Stand-in for Minecraft's API.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

public class CustomHeadLayer {
    /** From the head's pivot to where a head item sits, at five eighths of its size. */
    public static void translateToHead(PoseStack pose, boolean villager) {
        pose.translate(0.0F, villager ? -0.0625F : -0.25F, 0.0F);
        pose.scale(0.625F, 0.625F, 0.625F);
    }
}
