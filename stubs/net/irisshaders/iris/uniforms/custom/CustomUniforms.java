// Stand-in for Iris's custom uniforms.
package net.irisshaders.iris.uniforms.custom;

public final class CustomUniforms {
}
