// Stand-in for Minecraft's MutableComponent: a literal or translatable text with a formatting.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private ChatFormatting style;

    MutableComponent(final String literal, final String key) {
        this.literal = literal;
        this.key = key;
    }

    /**
     * Keeps only the latest formatting. Vanilla merges each ChatFormatting into the style, so RED
     * then BOLD gives bold red text, where here only BOLD remains.
     */
    public MutableComponent withStyle(final ChatFormatting formatting) {
        this.style = formatting;
        return this;
    }

    /** The last formatting applied, or null. */
    public ChatFormatting getStyle() {
        return style;
    }

    @Override
    public String getString() {
        return literal != null ? literal : Lang.TEXT.getOrDefault(key, key);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof MutableComponent other && Objects.equals(literal, other.literal)
                && Objects.equals(key, other.key) && style == other.style;
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, style);
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every assets/<ns>/lang/en_us.json on the class path, merged; loaded once. */
    private static final class Lang {
        static final Map<String, String> TEXT = load();

        private static Map<String, String> load() {
            final Map<String, String> text = new HashMap<>();
            try {
                final Enumeration<URL> roots = MutableComponent.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    final Path assets = path(roots.nextElement().toURI());
                    final List<Path> namespaces;
                    try (var list = Files.list(assets)) {
                        namespaces = list.toList();
                    }
                    for (final Path namespace : namespaces) {
                        final Path file = namespace.resolve("lang/en_us.json");
                        if (!Files.isRegularFile(file)) {
                            continue;
                        }
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            for (final Map.Entry<String, JsonElement> entry
                                    : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                                text.put(entry.getKey(), entry.getValue().getAsString());
                            }
                        }
                    }
                }
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            } catch (final URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            return text;
        }

        /** A directory on disk or inside a jar. */
        private static Path path(final URI uri) throws IOException {
            try {
                return Path.of(uri);
            } catch (final FileSystemNotFoundException e) {
                FileSystems.newFileSystem(uri, Map.of());
                return Path.of(uri);
            }
        }
    }
}
