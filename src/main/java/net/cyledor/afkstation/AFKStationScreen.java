/*
 * Root-package screen type that only forwards its title to the gui.screen screen it extends.
 */
package net.cyledor.afkstation;

import net.minecraft.network.chat.Component;

public final class AFKStationScreen extends net.cyledor.afkstation.gui.screen.AFKStationScreen {

    public AFKStationScreen(Component title) {
        super(title);
    }
}
