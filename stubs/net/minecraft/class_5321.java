// Stands in for the game's key that names a world.
package net.minecraft;

public record class_5321<T>(String name) {
}
