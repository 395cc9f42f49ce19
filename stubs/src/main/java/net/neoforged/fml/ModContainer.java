// Stand-in for FML's ModContainer: one loaded mod with its registered configs and extension points.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(final String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(final ModConfig.Type type, final IConfigSpec spec) {
        // Only records the config in this stub, whereas in FML the config is also handed to the
        // config tracker, which loads it from its file.
        configs.add(new ModConfig(type, spec, this));
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(final Class<T> point, final T value) {
        extensionPoints.put(point, value);
    }

    /** Host: the configs in registration order. */
    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }

    public <T extends IExtensionPoint> Optional<T> getExtensionPoint(final Class<T> point) {
        return Optional.ofNullable(point.cast(extensionPoints.get(point)));
    }
}
