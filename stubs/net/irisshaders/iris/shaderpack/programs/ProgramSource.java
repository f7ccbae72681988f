// Stand-in for a shader pack program's sources.
package net.irisshaders.iris.shaderpack.programs;

import java.util.Map;

import net.irisshaders.iris.pipeline.transform.PatchShaderType;

public record ProgramSource(Map<PatchShaderType, String> stages) {
}
