// Stand-in for Iris's API: the active pipeline, null until a shader pack is on.
package net.irisshaders.iris.pipeline;

public class PipelineManager {
    private IrisRenderingPipeline pipeline;

    public IrisRenderingPipeline getPipelineNullable() { return pipeline; }

    /** Stand-in: a shader pack is switched on (or off with null). */
    public void setPipeline(IrisRenderingPipeline pipeline) { this.pipeline = pipeline; }
}
