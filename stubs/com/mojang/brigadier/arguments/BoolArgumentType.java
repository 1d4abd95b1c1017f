// Stands in for the command library's true/false argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandDispatcher;
import java.util.function.Function;

public record BoolArgumentType() implements Function<String, Boolean> {
    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandDispatcher.Context<?> context, String name) {
        return (Boolean) context.arguments().get(name);
    }

    @Override
    public Boolean apply(String word) {
        // Brigadier throws CommandSyntaxException here instead.
        if (!word.matches("true|false")) throw new IllegalArgumentException("Expected true or false: " + word);
        return word.equals("true");
    }
}
