// Stand-in for Mojang's Brigadier (com.mojang.brigadier): small working replacement, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Holds the command tree, runs commands and computes completions. */
public class CommandDispatcher<S> {
    /**
     * Nodes are linked only through their children in this stub; Brigadier nodes can also redirect
     * or fork to other nodes, and neither is followed here.
     */
    private final CommandNode<S> root = new CommandNode<>("", null);

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = walk(new StringReader(input), source, args, input);
        if (node.command == null) {
            throw unknown(input);
        }
        return node.command.run(new CommandContext<>(source, args));
    }

    /**
     * Brigadier computes completions from the ParseResults of parse(), but this stub takes the raw
     * input and completes whatever follows the last space, even inside a quoted argument that
     * Brigadier would read as a single value.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        try {
            int start = input.lastIndexOf(' ') + 1;
            Map<String, Object> args = new HashMap<>();
            CommandNode<S> node = start == 0 ? root
                    : walk(new StringReader(input.substring(0, start - 1)), source, args, input);
            String partial = input.substring(start).toLowerCase(Locale.ROOT);
            CommandContext<S> context = new CommandContext<>(source, args);
            SuggestionsBuilder literals = new SuggestionsBuilder(input, start);
            List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
            for (CommandNode<S> child : node.children) {
                if (!visible(child, source)) {
                    continue;
                }
                if (child.type == null) {
                    if (child.name.toLowerCase(Locale.ROOT).startsWith(partial)) {
                        literals.suggest(child.name);
                    }
                } else if (child.suggestions != null) {
                    try {
                        futures.add(child.suggestions.getSuggestions(context, new SuggestionsBuilder(input, start))
                                .exceptionally(e -> Suggestions.empty()));
                    } catch (Exception e) {
                        // a failing provider contributes nothing
                    }
                }
            }
            futures.add(0, literals.buildFuture());
            return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]))
                    .thenApply(v -> Suggestions.merge(futures.stream().map(CompletableFuture::join).toList()));
        } catch (Exception e) {
            return CompletableFuture.completedFuture(Suggestions.empty());
        }
    }

    /** Follows the whole reader from the root, one space-separated word or argument at a time. */
    private CommandNode<S> walk(StringReader reader, S source, Map<String, Object> args, String input)
            throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (true) {
            node = step(node, reader, source, args, input);
            if (!reader.canRead()) {
                return node;
            }
            reader.skip();
        }
    }

    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args,
            String input) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        for (CommandNode<S> child : node.children) {
            if (child.type == null && child.name.equals(word) && visible(child, source)) {
                return child;
            }
        }
        CommandSyntaxException first = null;
        for (CommandNode<S> child : node.children) {
            if (child.type == null || !visible(child, source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                Object value = child.type.parse(reader);
                if (!reader.canRead() || reader.peek() == ' ') {
                    args.put(child.name, value);
                    return child;
                }
                throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                first = first == null ? e : first;
            }
        }
        throw first != null ? first : unknown(input);
    }

    private boolean visible(CommandNode<S> node, S source) {
        return node.requirement.test(source);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
