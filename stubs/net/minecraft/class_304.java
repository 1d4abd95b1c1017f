// Stands in for the game's key binding, which counts the presses not yet taken.
package net.minecraft;

public class class_304 {
    final int code;
    int presses;

    public class_304(String name, class_3675.class_307 kind, int code, class_11900 category) {
        this.code = code;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
