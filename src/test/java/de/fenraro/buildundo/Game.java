/*
 * Test driver for every test: it keeps one Main per JVM and restarts it with default settings
 * before each test. run captures what actions print, and assertPrints matches expected pieces in
 * order.
 */
package de.fenraro.buildundo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import net.minecraft.Main;

/** The stand-in game, booted once with its config under target/ and played like its start. */
final class Game {
    static Main MAIN;

    static void startServer() throws Exception {
        if (MAIN == null) MAIN = new Main();
        MAIN.startServer();
        // The config file outlives a restart and tests change it, so every test resets the
        // defaults.
        run("/buildundo config history 50", "/buildundo config distance 32", "/buildundo config returnItems true", "/buildundo config effects true");
    }

    static String run(String... actions) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String action : actions) MAIN.run(action);
        } finally {
            // Restored in finally so an action that throws does not leave System.out redirected.
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    static void assertPrints(String output, String... expected) {
        int at = 0;
        for (String piece : expected) {
            // The search starts where the last piece began, not after it, so pieces must come in
            // order but may overlap.
            at = output.indexOf(piece, at);
            assertTrue(at >= 0, "missing '" + piece + "' in order in:\n" + output);
        }
    }
}
