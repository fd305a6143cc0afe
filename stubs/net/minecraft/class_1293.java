// Stand-in for Minecraft 1.21 (the host): MobEffectInstance. A plain stand-in, not the real game.
package net.minecraft;

/** An effect with a duration and an amplifier. */
public record class_1293(String effect, int duration, int amplifier) {

    public class_2520 method_5582() {
        class_2487 tag = new class_2487();
        tag.method_10582("id", effect);
        tag.method_10569("duration", duration);
        tag.method_10569("amplifier", amplifier);
        return tag;
    }

    /** The effect saved in the tag, or null when it names none. */
    public static class_1293 method_5583(class_2487 tag) {
        return tag.method_10573("id", 8)
                ? new class_1293(tag.method_10558("id"), tag.method_10550("duration"), tag.method_10550("amplifier")) : null;
    }
}
