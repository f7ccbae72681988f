// Stand-in for Iris's programs of one dimension folder, with their settings.
package net.irisshaders.iris.shaderpack.programs;

import java.util.Map;

import net.irisshaders.iris.pipeline.programs.SodiumPrograms;

public record ProgramSet(Map<SodiumPrograms.Pass, ProgramSource> terrain, float ambientOcclusionLevel,
        Map<String, Integer> blockIds, int storageBuffers) {
}
