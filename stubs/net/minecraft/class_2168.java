// Stands in for the game's source of a command: the player who typed it.
package net.minecraft;

import java.util.function.Supplier;

public record class_2168(class_3222 method_9207) {
    public void method_9226(Supplier<class_2561> feedback, boolean toOperators) {
        method_9207.method_7353(feedback.get(), false);
    }

    public boolean method_9259(int level) {
        return method_9207.permissionLevel >= level;
    }
}
