// Stands in for the game's world, the base of the server's world.
package net.minecraft;

public class class_1937 {
}
