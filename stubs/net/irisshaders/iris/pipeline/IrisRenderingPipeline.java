// Stand-in for Iris's shader pack pipeline: its build makes the Sodium terrain programs.
package net.irisshaders.iris.pipeline;

import java.util.Map;

import net.irisshaders.iris.pipeline.programs.SodiumPrograms;
import net.irisshaders.iris.shaderpack.programs.ProgramSource;

public class IrisRenderingPipeline {
    private final SodiumPrograms sodiumPrograms;

    public IrisRenderingPipeline(Map<SodiumPrograms.Pass, ProgramSource> terrain) {
        sodiumPrograms = new SodiumPrograms(this, terrain);
    }

    public SodiumPrograms getSodiumPrograms() {
        return sodiumPrograms;
    }

    public void destroy() {
    }
}
