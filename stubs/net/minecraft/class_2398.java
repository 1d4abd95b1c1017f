// Stands in for the game's particle kinds.
package net.minecraft;

public enum class_2398 {
    field_11203, field_11211
}
