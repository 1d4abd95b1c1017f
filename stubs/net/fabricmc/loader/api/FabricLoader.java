// Stands in for the mod loader: reads the mod's metadata, starts its entry points and weaves its mixins.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.mixin.injection.Inject;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, List<Method>> returnHandlers = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Relative to the working directory, unlike Fabric Loader, which gives the config folder
     * inside the game directory.
     */
    public Path getConfigDir() {
        return Path.of("config");
    }

    public void load() throws ReflectiveOperationException {
        JsonObject mod = read("fabric.mod.json");
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) ((ModInitializer) create(name.getAsString())).onInitialize();
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        for (JsonElement configName : mod.getAsJsonArray("mixins")) {
            JsonObject config = read(configName.getAsString());
            for (JsonElement name : config.getAsJsonArray("mixins")) {
                for (Method method : Class.forName(config.get("package").getAsString() + "." + name.getAsString()).getDeclaredMethods()) {
                    Inject inject = method.getAnnotation(Inject.class);
                    // Only @Inject handlers at RETURN are kept, and they are called by reflection.
                    // Mixin instead weaves every injection point into the target class.
                    if (inject == null || !inject.at()[0].value().equals("RETURN")) continue;
                    method.setAccessible(true);
                    for (String target : inject.method()) returnHandlers.computeIfAbsent(target, ignored -> new ArrayList<>()).add(method);
                }
            }
        }
    }

    public void atReturn(String target, Object... arguments) {
        try {
            // A new mixin instance is created for each call, so handlers keep no state between
            // calls.
            for (Method handler : returnHandlers.getOrDefault(target, List.of())) handler.invoke(create(handler.getDeclaringClass().getName()), arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static JsonObject read(String resource) {
        return JsonParser.parseReader(new InputStreamReader(FabricLoader.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
