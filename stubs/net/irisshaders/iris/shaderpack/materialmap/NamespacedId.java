// Stand-in for Iris's namespaced id.
package net.irisshaders.iris.shaderpack.materialmap;

public record NamespacedId(String namespace, String name) {
    public NamespacedId(String combined) {
        this(combined.contains(":") ? combined.substring(0, combined.indexOf(':')) : "minecraft",
                combined.substring(combined.indexOf(':') + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return namespace + ":" + name;
    }
}
