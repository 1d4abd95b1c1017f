// Stands in for the game's data attached to a placed block.
package net.minecraft;

public record class_2586(class_2338 pos, class_2487 data) {
    public class_2487 method_38244(Object registries) {
        return new class_2487(data);
    }

    public static class_2586 method_11005(class_2338 pos, class_2680 state, class_2487 data, Object registries) {
        return new class_2586(pos, new class_2487(data));
    }
}
