// Stands in for the mod loader's server events; the listener gets the stopped server.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;
import net.fabricmc.fabric.api.event.Event;

public final class ServerLifecycleEvents {
    public static final Event<Consumer<Object>> SERVER_STOPPED = new Event<>();
}
