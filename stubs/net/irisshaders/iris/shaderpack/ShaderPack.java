// Stand-in for an Iris shader pack: program sets by folder, and the folder of each dimension.
package net.irisshaders.iris.shaderpack;

import java.io.FileNotFoundException;
import java.util.Map;

import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;
import net.irisshaders.iris.shaderpack.programs.ProgramSet;

public record ShaderPack(Map<NamespacedId, String> dimensionMap, Map<String, ProgramSet> programSets) {
    public Map<NamespacedId, String> getDimensionMap() {
        return dimensionMap;
    }

    public ProgramSet getProgramSet(NamespacedId dimension) throws FileNotFoundException {
        ProgramSet programs = programSets.get(dimensionMap.getOrDefault(dimension, ""));
        if (programs == null) {
            throw new FileNotFoundException("The pack has no programs for " + dimension);
        }
        return programs;
    }
}
