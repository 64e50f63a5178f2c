// Stand-in for brigadier's builders, here one class that is also the node of the command tree: a literal
// takes one fixed word, an argument takes any word and keeps it under its name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

public class ArgumentBuilder<S> {
    private final String name;
    private final boolean literal;
    private final List<ArgumentBuilder<S>> arguments = new ArrayList<>();
    private ToIntFunction<CommandContext<S>> command;

    public ArgumentBuilder(String name, boolean literal) {
        this.name = name;
        this.literal = literal;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) {
        arguments.add(argument);
        return this;
    }

    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return this;
    }

    public List<ArgumentBuilder<S>> getArguments() {
        return arguments;
    }

    public ToIntFunction<CommandContext<S>> getCommand() {
        return command;
    }

    public boolean accepts(String word, Map<String, String> arguments) {
        if (literal) return name.equals(word);
        // Any word is taken here; brigadier's word() takes only unquoted-string characters.
        arguments.put(name, word);
        return true;
    }
}
