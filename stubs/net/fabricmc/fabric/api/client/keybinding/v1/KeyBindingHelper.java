// Stands in for the mod loader's helper that adds a key binding to the client.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {
    public static class_304 registerKeyBinding(class_304 binding) {
        class_310.method_1551().keys.add(binding);
        return binding;
    }
}
