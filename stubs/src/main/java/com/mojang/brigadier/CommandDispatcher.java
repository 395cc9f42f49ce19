// Stand-in for Brigadier's CommandDispatcher: the command tree, parsing, execution and completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(final LiteralArgumentBuilder<S> command) {
        final LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(final String input, final S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(final ParseResults<S> parse) throws CommandSyntaxException {
        final CommandContext<S> context = parse.getContext();
        if (parse.getReader().canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            throw CommandSyntaxException.of(context.getNodes().isEmpty()
                    ? "Unknown command" : "Incorrect argument for command");
        }
        if (context.getCommand() == null) {
            throw CommandSyntaxException.of("Unknown or incomplete command");
        }
        // Runs just the last parsed node's command, once. Brigadier's execute also follows
        // redirects and forks, which this stub never does.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(final String input, final S source) {
        return parseNodes(root, new StringReader(input), source, new LinkedHashMap<>(), new ArrayList<>(), null);
    }

    // Tries the children of `node` at the reader's cursor; returns the first parse that reaches the end
    // of the line, else the one that got furthest, else this level with the children's errors.
    private ParseResults<S> parseNodes(final CommandNode<S> node, final StringReader reader, final S source,
                                       final Map<String, Object> arguments, final List<ParsedCommandNode<S>> nodes,
                                       final Command<S> command) {
        final Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (final CommandNode<S> child : reader.canRead() ? relevantNodes(node, reader) : List.<CommandNode<S>>of()) {
            if (!child.canUse(source)) {
                continue;
            }
            final StringReader childReader = new StringReader(reader);
            final Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            final int start = childReader.getCursor();
            try {
                child.parse(childReader, childArguments);
                if (childReader.canRead() && childReader.peek() != ' ') {
                    throw CommandSyntaxException.of("Expected whitespace to end one argument, but found trailing data");
                }
            } catch (final CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            final List<ParsedCommandNode<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(new ParsedCommandNode<>(child, start, childReader.getCursor()));
            if (childReader.canRead()) {
                childReader.skip();
            }
            final ParseResults<S> result = parseNodes(child, childReader, source, childArguments, childNodes,
                    child.getCommand());
            // Returns the first child parse that reaches the end of the input, taken in child
            // order. Brigadier instead keeps every child's parse and sorts them, and among parses
            // that stop early it prefers one without errors rather than the one whose cursor got
            // furthest.
            if (!result.getReader().canRead()) {
                return result;
            }
            if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) {
                best = result;
            }
        }
        if (best != null) {
            return best;
        }
        return new ParseResults<>(new CommandContext<>(source, reader.getString(), arguments, command, nodes),
                reader, errors);
    }

    // A literal child matching the next word wins; otherwise every argument child is tried.
    private List<CommandNode<S>> relevantNodes(final CommandNode<S> node, final StringReader reader) {
        final String rest = reader.getRemaining();
        final int space = rest.indexOf(' ');
        final CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal instanceof LiteralCommandNode) {
            return List.of(literal);
        }
        final List<CommandNode<S>> arguments = new ArrayList<>();
        for (final CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode) {
                arguments.add(child);
            }
        }
        return arguments;
    }

    /** Completions for the end of the parsed line: the word being typed, or the next word after a space. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(final ParseResults<S> parse) {
        final CommandContext<S> context = parse.getContext();
        final String input = parse.getReader().getString();
        final List<ParsedCommandNode<S>> nodes = context.getNodes();
        CommandNode<S> parent = root;
        int start = 0;
        if (!nodes.isEmpty()) {
            final ParsedCommandNode<S> last = nodes.get(nodes.size() - 1);
            if (last.end() >= input.length()) {
                parent = nodes.size() > 1 ? nodes.get(nodes.size() - 2).node() : root;
                start = last.start();
            } else {
                parent = last.node();
                start = last.end() + 1;
            }
        }
        final List<Suggestion> result = new ArrayList<>();
        for (final CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            try {
                result.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            } catch (final CommandSyntaxException ignored) {
                // a provider that fails offers nothing
            }
        }
        // The providers' lists are joined in child order as they come. Brigadier combines them
        // with Suggestions.merge, which removes duplicates and sorts them.
        return CompletableFuture.completedFuture(new Suggestions(result));
    }
}
