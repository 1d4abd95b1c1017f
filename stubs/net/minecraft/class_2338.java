// Stands in for the game's block position: x, y and z.
package net.minecraft;

public record class_2338(int method_10263, int method_10264, int method_10260) {
    public class_2338 method_10062() {
        return this;
    }

    public boolean method_19771(class_2338 other, double distance) {
        double dx = other.method_10263 - method_10263, dy = other.method_10264 - method_10264, dz = other.method_10260 - method_10260;
        // Exactly the given distance counts as inside, where the game uses strict less-than.
        return dx * dx + dy * dy + dz * dz <= distance * distance;
    }

    @Override
    public String toString() {
        return method_10263 + " " + method_10264 + " " + method_10260;
    }
}
