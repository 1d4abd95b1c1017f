// Stands in for the game's placement context: who places what where.
package net.minecraft;

public record class_1750(class_1937 method_8045, Object method_8036, class_2338 method_8037, class_1799 method_8041) {
}
