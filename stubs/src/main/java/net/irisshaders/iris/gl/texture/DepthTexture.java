// Stand-in for Iris's API: a GL depth texture.
package net.irisshaders.iris.gl.texture;

public class DepthTexture {
    private final int id;

    public DepthTexture(int id) { this.id = id; }
    public int getTextureId() { return id; }
}
