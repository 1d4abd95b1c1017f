// Stands in for the game's placement result.
package net.minecraft;

public record class_1269(boolean method_23665) {
}
