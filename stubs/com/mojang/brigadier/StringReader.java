// Stand-in for Mojang's Brigadier (com.mojang.brigadier): small working replacement, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

/** A cursor over a command string; words are separated by spaces. */
public final class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return canRead(1);
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public char read() {
        return string.charAt(cursor++);
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            cursor++;
        }
    }

    /** Reads the characters allowed unquoted. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    /** 0-9, A-Z, a-z, _, -, . and +. */
    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0;
    }

    public int readInt() throws CommandSyntaxException {
        // Each number method here takes the whole unquoted word, letters and '+' included, while
        // Brigadier reads only digits, '.' and '-'; so "5x" fails here as one invalid word, where
        // Brigadier would read 5 and stop.
        return readWord("integer", Integer::parseInt);
    }

    public long readLong() throws CommandSyntaxException {
        return readWord("long", Long::parseLong);
    }

    public double readDouble() throws CommandSyntaxException {
        return readWord("double", w -> Double.parseDouble(numeric(w)));
    }

    public float readFloat() throws CommandSyntaxException {
        return readWord("float", w -> Float.parseFloat(numeric(w)));
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        if (word.equals("true") || word.equals("false")) {
            return word.equals("true");
        }
        cursor = start;
        throw new CommandSyntaxException(word.isEmpty() ? "Expected boolean"
                : "Invalid boolean, expected true or false but found '" + word + "'");
    }

    private static String numeric(String word) {
        // Exponents and '+' pass this check, so "1e3" parses here, while Brigadier would stop at
        // the 'e'.
        if (!word.matches("[0-9.eE+-]+")) {
            throw new NumberFormatException(word);
        }
        return word;
    }

    private <T> T readWord(String kind, Function<String, T> parser) throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        try {
            if (!word.isEmpty()) {
                return parser.apply(word);
            }
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid " + kind + " '" + word + "'");
        }
        cursor = start;
        throw new CommandSyntaxException("Expected " + kind);
    }
}
