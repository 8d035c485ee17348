/*
 * Client-only mod entry point that wires AFKStationCore handlers into NeoForge: registration and
 * setup events go on the mod bus, per-tick and GUI-render events on the game bus, and
 * initialization is deferred to setup.
 */
package net.cyledor.afkstation;

import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Loaded only on the client distribution.
 */
@Mod(value = AFKStation.MOD_ID, dist = Dist.CLIENT)
public class AFKStation {
    public static final String MOD_ID = "afkstation";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AFKStation(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::onClientSetup);
        modEventBus.addListener(AFKStationCore::onRegisterKeyMappings);
        modEventBus.addListener(AFKStationCore::onRegisterGuiLayers);
        // Tick and render events fire on the global game bus, not the mod bus.
        NeoForge.EVENT_BUS.addListener(AFKStationCore::onClientTick);
        NeoForge.EVENT_BUS.addListener(AFKStationCore::onRenderGuiLayerPre);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs initialize on the main thread after parallel setup finishes.
        event.enqueueWork(AFKStationCore::initialize);
    }
}
