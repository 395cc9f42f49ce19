// Stand-in for Minecraft's Level: block states by position, entities, game time, and recorded sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements BlockGetter {
    private static final ResourceKey<Registry<Level>> DIMENSION =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    /** One sound played in the level. */
    public record Sound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    public final RandomSource random;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide, long seed) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.clientSide = clientSide;
        this.random = RandomSource.create(seed);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public DimensionType dimensionType() {
        return dimensionType;
    }

    public DamageSources damageSources() {
        return DamageSources.INSTANCE;
    }

    public int getMaxBuildHeight() {
        // Fixed at 320 in this stub for every dimension, whereas Minecraft derives the top build
        // height from the dimension's height settings.
        return 320;
    }

    // --- blocks ---

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Always returns true and sends no block or neighbour updates in this stub, whereas
        // Minecraft returns false for a position outside the world and notifies neighbours of the
        // change.
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** True when no non-air block lies above the position, up to the build height. */
    public boolean canSeeSky(BlockPos pos) {
        // Any stored block above counts here, glass included, and the dimension's sky light is
        // never read, whereas Minecraft decides from the sky light level at the position.
        for (BlockPos other : blocks.keySet()) {
            if (other.getX() == pos.getX() && other.getZ() == pos.getZ()
                    && other.getY() > pos.getY() && other.getY() < getMaxBuildHeight()) {
                return false;
            }
        }
        return true;
    }

    // --- entities ---

    public boolean addFreshEntity(Entity entity) {
        // Posts no EntityJoinLevelEvent in this stub, whereas NeoForge's server level fires it
        // when an entity is added.
        if (entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Host: called by Entity.remove; drops the entity and posts EntityLeaveLevelEvent. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<? extends Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.isRemoved()) {
                players.add(player);
            }
        }
        return players;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box)
                    && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)) {
                T cast = type.cast(entity);
                if (predicate.test(cast)) {
                    found.add(cast);
                }
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /** The nearest non-spectator player within the distance (any distance when negative). */
    public Player getNearestPlayer(Entity from, double maxDistance) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : players()) {
            if (player.isSpectator()) {
                continue;
            }
            double d = player.position().distanceToSqr(from.position());
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    // --- sounds ---

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only records the sound in this stub and ignores except, whereas Minecraft sends it to
        // nearby players other than except.
        sounds.add(new Sound(sound, source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, volume, pitch));
    }

    public List<Sound> sounds() {
        return sounds;
    }
}
