// Stands in for the game's player on the server; what it is shown or drops is printed.
package net.minecraft;

import java.util.UUID;

public class class_3222 {
    private final UUID uuid = UUID.randomUUID();
    private final class_1661 inventory = new class_1661();
    public class_3218 world;
    public class_2338 pos;
    public boolean creative;
    public int permissionLevel = 4;

    public class_3222(class_3218 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_3218 method_51469() {
        return world;
    }

    public class_2338 method_24515() {
        return pos;
    }

    public boolean method_68878() {
        return creative;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /**
     * Dropping an item only prints it here, while the game spawns an item entity in the world.
     */
    public void method_7328(class_1799 stack, boolean thrown) {
        System.out.println("[drop] " + stack + " at " + pos);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message);
    }
}
