// Stand-in for brigadier's string argument, as far as word() goes.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        // An unknown name gives null here; brigadier throws.
        return context.arguments().get(name);
    }
}
