// Stand-in for Iris's alpha test setting of a program.
package net.irisshaders.iris.gl.blending;

public final class AlphaTest {
}
