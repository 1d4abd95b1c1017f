// Stands in for the game's block data: a small string map.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 extends HashMap<String, String> {
    public class_2487(Map<String, String> data) {
        super(data);
    }
}
