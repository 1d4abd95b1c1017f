// Stands in for the game's block state: which block stands somewhere.
package net.minecraft;

public record class_2680(String name) {
    public boolean method_26215() {
        return name.equals("air");
    }

    public class_2246 method_26204() {
        return new class_2246(name);
    }

    boolean carriesData() {
        return name.equals("chest");
    }

    @Override
    public String toString() {
        return name;
    }
}
