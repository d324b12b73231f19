// Stand-in for Iris's API.
package net.irisshaders.iris.targets;

import net.irisshaders.iris.gl.texture.DepthTexture;

public class RenderTargets {
    private final DepthTexture noHand;

    public RenderTargets(DepthTexture noHand) { this.noHand = noHand; }
    public DepthTexture getDepthTextureNoHand() { return noHand; }
}
