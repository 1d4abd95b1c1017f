// Stands in for the command library: a tree of literal and argument nodes, walked word by word.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class CommandDispatcher<S> {
    private final Node<S> root = new Node<>("", null);

    public void register(Node<S> node) {
        root.then(node);
    }

    public int execute(String input, S source) {
        Node<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Parse failures throw IllegalArgumentException here, where Brigadier throws
        // CommandSyntaxException.
        for (String word : input.trim().split("\\s+")) {
            Node<S> next = null;
            for (Node<S> child : node.children) {
                if (child.requirement.test(source) && (child.type == null ? child.name.equals(word) : next == null)) next = child;
            }
            if (next == null) throw new IllegalArgumentException("Unknown command: " + input);
            if (next.type != null) arguments.put(next.name, next.type.apply(word));
            node = next;
        }
        if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.command.applyAsInt(new Context<>(source, arguments));
    }

    public static class Node<S> {
        private final String name;
        private final Function<String, ?> type;
        private final List<Node<S>> children = new ArrayList<>();
        private ToIntFunction<Context<S>> command;
        private Predicate<S> requirement = source -> true;

        public Node(String name, Function<String, ?> type) {
            this.name = name;
            this.type = type;
        }

        public Node<S> then(Node<S> child) {
            children.add(child);
            return this;
        }

        public Node<S> requires(Predicate<S> requirement) {
            this.requirement = requirement;
            return this;
        }

        public Node<S> executes(ToIntFunction<Context<S>> command) {
            this.command = command;
            return this;
        }
    }

    public record Context<S>(S getSource, Map<String, Object> arguments) {
    }
}
