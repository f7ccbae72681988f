// Stand-in for a shader pack's custom uniforms.
package net.irisshaders.iris.uniforms.custom;

public final class CustomUniforms {
}
