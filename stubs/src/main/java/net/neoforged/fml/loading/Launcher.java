// Stand-in for FML's launch: loads the mod, posts the mod-bus events, starts a server with one operator and reads typed lines.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.cyberday1.neoorigins.power.registry.PowerTypes;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class Launcher {
    public static final String MODID = "homebreworigins";
    private static final List<String> MOD_CLASSES = List.of(
            "com.dorvanix.homebreworigins.HomebrewOrigins",
            "com.dorvanix.homebreworigins.client.HomebrewOriginsClient");
    private static final String ICARUS_MAIN = "dev.cammiescorner.icarus.neoforge.entrypoints.Main";
    private static final String SUBSCRIBER_DESC = Type.getDescriptor(EventBusSubscriber.class);

    private static Launcher instance;

    public final Path gameDir;
    public final Dist dist;
    public final IEventBus modBus;
    public final ModContainer container;
    /** The two player renderers (wide and slim skins) that received the layers; empty on a dedicated server. */
    public final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Zombie zombie;
    // The config file text last read, to see which files changed on reloadConfigs().
    private final Map<ModConfig, String> configTexts = new HashMap<>();
    private int messagesSeen;

    private Launcher(final Path gameDir, final Dist dist, final Collection<String> optionalModIds) {
        this.gameDir = gameDir;
        this.dist = dist;
        final Set<String> mods = new LinkedHashSet<>(List.of(MODID, "neoorigins", "irons_spellbooks"));
        // Defaults come first, then each id in order: --mods -neoorigins,kobolds leaves
        // homebreworigins, irons_spellbooks and kobolds; an empty id, as from a leading comma, is
        // skipped.
        for (final String id : optionalModIds) {
            // "-id" leaves a default mod out, as when it is not installed.
            if (id.startsWith("-")) {
                mods.remove(id.substring(1));
            } else if (!id.isEmpty()) {
                mods.add(id);
            }
        }
        ModList.setLoaded(mods);
        Bootstrap.bootStrap();
        if (ModList.get().isLoaded("irons_spellbooks")) {
            // Iron's Spells registers its attributes (spell power on players).
            AttributeRegistry.init();
        }
        if (mods.contains("kobolds")) {
            net.salju.kobolds.init.KoboldsEntities.init();
        }
        if (mods.contains("olympusmythology")) {
            net.olympusmythology.init.OlympusEntities.init();
        }

        modBus = BusBuilder.builder().build();
        container = new ModContainer(MODID);
        for (final String name : MOD_CLASSES) {
            final Class<?> modClass = load(name);
            if (Arrays.asList(modClass.getAnnotation(Mod.class).dist()).contains(dist)) {
                construct(modClass, modBus, container, dist);
            }
        }
        if (ModList.get().isLoaded("icarus")) {
            construct(load(ICARUS_MAIN), modBus);
        }
        for (final String name : findSubscribers()) {
            subscribe(load(name));
        }

        modBus.post(new RegisterEvent(Registries.MOB_EFFECT, BuiltInRegistries.MOB_EFFECT));
        if (ModList.get().isLoaded("neoorigins")) {
            modBus.post(new RegisterEvent(PowerTypes.REGISTRY_KEY, BuiltInRegistries.byKey(PowerTypes.REGISTRY_KEY)));
        }
        for (final ModConfig config : container.getConfigs()) {
            readConfig(config);
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modifyAttributes();
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new ModelEvent.RegisterAdditional(Minecraft.getInstance().getModelManager().additionalModels()));
            playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(false));
            playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(true));
            modBus.post(new EntityRenderersEvent.AddLayers(new EnumMap<PlayerSkin.Model, EntityRenderer<? extends Player>>(playerRenderers)));
        }

        server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        final ServerLevel overworld = server.overworld();
        // Derived as for an offline player, by a name-based UUID of "OfflinePlayer:" plus the
        // name, so the id is the same on every run.
        final GameProfile profile = new GameProfile(
                UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev");
        player = new ServerPlayer(server, overworld, profile);
        // Level 4 is the highest operator level, so every command typed to run is permitted.
        player.setPermissionLevel(4);
        player.setPos(0, 64, 0);
        if (dist == Dist.CLIENT) {
            // The client knows its player before the login packets arrive.
            final Minecraft minecraft = Minecraft.getInstance();
            minecraft.level = new ClientLevel();
            minecraft.player = new LocalPlayer(minecraft.level, profile);
            minecraft.player.setId(player.getId());
        }
        server.getPlayerList().placeNewPlayer(player);
        zombie = EntityType.ZOMBIE.create(overworld);
        zombie.setPos(2, 64, 0);
        overworld.addFreshEntity(zombie);
    }

    /** Does the FML start once per JVM; later calls return the same launcher. */
    public static synchronized Launcher start(final Path gameDir, final Dist dist, final Collection<String> optionalModIds) {
        if (instance == null) {
            // Once the instance exists, later calls ignore their gameDir, dist and optionalModIds.
            instance = new Launcher(gameDir, dist, optionalModIds);
        }
        return instance;
    }

    /** Runs one typed line: {@code tick N}, or a command as the operator types it. Returns what it printed. */
    public String run(final String line) {
        final StringBuilder out = new StringBuilder();
        final String[] words = line.trim().split("\\s+");
        if (words[0].equals("tick")) {
            // A count that is not a number throws NumberFormatException here; main prints the
            // stack trace and reads the next line.
            final int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
            for (int i = 0; i < ticks; i++) {
                server.tickServer();
                if (dist == Dist.CLIENT) {
                    Minecraft.getInstance().tick();
                }
            }
            out.append("ticked ").append(ticks).append('\n');
        } else if (!line.isBlank()) {
            try {
                final int result = server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                out.append("-> ").append(result).append('\n');
            } catch (final CommandSyntaxException e) {
                out.append(e.getMessage()).append('\n');
            }
        }
        final List<ServerPlayer.Message> messages = player.messages();
        // Starting at messagesSeen prints only the messages added since the previous run call.
        for (final ServerPlayer.Message message : messages.subList(messagesSeen, messages.size())) {
            out.append(message.actionBar() ? "[action bar] " : "").append(message.text().getString()).append('\n');
        }
        messagesSeen = messages.size();
        return out.toString();
    }

    /** Each entity of each level: type id, id, health and active effects (effect id, remaining ticks). */
    public String describeEntities() {
        final StringBuilder out = new StringBuilder();
        for (final ServerLevel level : server.getAllLevels()) {
            for (final Entity entity : level.getAllEntities()) {
                out.append(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())).append(" #").append(entity.getId());
                if (entity instanceof LivingEntity living) {
                    out.append(" health=").append(living.getHealth()).append(" effects=[");
                    final List<String> effects = new ArrayList<>();
                    for (final MobEffectInstance effect : living.getActiveEffects()) {
                        final String id = effect.getEffect().unwrapKey().map(key -> key.location().toString()).orElse("?");
                        effects.add(id + " " + effect.getDuration());
                    }
                    out.append(String.join(", ", effects)).append(']');
                }
                out.append('\n');
            }
        }
        return out.toString();
    }

    /** Host: re-reads the config files that changed since they were read and posts ModConfigEvent.Reloading for each. */
    public void reloadConfigs() {
        for (final ModConfig config : container.getConfigs()) {
            final Path file = configFile(config);
            final String text;
            try {
                text = Files.exists(file) ? Files.readString(file) : null;
            } catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
            // A file deleted since it was read gives null, counts as changed, and readConfig is
            // then called on the missing file.
            if (!configTexts.get(config).equals(text)) {
                readConfig(config);
                modBus.post(new ModConfigEvent.Reloading(config));
            }
        }
    }

    public Path configFile(final ModConfig config) {
        return gameDir.resolve("config").resolve(config.getFileName());
    }

    /** {@code --dist client|server} (default client), {@code --mods a,b}; the game dir is the working directory. */
    public static void main(final String[] args) throws IOException {
        Dist dist = Dist.CLIENT;
        final List<String> mods = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--dist" -> dist = args[i + 1].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
                case "--mods" -> mods.addAll(Arrays.asList(args[i + 1].split(",")));
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        final Launcher launcher = start(Path.of("").toAbsolutePath(), dist, mods);
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            try {
                System.out.print(launcher.run(line));
            } catch (final RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        System.out.print(launcher.describeEntities());
        launcher.server.stopServer();
    }

    private void readConfig(final ModConfig config) {
        final Path file = configFile(config);
        try {
            ((ModConfigSpec) config.getSpec()).load(file);
            configTexts.put(config, Files.readString(file));
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Each entity type's builder starts from its current attributes, so the event only adds to them;
     * the results become the types' attributes.
     */
    @SuppressWarnings("unchecked")
    private void modifyAttributes() {
        final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();
        for (final ResourceLocation id : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            // The unchecked cast gives every registered entity type a builder, living or not.
            final EntityType<? extends LivingEntity> type = (EntityType<? extends LivingEntity>) BuiltInRegistries.ENTITY_TYPE.get(id);
            builders.put(type, new AttributeSupplier.Builder(DefaultAttributes.getSupplier(type)));
        }
        modBus.post(new EntityAttributeModificationEvent(builders));
        builders.forEach((type, builder) -> DefaultAttributes.put(type, builder.build()));
    }

    /** Registers each static @SubscribeEvent method: mod-bus events on the mod bus, the rest on NeoForge.EVENT_BUS. */
    private void subscribe(final Class<?> subscriber) {
        // Only the annotation's dist list is checked; no mod id on it is compared.
        if (!Arrays.asList(subscriber.getAnnotation(EventBusSubscriber.class).value()).contains(dist)) {
            return;
        }
        for (final Method method : subscriber.getDeclaredMethods()) {
            final SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            // A @SubscribeEvent method without parameters fails here with
            // ArrayIndexOutOfBoundsException.
            final Class<?> eventType = method.getParameterTypes()[0];
            final IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            listen(bus, annotation, eventType, method);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Event> void listen(final IEventBus bus, final SubscribeEvent annotation, final Class<?> eventType,
            final Method method) {
        bus.addListener(annotation.priority(), annotation.receiveCanceled(), (Class<T>) eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (final InvocationTargetException e) {
                // Unwrapping lets the listener's own exception reach whoever posted the event.
                throw rethrow(e.getCause());
            } catch (final IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The mod's classes annotated @EventBusSubscriber, read from the class files so no other class is loaded. */
    private static Set<String> findSubscribers() {
        final String root = "com/dorvanix/homebreworigins";
        // Sorted names make subscribers register in the same alphabetical order on every run.
        final Set<String> found = new TreeSet<>();
        try {
            for (final URL url : Collections.list(Launcher.class.getClassLoader().getResources(root))) {
                if (url.getProtocol().equals("jar")) {
                    final JarURLConnection connection = (JarURLConnection) url.openConnection();
                    // Without this, getJarFile can return a shared cached JarFile that the
                    // try-with-resources below would close.
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (final JarEntry entry : Collections.list(jar.entries())) {
                            if (entry.getName().startsWith(root + "/") && entry.getName().endsWith(".class")) {
                                try (InputStream in = jar.getInputStream(entry)) {
                                    addIfSubscriber(in.readAllBytes(), found);
                                }
                            }
                        }
                    }
                } else {
                    try (Stream<Path> files = Files.walk(Paths.get(url.toURI()))) {
                        for (final Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                            addIfSubscriber(Files.readAllBytes(file), found);
                        }
                    }
                }
            }
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        } catch (final URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void addIfSubscriber(final byte[] bytes, final Set<String> found) {
        final ClassReader reader = new ClassReader(bytes);
        // Only class-level annotations reach visitAnnotation; method and field annotations are not
        // visited.
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible) {
                if (descriptor.equals(SUBSCRIBER_DESC)) {
                    found.add(reader.getClassName().replace('/', '.'));
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    private static Class<?> load(final String name) {
        try {
            return Class.forName(name, false, Launcher.class.getClassLoader());
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException("Missing class " + name, e);
        }
    }

    /** Calls the class's first public constructor, handing each parameter the argument of its type, as FML does. */
    private static Object construct(final Class<?> type, final Object... available) {
        // Only the first public constructor the JVM lists is tried; a class without one throws
        // ArrayIndexOutOfBoundsException.
        final Constructor<?> constructor = type.getConstructors()[0];
        final Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            final Class<?> parameter = constructor.getParameterTypes()[i];
            args[i] = Arrays.stream(available).filter(parameter::isInstance).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No argument for " + parameter + " in " + type));
        }
        try {
            return constructor.newInstance(args);
        } catch (final InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(final Throwable cause) {
        if (cause instanceof RuntimeException runtime) {
            return runtime;
        }
        // Errors are thrown as they are; checked throwables come back wrapped in
        // IllegalStateException.
        if (cause instanceof Error error) {
            throw error;
        }
        return new IllegalStateException(cause);
    }
}
