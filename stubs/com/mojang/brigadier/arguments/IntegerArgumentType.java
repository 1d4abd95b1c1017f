// Stands in for the command library's whole-number argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandDispatcher;
import java.util.function.Function;

public record IntegerArgumentType(int min, int max) implements Function<String, Integer> {
    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandDispatcher.Context<?> context, String name) {
        return (Integer) context.arguments().get(name);
    }

    @Override
    public Integer apply(String word) {
        int value = Integer.parseInt(word);
        // Non-numbers throw NumberFormatException and out-of-range values
        // IllegalArgumentException, where Brigadier throws CommandSyntaxException for both.
        if (value < min || value > max) throw new IllegalArgumentException("Expected a number from " + min + " to " + max + ": " + word);
        return value;
    }
}
