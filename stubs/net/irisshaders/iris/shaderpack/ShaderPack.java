// Stand-in for an Iris shader pack: its dimension map and the program set of each dimension folder.
package net.irisshaders.iris.shaderpack;

import java.io.FileNotFoundException;
import java.util.Map;

import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;
import net.irisshaders.iris.shaderpack.programs.ProgramSet;

public class ShaderPack {
    private final Map<NamespacedId, String> dimensionMap;
    private final Map<String, ProgramSet> programSets;

    /** Folders by dimension; the folder "" holds the programs of unmapped dimensions. */
    public ShaderPack(Map<NamespacedId, String> dimensionMap, Map<String, ProgramSet> programSets) {
        this.dimensionMap = dimensionMap;
        this.programSets = programSets;
    }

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
