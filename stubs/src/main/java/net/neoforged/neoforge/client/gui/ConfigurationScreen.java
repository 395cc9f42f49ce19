// Stand-in for NeoForge's ConfigurationScreen: lists the options of a mod's registered configs.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    public ConfigurationScreen(final ModContainer mod, final Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
    }

    /** Host: one line "dotted.path = value" per option of every config, in definition order. */
    public List<String> options() {
        final List<String> lines = new ArrayList<>();
        for (final ModConfig config : mod.getConfigs()) {
            if (config.getSpec() instanceof ModConfigSpec spec) {
                for (final ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                    lines.add(String.join(".", value.getPath()) + " = " + value.get());
                }
            }
        }
        return lines;
    }
}
