// Stand-in for Mojang's brigadier dispatcher: a typed line is parsed word by word down the command tree
// and the command of the node it ends on is run.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", true);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Throws IllegalArgumentException on an unknown or incomplete command. */
    public int execute(String input, S source) {
        ArgumentBuilder<S> node = root;
        Map<String, String> arguments = new HashMap<>();
        // Thrown as IllegalArgumentException here, where brigadier throws CommandSyntaxException.
        IllegalArgumentException unknown = new IllegalArgumentException("Unknown or incomplete command: " + input);
        for (String word : input.trim().split(" +")) {
            node = node.getArguments().stream().filter(child -> child.accepts(word, arguments)).findFirst().orElseThrow(() -> unknown);
        }
        if (node.getCommand() == null) {
            throw unknown;
        }
        return node.getCommand().applyAsInt(new CommandContext<>(source, arguments));
    }
}
