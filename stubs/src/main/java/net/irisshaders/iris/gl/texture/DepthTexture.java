// Stand-in for Iris's API.
package net.irisshaders.iris.gl.texture;

public class DepthTexture {
    private final int id;

    public DepthTexture(int id) { this.id = id; }
    public int getTextureId() { return id; }
}
