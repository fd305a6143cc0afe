// Stand-in for Minecraft 1.21 (the host): MutableComponent. A plain stand-in, not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** Text with a style and appended siblings. */
public final class class_5250 implements class_2561 {

    private final String text;
    private final Set<class_124> style = EnumSet.noneOf(class_124.class);
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_27695(class_124... formats) {
        // Formats only accumulate here; in the game a later colour replaces an earlier one.
        style.addAll(List.of(formats));
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public Set<class_124> style() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }
}
