// Stand-in for Forge 1.20.1: VanillaGuiOverlay, the HUD's overlays in drawing order.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    HOTBAR, DEBUG_TEXT;

    /**
     * Returns the constant itself; Forge returns the NamedGuiOverlay registered for it.
     */
    public VanillaGuiOverlay type() { return this; }
}
