/*
 * HUD placement choices; a null saved value becomes TOP_RIGHT on load.
 */
package net.cyledor.afkstation.config.model;

public enum HudAnchor {
    CENTER,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT
}
