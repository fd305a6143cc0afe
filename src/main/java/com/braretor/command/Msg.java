/*
 * Collects the colour theme and small builders for the chat text that the /cw commands send. Each
 * builder creates a new literal through class_2561.method_43470 with one or more class_124 styles.
 * Composite helpers chain the pieces with method_10852, so a single line can keep a different
 * style for each part.
 */
package com.braretor.command;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/**
 * Static helpers for building the styled chat text used in command output.
 */
public final class Msg {

    private Msg() {}

    // ---- theme ----

    public static final class_124 BRAND    = class_124.field_1075;
    public static final class_124 HEADER   = class_124.field_1065;
    public static final class_124 LABEL    = class_124.field_1080;
    public static final class_124 VALUE    = class_124.field_1068;
    /**
     * Uses the same constant as BRAND, and CMD below uses the same one as WARN, so changing one
     * field of either pair leaves the other as it was.
     */
    public static final class_124 ACCENT   = class_124.field_1075;
    public static final class_124 POSITIVE = class_124.field_1060;
    public static final class_124 NEGATIVE = class_124.field_1061;
    public static final class_124 WARN     = class_124.field_1054;
    public static final class_124 MUTED    = class_124.field_1063;
    public static final class_124 CMD      = class_124.field_1054;

    // ---- component builders ----

    public static class_5250 empty() { return class_2561.method_43473(); }

    public static class_5250 literal(String s) {
        return class_2561.method_43470(s);
    }

    public static class_5250 text(String s, class_124... fmt) {
        return class_2561.method_43470(s).method_27695(fmt);
    }

    /**
     * brand and header pass class_124.field_1067 to text alongside their colour; every style in
     * fmt is applied through method_27695.
     */
    public static class_5250 brand(String s) { return text(s, BRAND, class_124.field_1067); }
    public static class_5250 header(String s) { return text(s, HEADER, class_124.field_1067); }
    public static class_5250 label(String s) { return text(s, LABEL); }
    public static class_5250 value(String s) { return text(s, VALUE); }
    public static class_5250 accent(String s) { return text(s, ACCENT); }
    public static class_5250 positive(String s) { return text(s, POSITIVE); }
    public static class_5250 negative(String s) { return text(s, NEGATIVE); }
    public static class_5250 warn(String s) { return text(s, WARN); }
    public static class_5250 muted(String s) { return text(s, MUTED); }
    public static class_5250 cmd(String s) { return text(s, CMD); }

    /**
     * The colour follows the value: true is shown in POSITIVE style and false in NEGATIVE style.
     */
    public static class_5250 bool(boolean v) {
        return text(String.valueOf(v), v ? POSITIVE : NEGATIVE);
    }

    /** {@code label: value} with the label and separator in LABEL style and the value in VALUE style. */
    public static class_5250 kv(String label, String value) {
        return label(label + ": ").method_10852(value(value));
    }

    /**
     * Unlike the String overload, this appends the value as given, so it keeps whatever style the
     * caller set, as CwWorldBorder does with Msg.value.
     */
    public static class_5250 kv(String label, class_5250 value) {
        return label(label + ": ").method_10852(value);
    }

    /** Banner: {@code ═══ Title ═══} with BRAND bars around a bold HEADER title. */
    public static class_5250 banner(String title) {
        return text("═══ ", BRAND).method_10852(header(title)).method_10852(text(" ═══", BRAND));
    }

    /** {@code [✓] val} with POSITIVE check. */
    public static class_5250 ok(String s) {
        return text("[✓] ", POSITIVE).method_10852(value(s));
    }

    /**
     * Component form of ok, used by CwWorldBorder.confirm: the check mark gets POSITIVE style,
     * while the component keeps its own styles.
     */
    public static class_5250 ok(class_5250 c) {
        return text("[✓] ", POSITIVE).method_10852(c);
    }

    /** {@code [✗] val} with NEGATIVE cross. */
    public static class_5250 fail(String s) {
        return text("[✗] ", NEGATIVE).method_10852(value(s));
    }

    /** Appends a newline to {@code parent}, then {@code child}. */
    public static class_5250 ln(class_5250 parent, class_5250 child) {
        // Callers such as CwWorldBorder.get ignore the return value and keep using parent, so they
        // rely on these calls changing parent in place.
        return parent.method_27693("\n").method_10852(child);
    }
}
