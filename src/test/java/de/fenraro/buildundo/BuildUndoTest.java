/*
 * Runs the undo, redo and config commands in the game and checks, in order, the printed block
 * changes, inventory, drops, effects and messages. Before each test Game restarts the server with
 * a new world and player and the default settings. Items come from "give", blocks from "place",
 * and UNDO/REDO are typed as slash commands.
 */
package de.fenraro.buildundo;

import static de.fenraro.buildundo.Game.assertPrints;
import static de.fenraro.buildundo.Game.run;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BuildUndoTest {
    private static final String UNDO = "/buildundo undo", REDO = "/buildundo redo";

    @BeforeEach
    void startServer() throws Exception {
        Game.startServer();
    }

    @Test
    void acceptedPlacementsAreRememberedAndANewOneClearsRedo() {
        // The refused second place on 1 64 0 is not recorded, so the second UNDO finds nothing.
        // Placing 4 64 0 after undoing 3 64 0 empties the redo history.
        assertPrints(run("give stone 3", "place 1 64 0 stone", "place 1 64 0 stone", UNDO, UNDO, "place 2 64 0 stone", "place 3 64 0 stone", UNDO, "place 4 64 0 stone", REDO),
                "[place] refused", "[block] 1 64 0 = air", "Keine eigene Platzierung in der Historie.", "[block] 3 64 0 = air", "Keine Redo-Platzierung in der Historie.");
    }

    @Test
    void undoEmptiesTheSpotAndDropsTheItemWhenTheInventoryIsFull() {
        // 2304 dirt is 36 slots of 64, which fills the inventory. The refunded stone therefore
        // drops as an item instead.
        assertPrints(run("give stone 1", "place 1 64 0 stone", "give dirt 2304", UNDO, UNDO),
                "[block] 1 64 0 = air\n[drop] 1 stone", "[sound] field_26979", "[particles] 8 field_11203", "[action bar] Build Undo: Platzierung rückgängig gemacht.",
                "[action bar] Build Undo: Keine eigene Platzierung in der Historie.");
    }

    @Test
    void redoPlacesBackNewestFirstTakingItsItemAndKeepsTheRedoHistory() {
        // After two undos, REDO restores 1 64 0 first because it was undone last, then 2 64 0,
        // taking one stone each. The last UNDO refunds one, so the count is 2 to 1 to 0 to 1.
        assertPrints(run("give stone 2", "place 1 64 0 stone", "place 2 64 0 stone", UNDO, UNDO, REDO, REDO, UNDO, "inv"),
                "> " + REDO + "\n[block] 1 64 0 = stone\n[sound] field_26940", "[particles] 6 field_11211", "Platzierung wiederhergestellt.",
                "> " + REDO + "\n[block] 2 64 0 = stone", "> " + UNDO + "\n[block] 2 64 0 = air", "[inventory] 1 stone");
    }

    @Test
    void configCommandsChangeAndSaveTheSettings() throws Exception {
        // Distance 0 is shown as unbegrenzt and saved as 0. The saved JSON is appended to the
        // output so its fields are matched in the same ordered check.
        assertPrints(run("/buildundo config history 7", "/buildundo config distance 0", "/buildundo config returnItems false", "/buildundo config effects false", "/buildundo config show")
                        + Files.readString(Path.of("config/build_undo.json")),
                "[chat] Build Undo: Verlaufslimit auf 7 gesetzt.", "Maximalabstand auf unbegrenzt gesetzt.", "Survival-Rückgabe aus.", "Effekte aus.",
                "Build Undo: Verlauf 7, Abstand unbegrenzt, Survival-Rückgabe aus, Effekte aus.",
                "\"maxUndoHistory\": 7,\n  \"maxUndoDistance\": 0,\n  \"returnItemInSurvival\": false,\n  \"enableEffects\": false");
    }

    @Test
    void stoppingTheServerForgetsEveryHistory() {
        // After stop, both histories report empty even though one placement and one undone
        // placement existed before.
        assertPrints(run("give stone 2", "place 1 64 0 stone", "place 2 64 0 stone", UNDO, "stop", UNDO, REDO),
                "> stop\n> " + UNDO + "\n[action bar] Build Undo: Keine eigene Platzierung", "Keine Redo-Platzierung in der Historie.");
    }

    @Test
    void changedPlacementsStayAndAnOlderUnchangedOneIsUndone() {
        run("give stone 2", "give chest 1", "place 1 64 0 stone", "place 2 64 0 chest", "place 3 64 0 stone", "break 3 64 0");
        // Writing a Lock entry into the chest's block data, and breaking 3 64 0, mark both as
        // changed. The first UNDO therefore passes over them to 1 64 0.
        Game.MAIN.world.method_8321(new class_2338(2, 64, 0)).data().put("Lock", "key");
        assertPrints(run(UNDO, UNDO), "> " + UNDO + "\n[block] 1 64 0 = air", "Es konnte kein unveränderter Block aus der Historie rückgängig gemacht werden.");
    }

    @Test
    void placementsInAnotherWorldOrTooFarArePassedOver() {
        run("give stone 1", "place 1 64 0 stone");
        // At 100 64 0 the block at 1 64 0 is 99 away, beyond the default 32, so UNDO finds
        // nothing. Distance 0 then lifts the limit for the later tries.
        String far = run("tp 100 64 0", UNDO, "/buildundo config distance 0");
        Game.MAIN.player.world = new class_3218("nether");
        // In another world the placement is passed over even with no distance limit.
        String otherWorld = run(UNDO);
        Game.MAIN.player.world = Game.MAIN.world;
        assertPrints(far + otherWorld + run(UNDO), "Es konnte kein Block aus der Historie", "Es konnte kein Block aus der Historie", "[block] 1 64 0 = air");
    }

    @Test
    void itemReturnOffOrCreativeNeitherRefundsNorTakesItems() {
        // With returns off, UNDO refunds nothing, so the survival REDO has no stone to take and
        // fails. In creative, REDO and UNDO neither take nor give items.
        assertPrints(run("give stone 1", "place 1 64 0 stone", "/buildundo config returnItems false", UNDO, "/buildundo config returnItems true", REDO,
                        "gamemode creative", REDO, UNDO, "inv"),
                "Es konnte kein Block aus der Redo-Historie wiederhergestellt werden.", "> " + REDO + "\n[block] 1 64 0 = stone", "> " + UNDO + "\n[block] 1 64 0 = air",
                "[inventory] empty");
    }

    @Test
    void historiesKeepAtMostTheLimitDroppingTheOldest() {
        // Limit 2 keeps only 2 and 3, so the third UNDO finds nothing. With the limit at 1, only 2
        // 64 0, the one undone last, is redone.
        assertPrints(run("/buildundo config history 2", "give stone 3", "place 1 64 0 stone", "place 2 64 0 stone", "place 3 64 0 stone", UNDO, UNDO, UNDO,
                        "/buildundo config history 1", REDO, REDO),
                "[block] 3 64 0 = air", "[block] 2 64 0 = air", "Keine eigene Platzierung", "[block] 2 64 0 = stone", "Keine Redo-Platzierung");
    }

    @Test
    void badValuesAndNonOperatorsAreRefusedAndChangeNothing() {
        // Distance 257 is above the maximum 256. At permission level 0 the config command is not
        // found at all, so show still prints the defaults.
        assertPrints(run("/buildundo config distance 257", "/buildundo config effects maybe", "op 0", "/buildundo config history 7", "/buildundo config show"),
                "[chat] Expected a number from 0 to 256: 257", "[chat] Expected true or false: maybe", "[chat] Unknown command", "Verlauf 50, Abstand 32 Blöcke, Survival-Rückgabe an, Effekte an.");
    }
}
