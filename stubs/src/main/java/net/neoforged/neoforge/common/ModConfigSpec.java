// Stand-in for NeoForge's ModConfigSpec: typed config values with defaults, read from and written to a TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;
import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private boolean loaded;

    private ModConfigSpec(final List<ConfigValue<?>> values, final Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
        for (final ConfigValue<?> value : this.values) {
            value.spec = this;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Host: the values in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /**
     * Host: reads the file, first writing the defaults where it is missing. A missing, wrong-typed or
     * out-of-range value takes its default. Marks the spec loaded.
     */
    public void load(final Path file) throws IOException {
        // Unlike NeoForge, which corrects missing or invalid entries and saves the corrected file,
        // this stub leaves an existing file as it is and only falls back to the defaults in
        // memory.
        if (!Files.exists(file)) {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, defaultsToml());
        }
        final TomlParseResult toml = Toml.parse(file);
        if (toml.hasErrors()) {
            throw new IllegalStateException("Bad config file " + file + ": " + toml.errors());
        }
        for (final ConfigValue<?> value : values) {
            value.read(toml.get(value.path));
        }
        loaded = true;
    }

    /** Host: the TOML text of every value at its default, with the comments. */
    public String defaultsToml() {
        final StringBuilder out = new StringBuilder();
        List<String> section = List.of();
        for (final ConfigValue<?> value : values) {
            final List<String> parent = value.path.subList(0, value.path.size() - 1);
            if (!parent.equals(section)) {
                section = parent;
                if (!out.isEmpty()) {
                    out.append('\n');
                }
                appendComment(out, sectionComments.get(parent));
                out.append('[').append(String.join(".", parent)).append("]\n");
            }
            appendComment(out, value.comment);
            out.append(value.path.getLast()).append(" = ").append(tomlValue(value.defaultValue)).append('\n');
        }
        return out.toString();
    }

    private static void appendComment(final StringBuilder out, final String comment) {
        if (comment != null) {
            for (final String line : comment.split("\n")) {
                out.append('#').append(line).append('\n');
            }
        }
    }

    private static String tomlValue(final Object value) {
        if (value instanceof String s) {
            return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (value instanceof List<?> list) {
            final List<String> items = new ArrayList<>();
            for (final Object item : list) {
                items.add(tomlValue(item));
            }
            return "[" + String.join(", ", items) + "]";
        }
        return String.valueOf(value);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new HashMap<>();
        private String comment;

        public Builder comment(final String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(final String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        public Builder push(final String name) {
            path.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(path), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        public BooleanValue define(final String name, final boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), defaultValue, takeComment()));
        }

        public IntValue defineInRange(final String name, final int defaultValue, final int min, final int max) {
            return add(new IntValue(pathOf(name), defaultValue, takeComment(), min, max));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(final String name, final List<? extends T> defaultValue,
                final Supplier<T> newElement, final Predicate<Object> elementValidator) {
            // The newElement argument is ignored here; NeoForge uses it to make new entries when a
            // list is edited in its config screen.
            final Function<Object, List<? extends T>> reader = raw -> {
                if (!(raw instanceof TomlArray array)) {
                    return null;
                }
                final List<Object> list = array.toList();
                return list.stream().allMatch(elementValidator) ? (List<? extends T>) List.copyOf(list) : null;
            };
            return add(new ConfigValue<>(pathOf(name), List.copyOf(defaultValue), takeComment(), reader));
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) {
                throw new IllegalStateException("Missing pop() for " + path);
            }
            return new ModConfigSpec(values, sectionComments);
        }

        private List<String> pathOf(final String name) {
            final List<String> full = new ArrayList<>(path);
            full.add(name);
            return List.copyOf(full);
        }

        private String takeComment() {
            final String taken = comment;
            comment = null;
            return taken;
        }

        private <V extends ConfigValue<?>> V add(final V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        // Turns a raw TOML value into T, or null when it is wrong-typed or out of range.
        private final Function<Object, T> reader;
        private ModConfigSpec spec;
        private T value;

        protected ConfigValue(final List<String> path, final T defaultValue, final String comment, final Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.reader = reader;
        }

        @Override
        public T get() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public String getComment() {
            return comment;
        }

        /** Host: changes the value in memory. */
        public void set(final T newValue) {
            value = newValue;
        }

        private void read(final Object raw) {
            final T read = raw == null ? null : reader.apply(raw);
            value = read != null ? read : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(final List<String> path, final boolean defaultValue, final String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(final List<String> path, final int defaultValue, final String comment, final int min, final int max) {
            super(path, defaultValue, comment, raw -> raw instanceof Long l && l >= min && l <= max ? l.intValue() : null);
        }
    }
}
