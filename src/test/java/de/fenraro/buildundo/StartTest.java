/*
 * Launches the game's main class as a separate Java process in a given folder and feeds it actions
 * on standard input. It then checks the process output together with the settings file it leaves
 * behind. This covers starting without a config file, with out-of-range values and with unreadable
 * JSON.
 */
package de.fenraro.buildundo;

import static de.fenraro.buildundo.Game.assertPrints;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class StartTest {
    private static String start(Path folder, String settings, String actions) throws Exception {
        Path file = folder.resolve("config/build_undo.json");
        Files.createDirectories(file.getParent());
        // An old file is deleted so that null settings really means starting without one.
        Files.deleteIfExists(file);
        if (settings != null) Files.writeString(file, settings);
        // The same Java and class path as the test are used, and stderr is merged so errors appear
        // in the checked output.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"), "net.minecraft.Main")
                .directory(folder.toFile()).redirectErrorStream(true).start();
        game.getOutputStream().write(actions.getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends the game's read loop, so readAllBytes returns once the process has
        // finished.
        game.getOutputStream().close();
        // If the game wrote no settings file, readString throws and the test fails.
        return new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8) + Files.readString(file);
    }

    @Test
    void undoesRedoesAndShowsSettingsFromTheStart() throws Exception {
        // Without a file the defaults 50, 32, on and on apply and are written out. History 0 is
        // below the minimum of 1 and is refused.
        String output = start(Path.of("start"), null, "give stone 3\nplace 1 64 0 stone\nplace 2 64 0 stone\n/buildundo undo\ninv\n/buildundo redo\ninv\n"
                + "/buildundo config show\n/buildundo config history 0\n");
        assertPrints(output, "[block] 1 64 0 = stone", "[block] 2 64 0 = stone", "> /buildundo undo\n[block] 2 64 0 = air", "Platzierung rückgängig gemacht.",
                "[inventory] 2 stone", "[block] 2 64 0 = stone", "Platzierung wiederhergestellt.", "[inventory] 1 stone",
                "[chat] Build Undo: Verlauf 50, Abstand 32 Blöcke, Survival-Rückgabe an, Effekte an.",
                "> /buildundo config history 0\n[chat] Expected a number from 1 to 1000: 0",
                "\"maxUndoHistory\": 50,\n  \"maxUndoDistance\": 32,\n  \"returnItemInSurvival\": true,\n  \"enableEffects\": true");
    }

    @Test
    void settingsFileIsBroughtIntoRangeOrToTheDefaultsAndWrittenBack() throws Exception {
        // 5000 is clamped to 1000 and -4 to 0 (unbegrenzt), and the missing returnItemInSurvival
        // key keeps true. The truncated JSON falls back to all defaults.
        String output = start(Path.of("start-range"), "{\"maxUndoHistory\": 5000, \"maxUndoDistance\": -4, \"enableEffects\": false}", "/buildundo config show\n")
                + start(Path.of("start-broken"), "{\"maxUndoHistory\": 5", "/buildundo config show\n");
        assertPrints(output, "[chat] Build Undo: Verlauf 1000, Abstand unbegrenzt, Survival-Rückgabe an, Effekte aus.", "\"maxUndoHistory\": 1000,\n  \"maxUndoDistance\": 0,",
                "[chat] Build Undo: Verlauf 50, Abstand 32 Blöcke");
    }
}
