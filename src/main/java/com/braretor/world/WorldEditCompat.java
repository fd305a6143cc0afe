package com.braretor.world;

import com.braretor.BrareTor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1934;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * WorldEdit integration. Installs a permissions-provider wrapper that grants
 * {@code worldedit.*} permissions to players in worlds whose per-world
 * {@code worldedit} flag (see {@link WorldConfig}) is on, except
 * {@link #NEVER_GRANTED}. All other checks delegate to the original provider.
 *
 * Soft dep: WorldEdit is referenced ONLY by class name, so the mod loads with
 * WorldEdit absent. The PermissionsProvider type differs per platform, so
 * detection probes for each and the wrapper is built with a dynamic proxy
 * (no compile reference). The original provider is kept as the delegate.
 */
public final class WorldEditCompat {

    private WorldEditCompat() { }

    // Set once install succeeds.
    private static volatile boolean loaded = false;

    /** True once the WorldEdit permissions wrapper installed successfully. */
    public static boolean isLoaded() { return loaded; }

    /**
     * A permissions-provider interface to probe for.
     *
     * {@code host} is the platform class whose static {@code inst} holds the
     * active provider, or null where the provider is read and replaced
     * through the interface's static {@code current()}/{@code setCurrent}.
     */
    private record Target(String iface, String host) { }

    // Probed in order; the first one that loads and installs wins.
    private static final Target[] TARGETS = {
            new Target("com.sk89q.worldedit.coremc.CoreMcPermissionsProvider", null),
            new Target("com.sk89q.worldedit.neoforge.NeoForgePermissionsProvider",
                    "com.sk89q.worldedit.neoforge.NeoForgeWorldEdit"),
            new Target("com.sk89q.worldedit.fabric.FabricPermissionsProvider",
                    "com.sk89q.worldedit.fabric.FabricWorldEdit")
    };

    /**
     * Resolves {@code name} through this class's loader, falling back to the
     * thread-context class loader when that one can't find it.
     */
    private static Class<?> load(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            ClassLoader ctx = Thread.currentThread().getContextClassLoader();
            // With no context loader the first ClassNotFoundException is rethrown, so init()
            // treats the target as absent.
            if (ctx == null) throw e;
            return Class.forName(name, true, ctx);
        }
    }

    /**
     * Installs the wrapper if WorldEdit is present. No-op if it is already
     * installed or WorldEdit's classes are absent.
     */
    public static synchronized void init() {
        // Guards against wrapping twice, which would stack a wrapper on the wrapper.
        if (loaded) return;
        List<String> failures = new ArrayList<>();
        for (Target t : TARGETS) {
            try {
                // A ClassNotFoundException here, or for the host class inside install(), counts as
                // not installed rather than as a failure.
                Class<?> iface = load(t.iface());
                install(iface, t.host());
                // Set only after install() returns, so a failed attempt leaves a later init() free
                // to retry.
                loaded = true;
                BrareTor.LOGGER.info(
                        "WorldEdit detected - '/cw config worldedit' permission override installed ({}).",
                        t.iface());
                return;
            } catch (ClassNotFoundException e) {
                // Not this platform's artifact (or not installed) - try the next.
            } catch (LinkageError | ReflectiveOperationException | RuntimeException e) {
                failures.add(t.iface() + ": " + e);
            }
        }
        // Failures from earlier targets are not logged when a later target installs, since that
        // path returns above.
        if (!failures.isEmpty()) {
            // WorldEdit is present but the hook could not be installed, so
            // '/cw config worldedit' has no effect. Surface why rather than
            // silently disabling an admin feature.
            BrareTor.LOGGER.warn(
                    "WorldEdit detected but the permission hook could not be installed; " +
                            "'/cw config worldedit' has no effect. Tried: {}", String.join(" | ", failures));
        }
        // Absent entirely - the soft dep; fine.
    }

    /**
     * Wraps the live provider. Without a host the interface's static
     * {@code current()}/{@code setCurrent} are used; otherwise the provider is
     * read and replaced on the host's static {@code inst} instance. The
     * wrapper keeps the original provider as its delegate.
     */
    private static void install(Class<?> iface, String hostName) throws ReflectiveOperationException {
        if (hostName == null) {
            // The current provider is read before the wrapper replaces it; the wrapper delegates
            // to exactly this object.
            Object current = iface.getMethod("current").invoke(null);
            iface.getMethod("setCurrent", iface).invoke(null, wrap(iface, current));
            return;
        }
        Class<?> host = load(hostName);
        Object inst = host.getField("inst").get(null);
        if (inst == null) {
            // Fail so init() reports it instead of hitting a NullPointerException.
            throw new IllegalStateException("WorldEdit instance not initialised yet");
        }
        Object current = host.getMethod("getPermissionsProvider").invoke(inst);
        host.getMethod("setPermissionsProvider", iface).invoke(inst, wrap(iface, current));
    }

    /**
     * A dynamic proxy implementing the provider interface (so no WorldEdit
     * type is referenced at compile time), answering through {@link Handler}.
     */
    private static Object wrap(Class<?> iface, Object fallback) {
        // The interface's own loader is used because Proxy requires the interface to be visible
        // from the given loader.
        return Proxy.newProxyInstance(
                iface.getClassLoader(),
                new Class<?>[] {iface},
                new Handler(fallback));
    }

    /**
     * Permissions the in-world override never grants: a check for one of
     * these, or a dotted child of one, falls through to the original provider.
     */
    private static final String[] NEVER_GRANTED = {
            "worldedit.reload",        // reloads config
            "worldedit.report",        // writes reports
            "worldedit.snapshots",     // snapshot database
            "worldedit.scripting",     // runs scripts
            "worldedit.delchunks",     // deletes chunks
            "worldedit.watchdog",
            "worldedit.limit.unrestricted",      // lifts the block-change cap
            "worldedit.timeout",
            "worldedit.perf",
            "worldedit.anyblock",
            "worldedit.inventory.unrestricted",
            "worldedit.override.bedrock",
            "worldedit.setnbt",                 // writes block-entity NBT
            "worldedit.schematic.delete",       // deletes schematic files
            "worldedit.schematic.share",        // shares schematics
            "worldedit.clipboard.share",        // shares clipboards
            "worldedit.history.undo.other",     // undoes OTHER players' edits
            "worldedit.history.redo.other"      // redoes OTHER players' edits
    };

    /** True if {@code permission} is in {@link #NEVER_GRANTED} (exact or a dotted child of an entry). */
    private static boolean neverGranted(String permission) {
        for (String p : NEVER_GRANTED) {
            // The dot keeps siblings apart: 'worldedit.schematic.delete.own' matches
            // 'worldedit.schematic.delete', but 'worldedit.reporter' does not match
            // 'worldedit.report'.
            if (permission.equals(p) || permission.startsWith(p + ".")) return true;
        }
        return false;
    }

    private record Handler(Object fallback) implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only the two-argument hasPermission with a player and a worldedit.* string is
            // intercepted; every other call, including Object methods, goes to the original
            // provider.
            if ("hasPermission".equals(method.getName())
                    && args != null && args.length == 2
                    && args[0] instanceof class_3222 player
                    && args[1] instanceof String permission
                    && permission.startsWith("worldedit.")) {
                // While the player is in the allowed game mode and the current
                // dimension has the per-world worldedit flag on, grant every
                // worldedit.* node except the never-granted set.
                class_2960 dim = player.method_51469().method_27983().method_29177();
                // Only the game mode compared here qualifies; in any other mode, or with the flag
                // off, the check falls through below.
                if (player.field_13974.method_14257() == class_1934.field_9220
                        && WorldConfig.get(dim).worldEditEnabled()
                        && !WorldEditCompat.neverGranted(permission)) {
                    // A refused override never answers false here; the original provider still
                    // decides, so a player it grants keeps the permission.
                    return Boolean.TRUE;
                }
            }
            try {
                // args is null for no-arg methods, which Method.invoke accepts.
                return method.invoke(fallback, args);
            } catch (InvocationTargetException e) {
                // Re-throw the delegate's own exception rather than the reflective wrapper.
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
    }
}
