// Stand-in for the Minecraft 1.21.1 API: the hurt and flash overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** u 0, v 10: no tint. */
    public static final int NO_OVERLAY = 10 << 16;
}
