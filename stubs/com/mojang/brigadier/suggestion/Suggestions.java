// Stand-in for Mojang's Brigadier (com.mojang.brigadier): small working replacement, not the real library.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/** An ordered, duplicate-free list of suggested texts. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(Collection<String> texts) {
        this.list = List.copyOf(new LinkedHashSet<>(texts));
    }

    public List<String> getList() {
        return list;
    }

    public static Suggestions empty() {
        return new Suggestions(List.of());
    }

    /** Concatenates several suggestion lists, keeping the first occurrence of each text. */
    public static Suggestions merge(Collection<Suggestions> all) {
        List<String> texts = new ArrayList<>();
        for (Suggestions s : all) {
            texts.addAll(s.list);
        }
        return new Suggestions(texts);
    }
}
