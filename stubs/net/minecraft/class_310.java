// Stands in for the game's client: its player, its connection to the server, its key bindings and the open screen.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.List;

/**
 * Opened screens get a fixed 854 by 480 size, unlike the game's window-scaled size, and commands
 * run locally instead of going to the server.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public final List<class_304> keys = new ArrayList<>();
    public class_3222 field_1724;
    Connection connection;
    class_437 screen;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public Connection method_1562() {
        return connection;
    }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        screen.field_22789 = 854;
        screen.field_22790 = 480;
        System.out.println("[screen] " + screen.field_22785 + (screen.method_25421() ? ", game paused" : ", game running"));
        screen.method_25426();
    }

    public record Connection(CommandDispatcher<class_2168> dispatcher, class_3222 player) {
        public void method_45730(String command) {
            try {
                dispatcher.execute(command, new class_2168(player));
            } catch (IllegalArgumentException e) {
                player.method_7353(class_2561.method_43470(e.getMessage()), false);
            }
        }
    }
}
