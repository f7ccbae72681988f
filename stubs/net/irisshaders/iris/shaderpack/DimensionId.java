// Stand-in for Iris's dimension ids.
package net.irisshaders.iris.shaderpack;

import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;

/**
 * Iris also defines NETHER, which this stub lacks.
 */
public final class DimensionId {
    public static final NamespacedId OVERWORLD = new NamespacedId("overworld");
    public static final NamespacedId END = new NamespacedId("the_end");
}
