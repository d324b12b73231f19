// Stand-in for Minecraft's API.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);

    private RenderSystem() {}
    public static Matrix4f getProjectionMatrix() { return PROJECTION; }

    /** The game sorts vertices as well; the stand-in only keeps the matrix. */
    public static void setProjectionMatrix(Matrix4f projection) { PROJECTION.set(projection); }
    public static Matrix4f getModelViewMatrix() { return MODEL_VIEW; }
}
