// Stands in for the game itself: loads the mod, runs a server world with one player and a client, and plays actions read from standard input.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;

public class Main {
    private final class_310 client = class_310.method_1551();
    public class_3218 world;
    public class_3222 player;

    public Main() throws Exception {
        FabricLoader.getInstance().load();
        startServer();
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Main game = new Main();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) game.run(line);
    }

    public void startServer() {
        world = new class_3218("overworld");
        player = new class_3222(world, new class_2338(0, 64, 0));
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        // Fabric passes a registry access and an environment here; this stub passes null for both.
        CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null, null));
        client.field_1724 = player;
        client.connection = new class_310.Connection(dispatcher, player);
        client.screen = null;
    }

    public void run(String line) {
        System.out.println("> " + line);
        String[] words = line.trim().split("\\s+");
        class_1661 inventory = player.method_31548();
        List<class_1799> stacks = IntStream.range(0, inventory.method_5439()).mapToObj(inventory::method_5438).filter(stack -> !stack.method_7960()).toList();
        switch (words[0]) {
            case "give" -> {
                class_1799 stack = new class_1799(new class_2680(words[1]), Integer.parseInt(words[2]));
                if (!inventory.method_7394(stack)) player.method_7328(stack, false);
            }
            case "place" -> {
                class_1799 stack = stacks.stream().filter(item -> item.block.name().equals(words[4])).findFirst().orElse(new class_1799(new class_2680(words[4]), 0));
                if (!new class_1747().method_7712(new class_1750(world, player, position(words), stack)).method_23665()) System.out.println("[place] refused");
            }
            case "break" -> world.method_8652(position(words), class_2246.field_10124.method_9564(), 3);
            case "tp" -> player.pos = position(words);
            case "gamemode" -> player.creative = words[1].equals("creative");
            case "op" -> player.permissionLevel = Integer.parseInt(words[1]);
            case "inv" -> System.out.println("[inventory] " + (stacks.isEmpty() ? "empty" : stacks.stream().map(Object::toString).collect(Collectors.joining(", "))));
            case "key" -> {
                for (int i = 1; i < words.length; i++) {
                    // Each word's upper-cased first letter is matched against the binding's code,
                    // so "key Z Z" queues two presses for the single tick that follows.
                    for (class_304 key : client.keys) if (key.code == Character.toUpperCase(words[i].charAt(0))) key.presses++;
                }
                ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.accept(client));
            }
            case "click" -> (client.screen == null ? List.<class_4185>of() : client.screen.buttons).stream().filter(button -> button.label.string().startsWith(line.substring(6).trim())).findFirst()
                    .ifPresentOrElse(button -> button.onPress.accept(button), () -> System.out.println("[click] no such button"));
            // Listeners get this Main rather than a server object, and the world and player stay
            // until startServer runs again.
            case "stop" -> ServerLifecycleEvents.SERVER_STOPPED.listeners.forEach(listener -> listener.accept(this));
            default -> {
                if (line.startsWith("/")) client.method_1562().method_45730(line.substring(1));
                else System.out.println("[unknown action] " + words[0]);
            }
        }
        if (client.screen != null) client.screen.method_25394(new class_332(), 0, 0, 0);
    }

    private static class_2338 position(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }
}
