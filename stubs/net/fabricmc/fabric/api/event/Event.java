// Stand-in for Fabric API (not served by any registry): only what this mod calls.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners in registration order, for the stand-in client to call. */
    public List<T> listeners() {
        return listeners;
    }
}
