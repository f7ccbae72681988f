// Stand-in for Iris's alpha test.
package net.irisshaders.iris.gl.blending;

public final class AlphaTest {
}
