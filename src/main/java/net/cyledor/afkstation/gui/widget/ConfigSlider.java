/*
 * A slider that maps its normalized position through a decoder, shows the decoded value through
 * the label function, and passes it to the setter before running the change callback. Both
 * overrides write the setting on every change, so the caller's setter and onChanged must tolerate
 * repeated calls with the same value.
 */
package net.cyledor.afkstation.gui.widget;

import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoubleUnaryOperator;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public final class ConfigSlider extends AbstractSliderButton {
    private final DoubleUnaryOperator decoder;
    private final DoubleFunction<Component> label;
    private final DoubleConsumer setter;
    private final Runnable onChanged;

    public ConfigSlider(
            int x,
            int y,
            int width,
            int height,
            double value,
            DoubleUnaryOperator decoder,
            DoubleFunction<Component> label,
            DoubleConsumer setter,
            Runnable onChanged) {
        super(x, y, width, height, Component.empty(), value);
        this.decoder = decoder;
        this.label = label;
        this.setter = setter;
        this.onChanged = onChanged;
        // Runs once at construction so the label is filled in and the initial decoded value is
        // already pushed through setter and onChanged before any user drag.
        updateMessage();
    }

    @Override
    protected void updateMessage() {
        double decoded = decoder.applyAsDouble(value);
        setMessage(label.apply(decoded));
        // Writing the value here as well means every message refresh stores the setting, not only
        // the applyValue path.
        setter.accept(decoded);
        onChanged.run();
    }

    @Override
    protected void applyValue() {
        setter.accept(decoder.applyAsDouble(value));
        onChanged.run();
    }
}
