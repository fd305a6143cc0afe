// Stand-in for Minecraft 1.21 (the host): AbstractContainerMenu (the menu a player has open). A plain stand-in, not the real game.
package net.minecraft;

/** The menu a player has open, with the stack held on the cursor. */
public final class class_1703 {

    private class_1799 carried = class_1799.field_8037;

    public class_1799 method_34255() {
        return carried;
    }

    public void method_34254(class_1799 stack) {
        carried = stack;
    }

    /** Sends the whole menu to the client; the stand-in has no client to sync. */
    public void method_34252() {
    }

    /** Sends changed slots to the client; the stand-in has no client to sync. */
    public void method_7623() {
    }
}
