// Stand-in for WorldEdit (another mod): small working replacement, not the real WorldEdit.
package com.sk89q.worldedit.fabric;

/** The installed WorldEdit, with its permission provider; its own provider grants to ops (level 2 and up). */
public final class FabricWorldEdit {

    public static FabricWorldEdit inst = new FabricWorldEdit();

    private FabricPermissionsProvider provider = (player, permission) -> player.method_5687(2);

    public FabricPermissionsProvider getPermissionsProvider() {
        return provider;
    }

    public void setPermissionsProvider(FabricPermissionsProvider provider) {
        this.provider = provider;
    }
}
