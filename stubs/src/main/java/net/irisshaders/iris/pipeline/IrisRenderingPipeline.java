// Stand-in for Iris's API.
package net.irisshaders.iris.pipeline;

import net.irisshaders.iris.targets.RenderTargets;

public class IrisRenderingPipeline {
    private final RenderTargets renderTargets;

    public IrisRenderingPipeline(RenderTargets renderTargets) { this.renderTargets = renderTargets; }
}
