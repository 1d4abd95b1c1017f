/*
 * Drives the mod's client keys and settings screen and checks what the server prints back. Before
 * each test the server restarts and the settings are reset to history 50, distance 32, returns on
 * and effects on.
 */
package de.fenraro.buildundo;

import static de.fenraro.buildundo.Game.assertPrints;
import static de.fenraro.buildundo.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BuildUndoClientTest {
    @BeforeEach
    void startServer() throws Exception {
        Game.startServer();
    }

    @Test
    void keysZAndYUndoAndRedoOnTheServer() {
        // Two Z presses in one tick undo both placements, newest first. Y then redoes the
        // placement undone last, which is 1 64 0.
        assertPrints(run("give stone 2", "place 1 64 0 stone", "place 2 64 0 stone", "key Z Z", "key Y"),
                "> key Z Z\n[block] 2 64 0 = air", "[block] 1 64 0 = air", "> key Y\n[block] 1 64 0 = stone");
    }

    @Test
    void keysPressedWithNoWorldOpenAreUsedUpAndDoNothing() {
        // Without a player the presses are still counted and used up on this tick. So the later
        // bare "key" tick finds none left and prints only its echo.
        class_310.method_1551().field_1724 = null;
        String withoutWorld = run("key Z Y U");
        class_310.method_1551().field_1724 = Game.MAIN.player;
        assertEquals("> key Z Y U\n> key\n", withoutWorld + run("key"));
    }

    @Test
    void keyUOpensTheSettingsScreen() {
        assertPrints(run("key U"), "[screen] Build Undo, game running", "[button] Verlauf: 50 at 315,188", "Abstand: 32 Blöcke", "Survival-Rückgabe: an", "Effekte: an",
                "[text] Build Undo at 397,160");
    }

    @Test
    void screenButtonsStepTheSettingsOnTheServer() {
        // Verlauf steps 50, 100, 200, 20 and back to 50, and Abstand steps 32, 64, 128, unbegrenzt
        // and then 8, as the expected messages show. Aktuelle prints the current settings to chat.
        String output = run("key U", "click Verlauf", "click Verlauf", "click Verlauf", "click Verlauf", "click Abstand", "click Abstand", "click Abstand", "click Abstand",
                "click Survival", "click Effekte", "click Aktuelle", "click Schließen");
        assertPrints(output, "Verlaufslimit auf 100 gesetzt.", "[button] Verlauf: 100", "auf 200", "auf 20 ", "auf 50 ", "Maximalabstand auf 64 Blöcke", "auf 128",
                "auf unbegrenzt", "[button] Abstand: unbegrenzt", "auf 8 Blöcke", "[button] Survival-Rückgabe: aus", "[button] Effekte: aus",
                "[chat] Build Undo: Verlauf 50, Abstand 8 Blöcke, Survival-Rückgabe aus, Effekte aus.", "> click Schließen\n[screen] closed\n");
    }
}
