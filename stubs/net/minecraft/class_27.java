// Stand-in for Minecraft 1.21 (the host): DerivedLevelData. A plain stand-in, not the real game.
package net.minecraft;

/** Level data of a dimension other than the overworld: reads everything from the data it wraps. */
public class class_27 implements class_5268 {

    private final class_5219 worldData;
    private final class_5268 wrapped;

    public class_27(class_5219 worldData, class_5268 wrapped) {
        this.worldData = worldData;
        this.wrapped = wrapped;
    }

    @Override
    public class_1928 method_146() {
        return wrapped.method_146();
    }

    @Override
    public class_1267 method_207() {
        return wrapped.method_207();
    }

    @Override
    public boolean method_197() {
        return wrapped.method_197();
    }

    @Override
    public class_2338 method_56126() {
        return wrapped.method_56126();
    }

    @Override
    public float method_30656() {
        return wrapped.method_30656();
    }

    /** Derived data does not write the wrapped spawn. */
    @Override
    public void method_187(class_2338 pos, float angle) {
    }

    @Override
    public class_2784.class_5200 method_27422() {
        return wrapped.method_27422();
    }

    /** Derived data does not write the wrapped border. */
    @Override
    public void method_27415(class_2784.class_5200 settings) {
    }
}
