// Stands in for the game's world on the server: its blocks and their data; what changes or plays there is printed.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Setting a block always returns true here, even when the state is unchanged, where the game
 * returns false; sounds and particles are only printed.
 */
public class class_3218 extends class_1937 {
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockData = new HashMap<>();

    public class_3218(String name) {
        key = new class_5321<>(name);
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        blockData.remove(pos);
        if (state.carriesData()) method_8438(new class_2586(pos, new class_2487(Map.of())));
        System.out.println("[block] " + pos + " = " + state);
        return true;
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockData.get(pos);
    }

    public void method_8438(class_2586 data) {
        blockData.put(data.pos(), data);
    }

    public Object method_30349() {
        return this;
    }

    public void method_8396(class_3222 player, class_2338 pos, class_3417 sound, class_3419 category, float volume, float pitch) {
        System.out.println("[sound] " + sound + " at " + pos);
    }

    public void method_65096(class_2398 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.println("[particles] " + count + " " + particle + " at " + x + " " + y + " " + z);
    }
}
