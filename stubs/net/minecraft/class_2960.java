// Stand-in for Minecraft 1.21 (the host): ResourceLocation. A plain stand-in, not the real game.
package net.minecraft;

import java.util.regex.Pattern;

/** A namespaced id such as {@code braretor:mines}. */
public final class class_2960 {

    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Builds an id; throws on characters an id may not hold. */
    public static class_2960 method_60655(String namespace, String path) {
        class_2960 id = method_43902(namespace, path);
        if (id == null) throw new IllegalArgumentException("Invalid id " + namespace + ":" + path);
        return id;
    }

    /** Builds an id, or null when it is not valid. */
    public static class_2960 method_43902(String namespace, String path) {
        return NAMESPACE.matcher(namespace).matches() && PATH.matcher(path).matches()
                ? new class_2960(namespace, path) : null;
    }

    /** Parses {@code ns:path} (bare = minecraft), or null when it is not valid. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(58);
        return colon < 0 ? method_43902("minecraft", id) : method_43902(id.substring(0, colon), id.substring(colon + 1));
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
