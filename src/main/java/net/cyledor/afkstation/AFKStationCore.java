/*
 * Detects when the local player has gone idle, switches the client into an AFK mode with its own
 * camera, FPS, render-distance, volume and chat settings, and undoes all of it when activity
 * returns. One end-of-tick handler drains the key bindings, then compares the player's position,
 * rotation and ClientActivityDetector against the previous tick to drive an idle timer and
 * optional countdown into beginAfk, or into exitAfk on movement. beginAfk snapshots the user's
 * options into static fields and the persisted config before overriding them; exitAfk restores
 * from the static fields, records a history entry and clears afkWasActive. While that saved flag
 * is still set and no session is running, restoreMinecraftViewIfNeeded and
 * restoreMinecraftAudioIfNeeded put the persisted user values back. All state is static and shared
 * with the screen, HUD and camera classes through public fields and methods.
 */
package net.cyledor.afkstation;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.ChatVisiblity;
import net.cyledor.afkstation.config.model.AfkConfig;
import net.cyledor.afkstation.config.persistence.ConfigRepository;
import net.cyledor.afkstation.feature.camera.CameraDirector;
import net.cyledor.afkstation.feature.history.AfkHistoryService;
import net.cyledor.afkstation.input.ClientActivityDetector;
import net.cyledor.afkstation.input.ModKeyBindings;
import net.cyledor.afkstation.platform.IntegratedServerViewDistance;
import net.cyledor.afkstation.render.AfkHudRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AFKStationCore implements ClientModInitializer {
	public static final String MOD_ID = "afkstation";
	/**
	 * Integer ids stored in CONFIG.cameraStyle; no constant is declared for 5, so the values are
	 * not contiguous.
	 */
	public static final int STYLE_ANGLE = 0;
	public static final int STYLE_ORBIT = 1;
	public static final int STYLE_HALO = 2;
	public static final int STYLE_SPIRAL = 3;
	public static final int STYLE_ISOMETRIC = 4;
	public static final int STYLE_JOURNEY = 6;
	public static final int STYLE_PARALLAX = 7;
	public static final int STYLE_LOW_ANGLE = 8;
	public static final int STYLE_FIGURE_EIGHT = 9;
	public static final int STYLE_VERTICAL_SWEEP = 10;
	public static final int STYLE_SCENIC_SCOUT = 11;
	public static final int STYLE_LIFE_FOCUS = 12;
	public static final int STYLE_DUTCH_LOCK = 13;
	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Keyed by the action message: logRuntimeFailure logs each distinct message once for the life
	 * of the JVM, so a failure that repeats every tick produces a single warning.
	 */
	private static final Set<String> REPORTED_RUNTIME_FAILURES = new HashSet<>();
	private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir();
	private static final Path LEGACY_CONFIG_PATH = CONFIG_DIR.resolve("afk.json");
	public static final Path CONFIG_PATH = CONFIG_DIR.resolve("afkstation.json");
	/**
	 * Built from the current path and the older afk.json path; the move between them happens in
	 * migrateLegacyConfigIfNeeded during client init.
	 */
	private static final ConfigRepository CONFIG_REPOSITORY = new ConfigRepository(CONFIG_PATH, LEGACY_CONFIG_PATH, LOGGER);
	/**
	 * Static fields initialise in textual order, so CONFIG_REPOSITORY must stay above this line;
	 * moving this initialiser higher would call load on a null repository and fail class loading.
	 */
	public static AfkConfig CONFIG = loadConfig();

	private static final String DEFAULT_PERSPECTIVE = CameraType.FIRST_PERSON.name();
	public static final String HISTORY_TRIGGER_AUTO = "auto";
	public static final String HISTORY_TRIGGER_MANUAL = "manual";
	public static boolean isAfk = false;
	/**
	 * Timestamps here are System.currentTimeMillis values; pendingAfkDeadlineMs uses 0 for "no
	 * countdown running", and the two *Second trackers use -1 for "nothing announced yet".
	 */
	private static long lastActiveMs = 0L;
	private static long afkStartMs = 0L;
	private static long lastAutoStyleShuffleMs = 0L;
	private static long lastAutoStyleShuffleWarningSecond = -1L;
	private static long pendingAfkDeadlineMs = 0L;
	private static long lastAfkCountdownSecond = -1L;
	private static String currentAfkTrigger = HISTORY_TRIGGER_AUTO;
	/**
	 * Text and expiry read by activeNotification for the HUD; null means nothing to show.
	 */
	private static Component transientNotificationText = null;
	private static long transientNotificationUntilMs = 0L;

	/**
	 * Previous tick's pose, compared with exact != each tick, so any change at all in position or
	 * rotation counts as movement.
	 */
	private static double lastX, lastY, lastZ, lastYaw, lastPitch;
	private static UUID lastPlayerUuid;
	/**
	 * User values restored by exitAfk; 260 and 10 are only used until the first capture overwrites
	 * them.
	 */
	private static int lastUserMaxFps = 260;
	private static int lastUserRenderDistance = 10;
	/**
	 * -1 means no integrated-server value was captured; appliedAfk* values of -1 force the next
	 * apply call to write rather than treat the value as already set.
	 */
	private static int lastSingleplayerViewDistance = -1;
	private static int appliedAfkRenderDistance = -1;
	private static int appliedAfkServerRenderDistance = -1;
	private static double lastUserMasterVolume = 1.0;
	/**
	 * Non-null only while the mod's own UI has capped the FPS, holding the limit in force before
	 * that cap, so the cap is never mistaken for the user's own setting.
	 */
	private static Integer uiRestoreMaxFps = null;
	private static ModKeyBindings keyBindings;
	/**
	 * keyBindings is assigned in onInitializeClient; calling this earlier throws a
	 * NullPointerException.
	 */
	public static KeyMapping getUiKey() {
		return keyBindings.ui();
	}

	public static boolean camActive = false;
	/**
	 * prev* hold the options as they were when the director started; the applied* flags record
	 * which of them the director actually changed, so stopDirector reverts only those.
	 */
	private static CameraType prevPerspective;
	private static boolean prevSmoothCam;
	private static int prevFov;
	private static boolean appliedAfkFov = false;
	private static boolean appliedAfkPerspective = false;
	private static boolean appliedAfkSmoothCam = false;
	/**
	 * Null when the mod has not hidden chat; restoreChatVisibility uses that as its guard and
	 * resets it to null afterwards.
	 */
	private static ChatVisiblity prevChatVisibility;
	/**
	 * Extra chunks given to the integrated server beyond the AFK render distance, capped at the
	 * screen maximum, e.g. an AFK distance of 8 asks the server for 14.
	 */
	private static final int AFK_CAMERA_CHUNK_MARGIN = 6;
	/**
	 * Movement is ignored while now is below this value; a world join sets it 1200 ms ahead.
	 */
	private static long ignoreActivityUntilMs = 0L;

	@Override
	public void onInitializeClient() {
		// Reloads over the value read at class init, then migrates and prunes history against the
		// current time before the tick handler is registered.
		CONFIG = loadConfig();
		migrateLegacyConfigIfNeeded();
		cleanupHistory(System.currentTimeMillis());
		keyBindings = ModKeyBindings.register(MOD_ID);

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Runs each tick while the flag is saved; both calls return early during AFK. Audio
			// goes first because restoreMinecraftViewIfNeeded clears afkWasActive, which
			// restoreMinecraftAudioIfNeeded also checks.
			if (client.options != null && CONFIG.afkWasActive) {
				restoreMinecraftAudioIfNeeded(client);
				restoreMinecraftViewIfNeeded(client);
			}

			// consumeClick is looped to drain every queued press; each one flips enabled and
			// saves, and switching off during AFK ends the session at once.
			while (keyBindings.toggle().consumeClick()) {
				boolean old = CONFIG.enabled;
				CONFIG.enabled = !CONFIG.enabled;
				saveConfig();
				if (client.player != null && old != CONFIG.enabled) {
					sendNotification(client.player, msg(CONFIG.enabled ? "enabled" : "disabled"));
				}
				if (!CONFIG.enabled && isAfk) { exitAfk(client); }
			}

			// Closing the mod's screen restores the FPS limit and resets director timing before
			// the screen is cleared; opening it caps the FPS first.
			while (keyBindings.ui().consumeClick()) {
				if (AFKStationScreen.isOwnedScreen(client.gui.screen())) {
					resumeDirectorAfterUi();
					suppressActivityShort();
					client.gui.setScreen(null);
				} else {
					suspendDirectorForUi();
					client.gui.setScreen(new AFKStationScreen(Component.translatable("screen.afkstation.title")));
				}
			}

			// break stops draining the queue when there is no player or the mod is off; otherwise
			// each press toggles AFK, and a press that starts it is recorded with the manual
			// trigger.
			while (keyBindings.force().consumeClick()) {
				LocalPlayer player = client.player;
				if (player == null) { break; }
				if (!CONFIG.enabled) {
					sendNotification(player, msg("mod_disabled"));
					break;
				}
				long now = System.currentTimeMillis();
				if (!isAfk) { beginAfk(client, player, now, true); }
				else { exitAfk(client); }
			}

			// Cycling styles only applies during AFK with the camera on and no screen open;
			// otherwise the click is consumed with at most a hint. A manual change also restarts
			// the shuffle interval.
			while (keyBindings.style().consumeClick()) {
				if (client.gui.screen() != null) { continue; }
				if (!CONFIG.cameraEnabled) {
					if (client.player != null) { sendNotification(client.player, msg("camera.off_info")); }
					continue;
				}
				if (!isAfk) {
					if (client.player != null) { sendNotification(client.player, msg("camera.afk_first")); }
					continue;
				}
				CONFIG.cameraStyle = nextStyle(CONFIG.cameraStyle);
				handleManualCameraStyleChange();
				saveConfig();
				if (client.player != null) {
					sendNotification(client.player, msg("camera.style_info", styleButtonLabel(CONFIG.cameraStyle)));
				}
			}

			// With no player the UUID is cleared so the next world triggers resetWorldJoinState.
			// While paused nothing here runs, and lastActiveMs is left untouched, so paused time
			// still counts toward the idle delay.
			if (client.player == null || client.isPaused()) {
				if (client.player == null) {
					lastPlayerUuid = null;
					if (isAfk || camActive) { exitAfk(client); }
				}
				return;
			}

			LocalPlayer player = client.player;
			if (player == null) {
				return;
			}
			UUID playerUuid = player.getUUID();
			// The first tick with a new player only resets state and returns, so poses from a
			// previous world are never compared against the new one.
			if (!playerUuid.equals(lastPlayerUuid)) {
				lastPlayerUuid = playerUuid;
				resetWorldJoinState(client, player);
				return;
			}

			// The mod's screen keeps its FPS cap applied each tick; outside AFK it also refreshes
			// lastActiveMs, so configuring the mod never counts as idle time.
			boolean ownedScreenOpen = AFKStationScreen.isOwnedScreen(client.gui.screen());
			if (ownedScreenOpen) {
				applyUiFpsOverride(client);
				if (!isAfk) {
					lastActiveMs = System.currentTimeMillis();
					return;
				}
			}

			// Reapplied every tick so config edits take effect during a session; the setters
			// compare before writing where the option allows.
			if (isAfk && CONFIG.enabled && !ownedScreenOpen) {
				syncAfkFpsState(client);
				syncSingleplayerViewDistanceForAfk(client);
				applyAfkMasterVolume(client);
			}

			// With any screen open during AFK the camera keeps running and the pose snapshot is
			// refreshed, so closing the screen is not read as movement. Outside AFK, an open
			// screen counts as activity.
			if (client.gui.screen() != null) {
				if (isAfk) {
					long now = System.currentTimeMillis();
					CameraDirector.setPlayerYaw(player.getYRot());
					autoAdvanceStyleIfNeeded(now);
					CameraDirector.update(now);
					lastX = player.getX(); lastY = player.getY(); lastZ = player.getZ();
					lastYaw = player.getYRot(); lastPitch = player.getXRot();
				} else {
					// A limit the user sets under another screen, such as the video settings, is
					// theirs; only the mod's own UI override (uiRestoreMaxFps set) is not.
					if (uiRestoreMaxFps == null) { lastUserMaxFps = client.options.framerateLimit().get(); }
					markUserActivity(client);
				}
				return;
			}

			// Captures the user's current view options each tick outside AFK, so a session starts
			// from their latest settings.
			boolean anyActivity = ClientActivityDetector.hasActivity(client);
			refreshUserViewState(client);

			double px = player.getX(), py = player.getY(), pz = player.getZ();
			double yaw = player.getYRot(), pitch = player.getXRot();
			boolean posMoved = px != lastX || py != lastY || pz != lastZ;
			boolean rotMoved = yaw != lastYaw || pitch != lastPitch;
			boolean movedRaw = posMoved || rotMoved || anyActivity;

			long now = System.currentTimeMillis();
			// Inside the suppression window all movement is discarded, including activity from the
			// detector.
			boolean moved = (now < ignoreActivityUntilMs) ? false : movedRaw;

			if (moved) {
				cancelAfkCountdown();
				lastActiveMs = now;
				if (isAfk) { exitAfk(client); }
			} else if (CONFIG.enabled) {
				long idleMs = now - lastActiveMs;
				if (!isAfk) {
					// With the delay off, idleMs >= 0 holds on the first still tick, so any
					// countdown starts at once. A 300-second timeout gives 300000 ms.
					long delayMs = CONFIG.afkDelayEnabled ? CONFIG.timeoutSeconds * 1000L : 0L;
					if (idleMs >= delayMs) {
						// The deadline is set once per idle stretch and kept until cancelled; e.g.
						// a 5-second countdown starting at 10000 ms ends at 15000 ms.
						if (pendingAfkDeadlineMs == 0L) {
							pendingAfkDeadlineMs = now + (CONFIG.afkCountdownEnabled ? CONFIG.afkCountdownSeconds * 1000L : 0L);
							lastAfkCountdownSecond = -1L;
						}
						if (CONFIG.afkCountdownEnabled) {
							// Rounds up to whole seconds: 2300 ms left gives (2300 + 999) / 1000 =
							// 3. A second is announced, with a sound, only when the value changes
							// and is above zero.
							long secsLeft = Math.max(0, (pendingAfkDeadlineMs - now + 999) / 1000);
							if (secsLeft != lastAfkCountdownSecond && secsLeft > 0) {
								sendNotification(player, msg("countdown", secsLeft));
								playCountdownWarningSound(player, secsLeft);
								lastAfkCountdownSecond = secsLeft;
							}
						}
						// With the countdown disabled the deadline equals now, so AFK starts on
						// the same tick the delay runs out.
						if (now >= pendingAfkDeadlineMs) { beginAfk(client, player, now, false); }
					} else {
						// Idle time below the delay, for instance after the delay was raised,
						// drops any running countdown.
						cancelAfkCountdown();
					}
				} else {
					syncAfkFpsState(client);
					syncSingleplayerViewDistanceForAfk(client);
					applyAfkMasterVolume(client);
					CameraDirector.setPlayerYaw(player.getYRot());
					autoAdvanceStyleIfNeeded(now);
					CameraDirector.update(now);
				}
			}

			// Reached only when no screen is open; the snapshot feeds next tick's movement test.
			lastX = px; lastY = py; lastZ = pz; lastYaw = yaw; lastPitch = pitch;
		});

		AfkHudRenderer.register();
		lastActiveMs = System.currentTimeMillis();
	}

	/**
	 * Clears timers, ends any session and opens a 1.2 s window in which movement is ignored, then
	 * captures the user's options into CONFIG. The restore calls come after exitAfk because both
	 * return early while isAfk or camActive is set.
	 */
	private static void resetWorldJoinState(Minecraft client, LocalPlayer player) {
		long now = System.currentTimeMillis();
		lastActiveMs = now;
		afkStartMs = 0L;
		transientNotificationText = null;
		transientNotificationUntilMs = 0L;
		cancelAfkCountdown();
		ignoreActivityUntilMs = now + 1200L;
		lastX = player.getX();
		lastY = player.getY();
		lastZ = player.getZ();
		lastYaw = player.getYRot();
		lastPitch = player.getXRot();
		CameraDirector.setPlayerYaw(player.getYRot());

		if (isAfk) {
			exitAfk(client);
		} else if (camActive) {
			stopDirector(client);
		}

		restoreMinecraftViewIfNeeded(client);
		restoreMinecraftAudioIfNeeded(client);

		try {
			CONFIG.lastUserFov = client.options.fov().get();
			CONFIG.lastUserMaxFps = client.options.framerateLimit().get();
			lastUserMaxFps = client.options.framerateLimit().get();
			CONFIG.lastUserRenderDistance = client.options.renderDistance().get();
			lastUserRenderDistance = CONFIG.lastUserRenderDistance;
			lastUserMasterVolume = getMasterVolume(client);
			CONFIG.lastUserMasterVolume = lastUserMasterVolume;
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to capture Minecraft options after joining a world", exception);
		}
	}

	/**
	 * Options are captured before any override so the snapshot holds the user's own values.
	 * afkWasActive is saved before the overrides are applied, so if exitAfk never runs, a later
	 * tick can restore the persisted values. startDirector runs last and captures camera options
	 * again.
	 */
	private static void beginAfk(Minecraft client, LocalPlayer player, long now, boolean manual) {
		cancelAfkCountdown();
		isAfk = true;
		afkStartMs = now;
		currentAfkTrigger = manual ? HISTORY_TRIGGER_MANUAL : HISTORY_TRIGGER_AUTO;
		// With shuffling on, or when the restart option is set, every session starts from the
		// angle style, and the shuffle timer starts now.
		if (CONFIG.autoStyleShuffleEnabled || CONFIG.restartShuffleFromAngleOnAfkStart) {
			CONFIG.cameraStyle = STYLE_ANGLE;
		}
		lastAutoStyleShuffleMs = now;
		lastAutoStyleShuffleWarningSecond = -1L;
		try {
			prevFov = client.options.fov().get();
			prevPerspective = client.options.getCameraType();
			prevSmoothCam = client.options.smoothCamera;
			lastUserMaxFps = client.options.framerateLimit().get();
			lastUserRenderDistance = client.options.renderDistance().get();
			lastSingleplayerViewDistance = getSingleplayerViewDistance(client);
			CONFIG.lastUserFov = prevFov;
			CONFIG.lastPerspective = prevPerspective != null ? prevPerspective.name() : DEFAULT_PERSPECTIVE;
			CONFIG.lastsmoothCamera = prevSmoothCam;
			CONFIG.lastUserMaxFps = lastUserMaxFps;
			CONFIG.lastUserRenderDistance = lastUserRenderDistance;
			lastUserMasterVolume = getMasterVolume(client);
			CONFIG.lastUserMasterVolume = lastUserMasterVolume;
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to capture Minecraft options before entering AFK", exception);
		}
		CONFIG.afkWasActive = true;
		saveConfig();
		sendNotification(player, msg("now_afk"));
		// Cleared so the render-distance and server view-distance writes happen even if they match
		// the values from the last session.
		appliedAfkRenderDistance = -1;
		appliedAfkServerRenderDistance = -1;
		syncAfkFpsState(client);
		applyAfkRenderDistance(client);
		applyAfkMasterVolume(client);
		applyAfkChatHide(client);
		startDirector(client);
	}

	private static void cancelAfkCountdown() {
		pendingAfkDeadlineMs = 0L;
		lastAfkCountdownSecond = -1L;
	}

	/**
	 * Pitch rises as the countdown nears zero: 4 or more seconds play at 0.98, 2 to 3 at 1.08, and
	 * 1 at 1.18. Volume is clamped to [0, 1], and zero or negative volume plays nothing.
	 */
	private static void playCountdownWarningSound(LocalPlayer player, long secsLeft) {
		if (!CONFIG.warningSoundEnabled || player == null || CONFIG.warningSoundVolume <= 0.0) {
			return;
		}
		float volume = (float) clamp(CONFIG.warningSoundVolume, 0.0, 1.0);
		float pitch;
		if (secsLeft <= 1) {
			pitch = 1.18F;
		} else if (secsLeft <= 3) {
			pitch = 1.08F;
		} else {
			pitch = 0.98F;
		}
		try {
			player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), volume, pitch);
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to play the AFK countdown sound", exception);
		}
	}
	private static AfkConfig loadConfig() {
		return CONFIG_REPOSITORY.load();
	}

	private static void migrateLegacyConfigIfNeeded() {
		CONFIG_REPOSITORY.migrateLegacyIfNeeded(CONFIG);
	}

	/**
	 * Builds "msg.afkstation." plus the suffix as a translation key, e.g. msg("countdown", 3)
	 * resolves msg.afkstation.countdown with argument 3.
	 */
	private static Component msg(String suffix, Object... args) {
		return Component.translatable("msg." + MOD_ID + "." + suffix, Objects.requireNonNull(args));
	}

	/**
	 * The debug screen overrides hiding, so the vanilla HUD is visible whenever it is open.
	 */
	public static boolean shouldHideVanillaHud() {
		return isAfk
				&& CONFIG.hideVanillaHudWhileAfk
				&& !Minecraft.getInstance().getDebugOverlay().showDebugScreen();
	}

	/**
	 * Decides per HUD layer while hiding is active: layers in this mod's namespace are always
	 * drawn, chat only when chat hiding is off, and a null id never.
	 */
	public static boolean shouldRenderHudLayer(Identifier id) {
		if (!shouldHideVanillaHud()) {
			return true;
		}
		if (id == null) {
			return false;
		}
		return MOD_ID.equals(id.getNamespace())
				|| (!CONFIG.chatHideWhileAfk && VanillaHudElements.CHAT.equals(id));
	}

	/**
	 * Shows the text in the action bar and keeps it for 3000 ms for activeNotification. When
	 * notification text is hidden in the config, neither happens.
	 */
	public static void sendNotification(LocalPlayer player, Component text) {
		if (player == null || CONFIG.hideNotificationText) return;
		Component safeText = Objects.requireNonNull(text);
		transientNotificationText = safeText;
		transientNotificationUntilMs = System.currentTimeMillis() + 3000L;
		player.sendOverlayMessage(safeText);
	}

	/**
	 * Whole seconds since afkStartMs, truncated and clamped at zero.
	 */
	public static long afkElapsedSeconds() {
		return Math.max(0L, (System.currentTimeMillis() - afkStartMs) / 1000L);
	}

	/**
	 * Expires lazily: the text is dropped on the first call after its time is up.
	 */
	public static Component activeNotification() {
		if (transientNotificationText != null && System.currentTimeMillis() >= transientNotificationUntilMs) {
			transientNotificationText = null;
		}
		return transientNotificationText;
	}

	/**
	 * Adds the hour field only when it is nonzero: 3725 seconds gives "1:02:05", 125 gives
	 * "02:05".
	 */
	private static String formatHMS(long secs) {
		long h = secs / 3600;
		long m = (secs % 3600) / 60;
		long s = secs % 60;
		return h > 0
				? String.format("%d:%02d:%02d", h, m, s)
				: String.format("%02d:%02d", m, s);
	}

	/**
	 * Writes only when the value differs, so the per-tick callers leave an unchanged option alone.
	 */
	private static void setMaxFps(Minecraft client, int value) {
		OptionInstance<Integer> option = client.options.framerateLimit();
		if (!option.get().equals(value)) {
			option.set(value);
		}
	}

	private static void restoreUserMaxFps(Minecraft client) {
		try {
			setMaxFps(client, lastUserMaxFps);
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to restore the user's FPS limit", exception);
		}
	}

	/**
	 * Keeps render distances within the bounds of the settings screen's slider.
	 */
	private static int clampRenderDistance(int chunks) {
		return Math.max(AFKStationScreen.RENDER_DISTANCE_MIN, Math.min(AFKStationScreen.RENDER_DISTANCE_MAX, chunks));
	}

	private static void setRenderDistance(Minecraft client, int chunks) {
		OptionInstance<Integer> option = client.options.renderDistance();
		int clamped = clampRenderDistance(chunks);
		if (!option.get().equals(clamped)) {
			option.set(clamped);
		}
	}

	private static void restoreUserRenderDistance(Minecraft client) {
		try {
			setRenderDistance(client, lastUserRenderDistance);
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to restore the user's render distance", exception);
		}
	}

	/**
	 * Returns -1 on failure, which setSingleplayerViewDistance and restoreSingleplayerViewDistance
	 * take as "nothing to set".
	 */
	private static int getSingleplayerViewDistance(Minecraft client) {
		try {
			return IntegratedServerViewDistance.get(client);
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to read the integrated server view distance", exception);
			return -1;
		}
	}

	private static void setSingleplayerViewDistance(Minecraft client, int chunks) {
		if (chunks <= 0) {
			return;
		}
		try {
			IntegratedServerViewDistance.set(client, chunks);
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to update the integrated server view distance", exception);
		}
	}

	/**
	 * Applies only with an integrated server. The target is cached in
	 * appliedAfkServerRenderDistance, so repeated per-tick calls write the client option and the
	 * server value once per change.
	 */
	private static void syncSingleplayerViewDistanceForAfk(Minecraft client) {
		try {
			if (!client.hasSingleplayerServer() || client.getSingleplayerServer() == null) {
				return;
			}

			int chunks = clampRenderDistance(CONFIG.afkRenderDistance);
			int serverChunks = Math.min(AFKStationScreen.RENDER_DISTANCE_MAX, chunks + AFK_CAMERA_CHUNK_MARGIN);
			if (appliedAfkServerRenderDistance == serverChunks) {
				return;
			}

			client.options.setServerRenderDistance(serverChunks);
			setSingleplayerViewDistance(client, serverChunks);
			appliedAfkServerRenderDistance = serverChunks;
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to sync singleplayer view distance", exception);
		}
	}

	/**
	 * Sets the client render distance first, then the matching server distance with its margin.
	 */
	private static void applyAfkRenderDistance(Minecraft client) {
		try {
			int chunks = clampRenderDistance(CONFIG.afkRenderDistance);
			if (appliedAfkRenderDistance != chunks) {
				setRenderDistance(client, chunks);
				appliedAfkRenderDistance = chunks;
			}
			syncSingleplayerViewDistanceForAfk(client);
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to apply the AFK render distance", exception);
		}
	}

	/**
	 * The finally block clears the captured value and both applied markers even when the restore
	 * fails, so the next session captures and applies afresh.
	 */
	private static void restoreSingleplayerViewDistance(Minecraft client) {
		try {
			if (lastSingleplayerViewDistance > 0) {
				client.options.setServerRenderDistance(lastSingleplayerViewDistance);
			}
			setSingleplayerViewDistance(client, lastSingleplayerViewDistance);
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to restore singleplayer view distance", exception);
		} finally {
			lastSingleplayerViewDistance = -1;
			appliedAfkRenderDistance = -1;
			appliedAfkServerRenderDistance = -1;
		}
	}

	private static double getMasterVolume(Minecraft client) {
		return client.options.getSoundSourceOptionInstance(SoundSource.MASTER).get();
	}

	/**
	 * Writes the option and pushes the value to the sound manager at once, so the change is heard
	 * without waiting for an options reload.
	 */
	private static void setMasterVolume(Minecraft client, double value) {
		double clamped = clamp(value, 0.0, 1.0);
		client.options.getSoundSourceOptionInstance(SoundSource.MASTER).set(clamped);
		client.getSoundManager().updateCategoryVolume(SoundSource.MASTER, (float) clamped);
	}

	/**
	 * Clamps the configured cap to the screen's FPS slider bounds before writing.
	 */
	private static void applyAfkFpsCap(Minecraft client) {
		try {
			setMaxFps(client, Math.max(AFKStationScreen.FPS_MIN, Math.min(AFKStationScreen.FPS_MAX, CONFIG.afkFpsCap)));
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to apply the AFK FPS limit", exception);
		}
	}

	/**
	 * Turning the AFK limit off mid-session returns the client to the user's saved limit.
	 */
	private static void syncAfkFpsState(Minecraft client) {
		if (CONFIG.afkFpsLimitEnabled) {
			applyAfkFpsCap(client);
		} else {
			restoreUserMaxFps(client);
		}
	}

	private static void applyAfkMasterVolume(Minecraft client) {
		try {
			if (CONFIG.afkVolumeEnabled) {
				setMasterVolume(client, CONFIG.afkMasterVolume);
			} else {
				restoreUserMasterVolume(client);
			}
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to apply the AFK master volume", exception);
		}
	}

	private static void restoreUserMasterVolume(Minecraft client) {
		try {
			setMasterVolume(client, lastUserMasterVolume);
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to restore the user's master volume", exception);
		}
	}

	/**
	 * Records the current visibility only when hiding, then broadcasts the changed options.
	 * Callers must restore first, or a second call would record HIDDEN as the user's setting.
	 */
	private static void applyAfkChatHide(Minecraft client) {
		try {
			if (CONFIG.chatHideWhileAfk) {
				OptionInstance<ChatVisiblity> option = client.options.chatVisibility();
				prevChatVisibility = option.get();
				option.set(ChatVisiblity.HIDDEN);
				client.options.broadcastOptions();
			}
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to hide chat while AFK", exception);
		}
	}

	/**
	 * Reasserts smooth camera, third-person back view and FOV on a running director without
	 * touching the applied* flags, so stopDirector still reverts only what startDirector changed.
	 */
	private static void refreshActiveAfkCamera(Minecraft client) {
		if (!camActive) {
			return;
		}

		CameraDirector.refreshFraming();
		try {
			if (!client.options.smoothCamera) {
				client.options.smoothCamera = true;
			}
			if (client.options.getCameraType() != CameraType.THIRD_PERSON_BACK) {
				client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
			}
			applyActiveAfkFov(client);
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to refresh the AFK camera options", exception);
		}
		CameraDirector.ensureModeBlend();
	}

	private static void restoreChatVisibility(Minecraft client) {
		try {
			if (prevChatVisibility != null) {
				OptionInstance<ChatVisiblity> option = client.options.chatVisibility();
				option.set(prevChatVisibility);
				client.options.broadcastOptions();
				prevChatVisibility = null;
			}
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to restore chat visibility", exception);
		}
	}

	/**
	 * Does nothing unless a session or the camera is active. The start time and trigger are read
	 * before any state is reset, options are restored before the director stops, and the "session
	 * ended" message appears only if history accepted the entry.
	 */
	private static void exitAfk(Minecraft client) {
		if (!isAfk && !camActive) {
			return;
		}

		long endedAtMs = System.currentTimeMillis();
		long sessionStartMs = afkStartMs;
		String trigger = currentAfkTrigger;

		isAfk = false;
		lastAutoStyleShuffleWarningSecond = -1L;
		restoreUserMaxFps(client);
		restoreUserRenderDistance(client);
		restoreSingleplayerViewDistance(client);
		restoreUserMasterVolume(client);
		restoreChatVisibility(client);
		stopDirector(client);
		cancelAfkCountdown();
		// The duration reported is (end - start) / 1000 clamped at zero, e.g. 125000 ms prints as
		// "02:05".
		boolean recordedHistory = recordAfkHistory(sessionStartMs, endedAtMs, CONFIG.cameraStyle, trigger);
		if (recordedHistory && client.player != null) {
			sendNotification(
					client.player,
					msg("session_ended", formatHMS(Math.max(0L, (endedAtMs - sessionStartMs) / 1000L)))
			);
		}

		CONFIG.afkWasActive = false;
		saveConfig();
	}

	/**
	 * Passes the manual trigger constant along with this session's trigger to the history service.
	 */
	private static boolean recordAfkHistory(long startedAtMs, long endedAtMs, int cameraStyle, String trigger) {
		return AfkHistoryService.record(CONFIG, startedAtMs, endedAtMs, cameraStyle, trigger, HISTORY_TRIGGER_MANUAL);
	}

	public static void cleanupHistory(long nowMs) {
		AfkHistoryService.cleanup(CONFIG, nowMs);
	}

	public static void clearHistory() {
		AfkHistoryService.clear(CONFIG);
		saveConfig();
	}

	/**
	 * The interval is at least SHUFFLE_MIN_SECONDS. In the last 3000 ms a warning names the next
	 * style once per whole second: 2500 ms left announces 3, and 900 ms announces 1. Outside that
	 * window the tracker resets so the next cycle warns again.
	 */
	private static void autoAdvanceStyleIfNeeded(long now) {
		if (!CONFIG.autoStyleShuffleEnabled || !CONFIG.cameraEnabled) {
			return;
		}
		long intervalMs = Math.max(AFKStationScreen.SHUFFLE_MIN_SECONDS, CONFIG.autoStyleShuffleSeconds) * 1000L;
		long elapsedMs = now - lastAutoStyleShuffleMs;
		long remainingMs = intervalMs - elapsedMs;
		if (CONFIG.styleShuffleWarningEnabled) {
			long warningSecond = remainingMs > 0L && remainingMs <= 3000L
					? (remainingMs + 999L) / 1000L
					: -1L;
			if (warningSecond > 0L && warningSecond != lastAutoStyleShuffleWarningSecond) {
				Minecraft client = Minecraft.getInstance();
				if (client != null && client.player != null) {
					sendNotification(
							client.player,
							msg("style_shuffle_warning", styleNameLabel(nextShuffleStyle(CONFIG.cameraStyle)), warningSecond)
					);
				}
				lastAutoStyleShuffleWarningSecond = warningSecond;
			} else if (warningSecond == -1L) {
				lastAutoStyleShuffleWarningSecond = -1L;
			}
		}
		if (elapsedMs < intervalMs) {
			return;
		}
		// On expiry the style advances, the timer restarts from this tick and the choice is saved
		// before the blend and FOV are updated.
		CONFIG.cameraStyle = nextShuffleStyle(CONFIG.cameraStyle);
		lastAutoStyleShuffleMs = now;
		lastAutoStyleShuffleWarningSecond = -1L;
		saveConfig();
		Minecraft client = Minecraft.getInstance();
		if (client != null && client.player != null) {
			sendNotification(client.player, msg("camera.style_info", styleButtonLabel(CONFIG.cameraStyle)));
		}
		CameraDirector.ensureModeBlend();
		if (client != null) {
			applyActiveAfkFov(client);
		}
	}

	/**
	 * Restarts the shuffle interval, so a style picked by hand gets a full interval before
	 * auto-shuffle replaces it.
	 */
	public static void handleManualCameraStyleChange() {
		if (!isAfk) {
			return;
		}

		long now = System.currentTimeMillis();
		lastAutoStyleShuffleMs = now;
		lastAutoStyleShuffleWarningSecond = -1L;
		CameraDirector.ensureModeBlend();
		Minecraft client = Minecraft.getInstance();
		if (client != null) {
			applyActiveAfkFov(client);
		}
	}

	private static int activeAfkFov() {
		return Math.max(AFKStationScreen.FOV_MIN, Math.min(AFKStationScreen.FOV_MAX, CONFIG.afkFov));
	}

	/**
	 * With the POV option off, FOV is reverted only if the mod had changed it. With it on, the
	 * target is written and marked applied only when it differs, so a user already at the AFK FOV
	 * keeps the flag false and stopDirector leaves FOV alone.
	 */
	private static void applyActiveAfkFov(Minecraft client) {
		if (!CONFIG.afkPovEnabled) {
			if (appliedAfkFov) {
				client.options.fov().set(prevFov);
				appliedAfkFov = false;
			}
			return;
		}
		int targetFov = activeAfkFov();
		if (client.options.fov().get().intValue() != targetFov) {
			client.options.fov().set(targetFov);
			appliedAfkFov = true;
		}
	}

	/**
	 * Skipped entirely with the camera off, so camActive stays false. Each applied flag is set
	 * only when the option needs changing; appliedAfkFov is cleared first so applyActiveAfkFov
	 * alone decides it.
	 */
	private static void startDirector(Minecraft mc) {
		if (!CONFIG.cameraEnabled) {
			return;
		}
		prevPerspective = mc.options.getCameraType();
		prevSmoothCam   = mc.options.smoothCamera;
		prevFov         = mc.options.fov().get();

		appliedAfkSmoothCam  = !mc.options.smoothCamera;
		appliedAfkPerspective = (mc.options.getCameraType() != CameraType.THIRD_PERSON_BACK);
		appliedAfkFov = false;

		if (appliedAfkSmoothCam) { mc.options.smoothCamera = true; }
		if (appliedAfkPerspective) { mc.options.setCameraType(CameraType.THIRD_PERSON_BACK); }
		applyActiveAfkFov(mc);

		long now = System.currentTimeMillis();
		CameraDirector.start(now);
		camActive = true;
	}

	/**
	 * The perspective falls back to the persisted lastPerspective name when no value was captured,
	 * and readPerspective turns an unknown name into first person.
	 */
	private static void stopDirector(Minecraft mc) {
		if (!camActive) {
			return;
		}
		if (appliedAfkSmoothCam) { mc.options.smoothCamera = prevSmoothCam; }
		if (appliedAfkPerspective) {
			CameraType restorePerspective = prevPerspective != null ? prevPerspective : readPerspective(CONFIG.lastPerspective);
			mc.options.setCameraType(Objects.requireNonNull(restorePerspective));
		}
		if (appliedAfkFov) { mc.options.fov().set(prevFov); }
		camActive = false;
		appliedAfkFov = false;
		appliedAfkPerspective = false;
		appliedAfkSmoothCam = false;
	}

	public static boolean isCinematicActive() {
		return isAfk && camActive;
	}
	public static OrbitState getOrbit() {
		return CameraDirector.getOrbit();
	}
	public static int nextStyle(int style) {
		return CameraDirector.nextStyle(style);
	}
	private static int nextShuffleStyle(int style) {
		return CameraDirector.nextShuffleStyle(style);
	}
	public static Component styleButtonLabel(int style) {
		return CameraDirector.styleButtonLabel(style);
	}
	public static Component styleNameLabel(int style) {
		return CameraDirector.styleNameLabel(style);
	}
	public static String modVersion() {
		return FabricLoader.getInstance()
				.getModContainer(MOD_ID)
				.map(container -> container.getMetadata().getVersion().getFriendlyString())
				.orElse("development");
	}

	/**
	 * Camera placement passed out through getOrbit; the eight-argument constructor sets rollDeg to
	 * 0.
	 */
	public record OrbitState(
			double radius,
			double yawRad,
			double pitchRad,
			double heightOffset,
			double focusX,
			double focusY,
			double focusZ,
			double focusAnchor,
			double rollDeg
	) {
		public OrbitState(
				double radius,
				double yawRad,
				double pitchRad,
				double heightOffset,
				double focusX,
				double focusY,
				double focusZ,
				double focusAnchor
		) {
			this(radius, yawRad, pitchRad, heightOffset, focusX, focusY, focusZ, focusAnchor, 0.0);
		}
	}
	public static void saveConfig() {
		CONFIG_REPOSITORY.save(CONFIG);
	}
	private static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Null or an unrecognised enum name both yield FIRST_PERSON.
	 */
	private static CameraType readPerspective(String name) {
		if (name != null) {
			try { return CameraType.valueOf(name); } catch (IllegalArgumentException ignored) {}
		}
		return CameraType.FIRST_PERSON;
	}
	public static void suppressActivityShort() { ignoreActivityUntilMs = System.currentTimeMillis(); }
	/**
	 * The pre-UI limit is stored only if none is held yet, so reopening the screen does not record
	 * the UI cap as the value to return to.
	 */
	public static void suspendDirectorForUi() {
		Minecraft mc = Minecraft.getInstance();
		if (mc != null) {
			if (uiRestoreMaxFps == null) { uiRestoreMaxFps = mc.options.framerateLimit().get(); }
			setMaxFps(mc, AFKStationScreen.UI_FPS_CAP);
		}
	}
	/**
	 * Per-tick form of the same cap while the mod's screen is open.
	 */
	private static void applyUiFpsOverride(Minecraft client) {
		if (uiRestoreMaxFps == null) {
			uiRestoreMaxFps = client.options.framerateLimit().get();
		}
		setMaxFps(client, AFKStationScreen.UI_FPS_CAP);
	}
	/**
	 * Restores the FPS limit in priority order: the AFK state if a session runs, otherwise the
	 * pre-UI limit, otherwise the user's saved limit. It then clears the marker and resets
	 * director timing.
	 */
	public static void resumeDirectorAfterUi() {
		Minecraft mc = Minecraft.getInstance();
		if (mc != null) {
			if (isAfk) {
				syncAfkFpsState(mc);
			} else if (uiRestoreMaxFps != null) {
				setMaxFps(mc, uiRestoreMaxFps);
			} else {
				restoreUserMaxFps(mc);
			}
			uiRestoreMaxFps = null;
		}
		CameraDirector.resetTiming();
	}
	/**
	 * Runs only outside AFK with no screen open, so the values it records are the user's own and
	 * never the mod's overrides or a screen's.
	 */
	private static void refreshUserViewState(Minecraft client) {
		if (isAfk || camActive || client.gui == null || client.gui.screen() != null) {
			return;
		}
		try {
			prevFov = client.options.fov().get();
			prevPerspective = client.options.getCameraType();
			prevSmoothCam = client.options.smoothCamera;
			lastUserMaxFps = client.options.framerateLimit().get();
			lastUserRenderDistance = client.options.renderDistance().get();
			lastUserMasterVolume = getMasterVolume(client);
			CONFIG.lastUserFov = prevFov;
			CONFIG.lastPerspective = prevPerspective != null ? prevPerspective.name() : DEFAULT_PERSPECTIVE;
			CONFIG.lastsmoothCamera = prevSmoothCam;
			CONFIG.lastUserRenderDistance = lastUserRenderDistance;
			CONFIG.lastUserMasterVolume = lastUserMasterVolume;
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to refresh the user's Minecraft options", exception);
		}
	}
	/**
	 * Restores persisted options when afkWasActive is set or any current value still equals its
	 * AFK value while the saved user value differs. For example, an AFK FOV of 30 against a saved
	 * 70 while the game shows 30 marks FOV as stale. Clearing the flag and saving stops this from
	 * repeating.
	 */
	private static void restoreMinecraftViewIfNeeded(Minecraft client) {
		if (client == null || isAfk || camActive) {
			return;
		}
		try {
			int afkFov = activeAfkFov();
			boolean stalePerspective = client.options.getCameraType() == CameraType.THIRD_PERSON_BACK && CONFIG.lastPerspective != null && !CameraType.THIRD_PERSON_BACK.name().equals(CONFIG.lastPerspective);
			boolean staleSmooth = client.options.smoothCamera && !CONFIG.lastsmoothCamera;
			boolean staleFov = CONFIG.afkPovEnabled && CONFIG.lastUserFov != null && client.options.fov().get().intValue() == afkFov && !CONFIG.lastUserFov.equals(afkFov);
			boolean staleFps = CONFIG.afkFpsLimitEnabled && CONFIG.lastUserMaxFps != null && client.options.framerateLimit().get().intValue() == Math.max(AFKStationScreen.FPS_MIN, Math.min(AFKStationScreen.FPS_MAX, CONFIG.afkFpsCap)) && !CONFIG.lastUserMaxFps.equals(CONFIG.afkFpsCap);
			int afkRenderDistance = clampRenderDistance(CONFIG.afkRenderDistance);
			boolean staleRenderDistance = CONFIG.lastUserRenderDistance != null && client.options.renderDistance().get().intValue() == afkRenderDistance && !CONFIG.lastUserRenderDistance.equals(afkRenderDistance);
			if (!stalePerspective && !staleSmooth && !staleFov && !staleFps && !staleRenderDistance && !CONFIG.afkWasActive) {
				return;
			}

			if (CONFIG.lastPerspective != null) {
				client.options.setCameraType(Objects.requireNonNull(readPerspective(CONFIG.lastPerspective)));
			}
			client.options.smoothCamera = CONFIG.lastsmoothCamera;
			if (CONFIG.lastUserFov != null) {
				client.options.fov().set(CONFIG.lastUserFov);
			}
			if (CONFIG.lastUserMaxFps != null) {
				setMaxFps(client, CONFIG.lastUserMaxFps);
				lastUserMaxFps = CONFIG.lastUserMaxFps;
			}
			if (CONFIG.lastUserRenderDistance != null) {
				setRenderDistance(client, CONFIG.lastUserRenderDistance);
				lastUserRenderDistance = CONFIG.lastUserRenderDistance;
			}
			CONFIG.afkWasActive = false;
			saveConfig();
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to restore stale Minecraft view options", exception);
		}
	}
	/**
	 * Values within 0.0001 are treated as equal: with an AFK volume of 0.2, a current 0.2 and a
	 * saved 0.8, the saved volume is written back. This method leaves afkWasActive set.
	 */
	private static void restoreMinecraftAudioIfNeeded(Minecraft client) {
		if (client == null || isAfk) {
			return;
		}
		try {
			double afkVolume = clamp(CONFIG.afkMasterVolume, 0.0, 1.0);
			boolean staleVolume = CONFIG.afkVolumeEnabled
					&& CONFIG.lastUserMasterVolume != null
					&& Math.abs(getMasterVolume(client) - afkVolume) < 0.0001
					&& Math.abs(CONFIG.lastUserMasterVolume - afkVolume) > 0.0001;
			if (!staleVolume && !CONFIG.afkWasActive) {
				return;
			}
			if (CONFIG.lastUserMasterVolume != null) {
				setMasterVolume(client, CONFIG.lastUserMasterVolume);
				lastUserMasterVolume = CONFIG.lastUserMasterVolume;
			}
		} catch (RuntimeException exception) {
			logRuntimeFailure("Failed to restore stale Minecraft audio options", exception);
		}
	}
	/**
	 * Applies edited config at once. When disabled, it only ends a session. Outside AFK it
	 * refreshes the snapshot and drops the countdown. During AFK, chat is restored before it is
	 * hidden again, every override is reapplied, and the camera is started, refreshed or stopped
	 * to match cameraEnabled.
	 */
	public static void applyRuntimeConfig(Minecraft client) {
		if (client == null) {
			return;
		}
		if (!CONFIG.enabled) {
			if (isAfk) {
				exitAfk(client);
			}
			return;
		}
		if (!isAfk) {
			cancelAfkCountdown();
			refreshUserViewState(client);
			restoreMinecraftAudioIfNeeded(client);
			restoreUserMaxFps(client);
			return;
		}
		boolean cameraWasActive = camActive;
		restoreChatVisibility(client);
		applyAfkFpsCap(client);
		applyAfkRenderDistance(client);
		applyAfkMasterVolume(client);
		applyAfkChatHide(client);
		if (CONFIG.cameraEnabled) {
			if (camActive) {
				refreshActiveAfkCamera(client);
			} else {
				startDirector(client);
			}
		} else {
			if (camActive) {
				stopDirector(client);
			}
			camActive = false;
		}
		// Director timing is reset only when this call started the camera.
		if (!cameraWasActive && camActive) {
			CameraDirector.resetTiming();
		}
	}

	/**
	 * Counts as activity from outside the tick loop: restarts the idle clock, restores the user's
	 * FPS limit and ends any session.
	 */
	public static void markUserActivity(Minecraft client) {
		lastActiveMs = System.currentTimeMillis();
		restoreUserMaxFps(client);
		if (isAfk) {
			exitAfk(client);
		}
	}

	public static void enforceDisableEffect() {
		Minecraft mc = Minecraft.getInstance();
		if (mc == null) return;
		if (!CONFIG.enabled && isAfk) {
			exitAfk(mc);
		}
	}

	/**
	 * Set.add returns false for a message already seen, which is what limits each warning to one
	 * log entry.
	 */
	private static void logRuntimeFailure(String action, RuntimeException exception) {
		if (REPORTED_RUNTIME_FAILURES.add(action)) {
			LOGGER.warn(action, exception);
		}
	}

}
