// Stand-in for Iris's transformed shader stages.
package net.irisshaders.iris.pipeline.transform;

import net.irisshaders.iris.gl.shader.ShaderType;

/**
 * Iris also has a COMPUTE stage, which this stub lacks.
 */
public enum PatchShaderType {
    VERTEX(ShaderType.VERTEX),
    GEOMETRY(ShaderType.GEOMETRY),
    TESS_CONTROL(ShaderType.TESSELATION_CONTROL),
    TESS_EVAL(ShaderType.TESSELATION_EVAL),
    FRAGMENT(ShaderType.FRAGMENT);

    public final ShaderType glShaderType;

    PatchShaderType(ShaderType glShaderType) {
        this.glShaderType = glShaderType;
    }
}
