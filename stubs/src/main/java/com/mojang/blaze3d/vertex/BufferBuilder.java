// Stand-in for Minecraft's API: keeps the vertices written instead of uploading them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /** Each vertex: x, y, z, red, green, blue, alpha, u, v, overlay, light, normal x, y, z. */
    public final List<float[]> vertices = new ArrayList<>();

    private VertexConsumer put(int at, float... values) {
        System.arraycopy(values, 0, vertices.get(vertices.size() - 1), at, values.length);
        return this;
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices.add(new float[14]);
        return put(0, x, y, z);
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) { return put(3, red, green, blue, alpha); }

    @Override
    public VertexConsumer setUv(float u, float v) { return put(7, u, v); }

    @Override
    public VertexConsumer setOverlay(int overlay) { return put(9, overlay); }

    @Override
    public VertexConsumer setLight(int light) { return put(10, light); }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) { return put(11, x, y, z); }
}
