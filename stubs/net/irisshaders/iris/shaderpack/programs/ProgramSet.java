// Stand-in for Iris's programs of one dimension folder, with their settings.
package net.irisshaders.iris.shaderpack.programs;

import java.util.Map;

import net.irisshaders.iris.pipeline.programs.SodiumPrograms;

public record ProgramSet(Map<SodiumPrograms.Pass, ProgramSource> terrain, float ambientOcclusionLevel,
        boolean separateAo, Map<String, Integer> blockIds, float sunPathRotation, int storageBuffers) {
}
