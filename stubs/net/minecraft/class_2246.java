// Stands in for the game's blocks; the empty one is the only one the mod names.
package net.minecraft;

public record class_2246(String name) {
    public static final class_2246 field_10124 = new class_2246("air");

    public class_2680 method_9564() {
        return new class_2680(name);
    }
}
