/*
 * Keeps per-player undo and redo stacks of block placements and lets players take placements back
 * or restore them through a buildundo command tree. Placements reported through
 * rememberSuccessfulPlacement go onto that player's undo deque and clear their redo deque. Undo
 * walks the undo deque newest first, and the first entry that still matches the world is moved to
 * the redo deque; redo moves entries back the same way. Both deques are capped by maxUndoHistory,
 * which drops the oldest entries. Settings are read from build_undo.json at init, clamped, written
 * back, and rewritten after each config subcommand. The static history maps are cleared when the
 * server stops.
 */
package de.fenraro.buildundo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5321;

public class BuildUndo implements ModInitializer
{
	public static final String MOD_ID = "build_undo";

	/**
	 * Pretty printing keeps build_undo.json readable for hand edits.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Undo stacks keyed by the UUID from player.method_5667(); the last element of each deque is
	 * the newest placement.
	 */
	private static final Map<UUID, Deque<UndoEntry>> HISTORIES = new HashMap<>();
	/**
	 * Redo stacks use the same layout; an entry lands here only after a successful undo and leaves
	 * on a successful redo.
	 */
	private static final Map<UUID, Deque<UndoEntry>> REDO_HISTORIES = new HashMap<>();
	/**
	 * Null until loadConfig runs; rememberPlacement, the command handlers and isWithinUndoDistance
	 * all dereference it.
	 */
	private static Config config;
	/**
	 * Set in loadConfig and reused by every saveConfig call, so saving before loading would fail
	 * on a null path.
	 */
	private static Path configPath;

	@Override
	public void onInitialize()
	{
		// Loading comes first so that config and configPath are set before any placement or
		// command can reach them.
		loadConfig();
		registerCommands();
		// Histories hold world keys and positions, so they are dropped when the server stops
		// rather than carried into a later run.
		ServerLifecycleEvents.SERVER_STOPPED.register(server ->
		{
			HISTORIES.clear();
			REDO_HISTORIES.clear();
		});
	}

	/**
	 * Nothing is recorded when placedState.method_26215() is true. Otherwise the entry snapshots
	 * the world key, position, state, block-entity NBT and a refund stack.
	 */
	public static void rememberSuccessfulPlacement(class_3222 player, class_3218 world, class_2338 pos, class_2680 placedState, class_1799 sourceStack)
	{
		if (placedState.method_26215())
			return;

		// When sourceStack.method_7960() is true, a stack is built from the placed block. Either
		// way, method_7939(1) is applied, and the same stack is later handed back on undo and used
		// as the match template on redo.
		class_1799 refundStack = sourceStack.method_7960() ? new class_1799(placedState.method_26204()) : sourceStack.method_7972();
		refundStack.method_7939(1);
		UndoEntry entry = new UndoEntry(world.method_27983(), pos.method_10062(), placedState, getBlockEntityNbt(world, pos), refundStack);
		// Passing true discards the player's redo stack, so redo cannot restore entries that
		// predate this new placement.
		rememberPlacement(player.method_5667(), entry, true);
	}

	private static void registerCommands()
	{
		// The undo, redo and config show subcommands need no gate. Each subcommand that changes a
		// setting sits behind source.method_9259(2). Its argument range matches the clamp range in
		// loadConfig, so a value set here survives a reload unchanged.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
				class_2170.method_9247("buildundo")
						.then(class_2170.method_9247("undo")
								.executes(context ->
								{
									undoLastPlacement(context.getSource().method_9207());
									return 1;
								}))
						.then(class_2170.method_9247("redo")
								.executes(context ->
								{
									redoLastPlacement(context.getSource().method_9207());
									return 1;
								}))
						.then(class_2170.method_9247("config")
								.then(class_2170.method_9247("show")
										.executes(context ->
										{
											sendFeedback(context.getSource(), configSummary());
											return 1;
										}))
								.then(class_2170.method_9247("history")
										.requires(source -> source.method_9259(2))
										.then(class_2170.method_9244("value", IntegerArgumentType.integer(1, 1000))
												.executes(context ->
												{
													config.maxUndoHistory = IntegerArgumentType.getInteger(context, "value");
													saveConfig();
													// Lowering the limit trims existing stacks at once.
													// For example, going from 50 to 10 drops the 40
													// oldest entries of any full stack.
													trimAllHistories();
													sendFeedback(context.getSource(), "Build Undo: Verlaufslimit auf " + config.maxUndoHistory + " gesetzt.");
													return 1;
												})))
								.then(class_2170.method_9247("distance")
										.requires(source -> source.method_9259(2))
										.then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 256))
												.executes(context ->
												{
													// No trim follows, because the distance is checked
													// only when an undo or redo is tried; 0 means
													// unlimited.
													config.maxUndoDistance = IntegerArgumentType.getInteger(context, "value");
													saveConfig();
													sendFeedback(context.getSource(), "Build Undo: Maximalabstand auf " + distanceText() + " gesetzt.");
													return 1;
												})))
								.then(class_2170.method_9247("returnItems")
										.requires(source -> source.method_9259(2))
										.then(class_2170.method_9244("value", BoolArgumentType.bool())
												.executes(context ->
												{
													config.returnItemInSurvival = BoolArgumentType.getBool(context, "value");
													saveConfig();
													sendFeedback(context.getSource(), "Build Undo: Survival-Rückgabe " + onOff(config.returnItemInSurvival) + ".");
													return 1;
												})))
								.then(class_2170.method_9247("effects")
										.requires(source -> source.method_9259(2))
										.then(class_2170.method_9244("value", BoolArgumentType.bool())
												.executes(context ->
												{
													config.enableEffects = BoolArgumentType.getBool(context, "value");
													saveConfig();
													sendFeedback(context.getSource(), "Build Undo: Effekte " + onOff(config.enableEffects) + ".");
													return 1;
												}))))));
	}

	/**
	 * Appends the entry as the newest and enforces the cap. With a limit of 3 and deque [A,B,C],
	 * adding D gives [A,B,C,D], and then removeFirst leaves [B,C,D].
	 */
	private static void rememberPlacement(UUID playerUuid, UndoEntry entry, boolean clearRedoHistory)
	{
		Deque<UndoEntry> history = HISTORIES.computeIfAbsent(playerUuid, ignored -> new ArrayDeque<>());
		history.addLast(entry);
		if (clearRedoHistory)
			REDO_HISTORIES.remove(playerUuid);

		// Math.max keeps at least one entry even if maxUndoHistory were below 1.
		int limit = Math.max(1, config.maxUndoHistory);
		while (history.size() > limit)
			history.removeFirst();
	}

	private static void undoLastPlacement(class_3222 player)
	{
		Deque<UndoEntry> history = HISTORIES.get(player.method_5667());
		if (history == null || history.isEmpty())
		{
			sendStatus(player, "Build Undo: Keine eigene Platzierung in der Historie.");
			return;
		}

		// Newest first; entries that were skipped or changed stay in the history.
		boolean sawChangedEntry = false;
		// Example: with [A,B,C], where C is in another world and B's block has changed, C gives
		// SKIP and B gives CHANGED. A succeeds and is the only entry removed, so [B,C] remain.
		Iterator<UndoEntry> iterator = history.descendingIterator();
		while (iterator.hasNext())
		{
			UndoEntry entry = iterator.next();
			UndoResult result = tryUndo(player, entry);
			if (result == UndoResult.SUCCESS)
			{
				iterator.remove();
				return;
			}
			if (result == UndoResult.CHANGED)
				sawChangedEntry = true;
		}

		// The message depends on whether any entry failed only because its block changed, or
		// whether all of them were skipped for world or distance.
		sendStatus(player, sawChangedEntry
				? "Build Undo: Es konnte kein unveränderter Block aus der Historie rückgängig gemacht werden."
				: "Build Undo: Es konnte kein Block aus der Historie rückgängig gemacht werden.");
	}

	private static void redoLastPlacement(class_3222 player)
	{
		Deque<UndoEntry> history = REDO_HISTORIES.get(player.method_5667());
		if (history == null || history.isEmpty())
		{
			sendStatus(player, "Build Undo: Keine Redo-Platzierung in der Historie.");
			return;
		}

		// Walks newest first like undo. A failed tryRedo leaves its entry in place and the loop
		// moves on to older entries.
		Iterator<UndoEntry> iterator = history.descendingIterator();
		while (iterator.hasNext())
		{
			UndoEntry entry = iterator.next();
			if (tryRedo(player, entry))
			{
				iterator.remove();
				return;
			}
		}

		sendStatus(player, "Build Undo: Es konnte kein Block aus der Redo-Historie wiederhergestellt werden.");
	}

	/**
	 * SKIP means the entry is in another world or out of range. CHANGED means the block state or
	 * block-entity NBT now differs from the snapshot. Only SUCCESS changes the world.
	 */
	private static UndoResult tryUndo(class_3222 player, UndoEntry entry)
	{
		class_3218 world = player.method_51469();
		if (!world.method_27983().equals(entry.worldKey()) || !isWithinUndoDistance(player, entry.pos()))
			return UndoResult.SKIP;

		class_2680 currentState = world.method_8320(entry.pos());
		if (!currentState.equals(entry.placedState()))
			return UndoResult.CHANGED;

		// Objects.equals treats two nulls as equal, so blocks without a block entity pass this
		// check when none existed at placement time.
		if (!Objects.equals(entry.blockEntityNbt(), getBlockEntityNbt(world, entry.pos())))
			return UndoResult.CHANGED;

		// Runs only after both equality checks pass, so a block that was altered since placement
		// is never replaced.
		world.method_8652(entry.pos(), class_2246.field_10124.method_9564(), 3);

		// A refund happens only when returnItemInSurvival is on and player.method_68878() is
		// false. If method_7394 reports false, method_7328 is called with the stack instead.
		if (config.returnItemInSurvival && !player.method_68878())
		{
			class_1799 refund = entry.refundStack().method_7972();
			if (!player.method_31548().method_7394(refund))
				player.method_7328(refund, false);
		}

		if (config.enableEffects)
		{
			class_2338 pos = entry.pos();
			world.method_8396(null, pos, class_3417.field_26979, class_3419.field_15245, 0.55F, 1.25F);
			world.method_65096(class_2398.field_11203, pos.method_10263() + 0.5, pos.method_10264() + 0.55, pos.method_10260() + 0.5, 8, 0.25, 0.25, 0.25, 0.01);
		}

		// A successful undo feeds the redo stack; the caller removes the entry from the undo
		// stack.
		rememberRedo(player.method_5667(), entry);
		sendStatus(player, "Build Undo: Platzierung rückgängig gemacht.");
		return UndoResult.SUCCESS;
	}

	/**
	 * Returns true only when the block was put back. Each false return happens before the world or
	 * inventory is touched.
	 */
	private static boolean tryRedo(class_3222 player, UndoEntry entry)
	{
		class_3218 world = player.method_51469();
		if (!world.method_27983().equals(entry.worldKey()) || !isWithinUndoDistance(player, entry.pos()))
			return false;

		if (!world.method_8320(entry.pos()).method_26215())
			return false;

		// The item is taken only after the world and position checks pass, and the block is set
		// only if taking it worked. A player without a matching item therefore loses nothing and
		// gets no block.
		if (config.returnItemInSurvival && !player.method_68878() && !takeOneRefundItem(player, entry.refundStack()))
			return false;

		world.method_8652(entry.pos(), entry.placedState(), 3);
		// NBT is restored after method_8652, because restoreBlockEntityNbt builds its block entity
		// for the state that is now in place.
		restoreBlockEntityNbt(world, entry);

		if (config.enableEffects)
		{
			class_2338 pos = entry.pos();
			world.method_8396(null, pos, class_3417.field_26940, class_3419.field_15245, 0.55F, 1.10F);
			world.method_65096(class_2398.field_11211, pos.method_10263() + 0.5, pos.method_10264() + 0.70, pos.method_10260() + 0.5, 6, 0.20, 0.25, 0.20, 0.01);
		}

		// false keeps the remaining redo entries, so several redos in a row can each restore an
		// earlier undo.
		rememberPlacement(player.method_5667(), entry, false);
		sendStatus(player, "Build Undo: Platzierung wiederhergestellt.");
		return true;
	}

	/**
	 * Same cap as the undo stack, so a long run of undos drops the oldest redo entries past
	 * maxUndoHistory.
	 */
	private static void rememberRedo(UUID playerUuid, UndoEntry entry)
	{
		Deque<UndoEntry> history = REDO_HISTORIES.computeIfAbsent(playerUuid, ignored -> new ArrayDeque<>());
		history.addLast(entry);

		int limit = Math.max(1, config.maxUndoHistory);
		while (history.size() > limit)
			history.removeFirst();
	}

	/**
	 * Scans slots from 0 upward and takes one from the first non-empty stack for which
	 * method_31577 matches the template. Returns false if no slot matches.
	 */
	private static boolean takeOneRefundItem(class_3222 player, class_1799 template)
	{
		class_1661 inventory = player.method_31548();
		for (int slot = 0; slot < inventory.method_5439(); slot++)
		{
			class_1799 stack = inventory.method_5438(slot);
			if (!stack.method_7960() && class_1799.method_31577(stack, template))
			{
				stack.method_7934(1);
				return true;
			}
		}
		return false;
	}

	private static boolean isWithinUndoDistance(class_3222 player, class_2338 pos)
	{
		// A maxUndoDistance of 0 or less skips the position test entirely. Otherwise method_19771
		// is given the configured value, for example 32.
		return config.maxUndoDistance <= 0 || player.method_24515().method_19771(pos, config.maxUndoDistance);
	}

	private static void sendStatus(class_3222 player, String message)
	{
		player.method_7353(class_2561.method_43470(message), true);
	}

	private static void sendFeedback(class_2168 source, String message)
	{
		source.method_9226(() -> class_2561.method_43470(message), false);
	}

	private static String configSummary()
	{
		return "Build Undo: Verlauf " + config.maxUndoHistory + ", Abstand " + distanceText()
				+ ", Survival-Rückgabe " + onOff(config.returnItemInSurvival)
				+ ", Effekte " + onOff(config.enableEffects) + ".";
	}

	private static String distanceText()
	{
		return config.maxUndoDistance <= 0 ? "unbegrenzt" : config.maxUndoDistance + " Blöcke";
	}

	private static String onOff(boolean value)
	{
		return value ? "an" : "aus";
	}

	/**
	 * If the file is missing, unreadable or malformed, or fromJson yields null, defaults are used.
	 * The result is then clamped and written back, so the file always reflects the values in
	 * effect.
	 */
	private static void loadConfig()
	{
		configPath = FabricLoader.getInstance().getConfigDir().resolve("build_undo.json");
		if (Files.exists(configPath))
		{
			try (Reader reader = Files.newBufferedReader(configPath))
			{
				config = GSON.fromJson(reader, Config.class);
			}
			catch (IOException | JsonParseException ignored)
			{
				config = new Config();
			}
		}

		if (config == null)
			config = new Config();

		// Hand-edited values outside the command ranges are pulled in. For example, a history of
		// 5000 becomes 1000, and a distance of -3 becomes 0 (unlimited).
		config.maxUndoHistory = clamp(config.maxUndoHistory, 1, 1000);
		config.maxUndoDistance = clamp(config.maxUndoDistance, 0, 256);
		saveConfig();
	}

	private static void saveConfig()
	{
		try
		{
			// The config directory is created if needed. IOException is swallowed, so callers and
			// command feedback cannot tell whether the file was written.
			Files.createDirectories(configPath.getParent());
			try (Writer writer = Files.newBufferedWriter(configPath))
			{
				GSON.toJson(config, writer);
			}
		}
		catch (IOException ignored)
		{
		}
	}

	/**
	 * Example: clamp(0, 1, 1000) gives min(1000, 0) = 0, then max(1, 0) = 1.
	 */
	private static int clamp(int value, int min, int max)
	{
		return Math.max(min, Math.min(max, value));
	}

	private static void trimAllHistories()
	{
		int limit = Math.max(1, config.maxUndoHistory);
		trimHistories(HISTORIES, limit);
		trimHistories(REDO_HISTORIES, limit);
	}

	/**
	 * Removes from the front, which drops the oldest entries first, in both maps alike.
	 */
	private static void trimHistories(Map<UUID, Deque<UndoEntry>> histories, int limit)
	{
		for (Deque<UndoEntry> history : histories.values())
			while (history.size() > limit)
				history.removeFirst();
	}

	/**
	 * Returns null when the position has no block entity; tryUndo compares that null with the
	 * snapshot taken at placement.
	 */
	private static class_2487 getBlockEntityNbt(class_3218 world, class_2338 pos)
	{
		class_2586 blockEntity = world.method_8321(pos);
		return blockEntity == null ? null : blockEntity.method_38244(world.method_30349());
	}

	private static void restoreBlockEntityNbt(class_3218 world, UndoEntry entry)
	{
		if (entry.blockEntityNbt() == null)
			return;

		// Nothing is added to the world if method_11005 returns null.
		class_2586 blockEntity = class_2586.method_11005(entry.pos(), entry.placedState(), entry.blockEntityNbt(), world.method_30349());
		if (blockEntity != null)
			world.method_8438(blockEntity);
	}

	/**
	 * Field defaults apply when build_undo.json does not exist; field names double as the JSON
	 * keys.
	 */
	private static class Config
	{
		int maxUndoHistory = 50;
		int maxUndoDistance = 32;
		boolean returnItemInSurvival = true;
		boolean enableEffects = true;
	}

	/**
	 * Snapshot of one placement, shared by the undo and redo stacks. Equality of placedState and
	 * blockEntityNbt with the world decides whether an undo may proceed.
	 */
	private record UndoEntry(class_5321<class_1937> worldKey, class_2338 pos, class_2680 placedState, class_2487 blockEntityNbt, class_1799 refundStack)
	{
	}

	/**
	 * Only SUCCESS ends the undo search; CHANGED also selects the more specific failure message.
	 */
	private enum UndoResult
	{
		SUCCESS,
		CHANGED,
		SKIP
	}
}
