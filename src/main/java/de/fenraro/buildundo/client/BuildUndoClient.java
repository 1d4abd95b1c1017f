/*
 * Registers three key bindings in one category and turns their presses into actions at the end of
 * every client tick. Undo and redo send the commands "buildundo undo" and "buildundo redo" through
 * client.method_1562(). The settings key opens a screen that keeps its own choices and cycles them
 * with buttons, and each click sends a matching "buildundo config ..." command. Commands go out
 * only when method_1562() is non-null, and undo, redo and opening the screen also need field_1724
 * to be set.
 */
package de.fenraro.buildundo.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class BuildUndoClient implements ClientModInitializer {
    /**
     * All three bindings share this category, built from the id build_undo:general.
     */
    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(class_2960.method_60655("build_undo", "general"));

    private static class_304 undoKey;
    private static class_304 redoKey;
    private static class_304 settingsKey;

    @Override
    public void onInitializeClient() {
        // The keys default to Z, Y and U, and are kept in static fields so tick can poll them.
        undoKey = KeyBindingHelper.registerKeyBinding(new class_304("key.build_undo.undo", class_3675.class_307.field_1668, GLFW.GLFW_KEY_Z, CATEGORY));
        redoKey = KeyBindingHelper.registerKeyBinding(new class_304("key.build_undo.redo", class_3675.class_307.field_1668, GLFW.GLFW_KEY_Y, CATEGORY));
        settingsKey = KeyBindingHelper.registerKeyBinding(new class_304("key.build_undo.settings", class_3675.class_307.field_1668, GLFW.GLFW_KEY_U, CATEGORY));

        ClientTickEvents.END_CLIENT_TICK.register(BuildUndoClient::tick);
    }

    private static void tick(class_310 client) {
        // The loop repeats while method_1436 returns true, so every press it reports is handled in
        // this tick rather than one per tick. Presses reported while field_1724 or method_1562()
        // is null are passed over without sending anything.
        while (undoKey.method_1436()) {
            if (client.field_1724 != null && client.method_1562() != null) client.method_1562().method_45730("buildundo undo");
        }
        while (redoKey.method_1436()) {
            if (client.field_1724 != null && client.method_1562() != null) client.method_1562().method_45730("buildundo redo");
        }
        while (settingsKey.method_1436()) {
            // A fresh screen is built on each press, so its fields start again at their defaults.
            if (client.field_1724 != null) client.method_1507(new BuildUndoSettingsScreen());
        }
    }

    private static class BuildUndoSettingsScreen extends class_437 {
        /**
         * These are the choices each button steps through, and the index fields below point into
         * these arrays.
         */
        private static final int[] HISTORY_VALUES = {20, 50, 100, 200};
        // 0 stands for an unlimited distance
        private static final int[] DISTANCE_VALUES = {8, 16, 32, 64, 128, 0};

        /**
         * Index 1 means 50 history entries and index 2 means 32 blocks. Nothing here reads the
         * current values back, so the labels show these until a button is clicked.
         */
        private int historyIndex = 1;
        private int distanceIndex = 2;
        private boolean returnItems = true;
        private boolean effects = true;

        private BuildUndoSettingsScreen() {
            super(class_2561.method_43470("Build Undo"));
        }

        @Override
        protected void method_25426() {
            int w = 224;
            // Centers a 224-wide column, and y keeps the rows at least 28 pixels from the top. For
            // example, a height of 240 gives y = (240-160)/2 = 40, with rows running from 68 to
            // 190.
            int x = (this.field_22789 - w) / 2;
            int y = Math.max(28, (this.field_22790 - 160) / 2);
            this.method_37063(class_4185.method_46430(historyText(), button -> {
                // The index wraps with modulo. The local value changes whether or not the command
                // can actually be sent, and the label is refreshed afterwards.
                historyIndex = (historyIndex + 1) % HISTORY_VALUES.length;
                sendConfigCommand("history " + HISTORY_VALUES[historyIndex]);
                button.method_25355(historyText());
            }).method_46434(x, y + 28, w, 20).method_46431());
            this.method_37063(class_4185.method_46430(distanceText(), button -> {
                // From index 5 (value 0, unlimited), the next click gives (5+1)%6 = 0 and sends
                // "distance 8". Index 5 itself sends "distance 0".
                distanceIndex = (distanceIndex + 1) % DISTANCE_VALUES.length;
                sendConfigCommand("distance " + DISTANCE_VALUES[distanceIndex]);
                button.method_25355(distanceText());
            }).method_46434(x, y + 52, w, 20).method_46431());
            this.method_37063(class_4185.method_46430(returnItemsText(), button -> {
                returnItems = !returnItems;
                // String concatenation sends the toggled boolean as "true" or "false".
                sendConfigCommand("returnItems " + returnItems);
                button.method_25355(returnItemsText());
            }).method_46434(x, y + 76, w, 20).method_46431());
            this.method_37063(class_4185.method_46430(effectsText(), button -> {
                effects = !effects;
                sendConfigCommand("effects " + effects);
                button.method_25355(effectsText());
            }).method_46434(x, y + 100, w, 20).method_46431());
            // Sends "buildundo config show", and this screen does not change its own values in
            // response.
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Aktuelle Werte anzeigen"), button -> sendConfigCommand("show")).method_46434(x, y + 124, w, 20).method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Schließen"), button -> this.method_25419()).method_46434(x, y + 150, w, 20).method_46431());
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_25394(context, mouseX, mouseY, delta);
            int titleWidth = this.field_22793.method_27525(this.field_22785);
            // Uses the same (height-160)/2 base as the buttons, so the title sits 28 pixels above
            // the first row once that base is at least 28.
            int titleY = Math.max(18, (this.field_22790 - 160) / 2);
            context.method_27535(this.field_22793, this.field_22785, (this.field_22789 - titleWidth) / 2, titleY, 0xFFFFFF);
        }

        @Override
        public boolean method_25421() {
            return false;
        }

        private class_2561 historyText() {
            return class_2561.method_43470("Verlauf: " + HISTORY_VALUES[historyIndex]);
        }

        private class_2561 distanceText() {
            int value = DISTANCE_VALUES[distanceIndex];
            // A value of 0 is shown as unbegrenzt instead of as a block count.
            return class_2561.method_43470("Abstand: " + (value == 0 ? "unbegrenzt" : value + " Blöcke"));
        }

        private class_2561 returnItemsText() {
            return class_2561.method_43470("Survival-Rückgabe: " + (returnItems ? "an" : "aus"));
        }

        private class_2561 effectsText() {
            return class_2561.method_43470("Effekte: " + (effects ? "an" : "aus"));
        }

        private static void sendConfigCommand(String arguments) {
            class_310 client = class_310.method_1551();
            // Does nothing when method_1562() is null, and the calling button still updates its
            // label.
            if (client.method_1562() != null) client.method_1562().method_45730("buildundo config " + arguments);
        }
    }
}
