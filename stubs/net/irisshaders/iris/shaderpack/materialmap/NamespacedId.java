// Stand-in for Iris's namespaced id of a dimension.
package net.irisshaders.iris.shaderpack.materialmap;

public final class NamespacedId {
    private final String namespace;
    private final String name;

    public NamespacedId(String combined) {
        this(combined.contains(":") ? combined.substring(0, combined.indexOf(':')) : "minecraft",
                combined.substring(combined.indexOf(':') + 1));
    }

    public NamespacedId(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamespacedId id && id.namespace.equals(namespace) && id.name.equals(name);
    }

    @Override
    public int hashCode() {
        return namespace.hashCode() * 31 + name.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + name;
    }
}
