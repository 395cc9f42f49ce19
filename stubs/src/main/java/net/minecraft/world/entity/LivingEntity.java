// Stand-in for Minecraft's LivingEntity: health, damage, healing, attributes, effects and equipment.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Gives a living entity health, attributes, effects and equipment, with heal, hurt, fall damage,
 * effect changes and item use each posting the matching NeoForge event and acting on its result;
 * tick advances effects while alive. Unlike Minecraft, hurt takes the amount straight off health
 * with no armour, protection, resistance, absorption or hurt cooldown, and the invulnerable flag
 * blocks every source, even those Minecraft lets through such as falling out of the world; fall
 * damage starts after a fixed 3 blocks instead of the safe-fall-distance attribute;
 * getVisibilityPercent ignores crouching and worn mob heads; addEffect applies instant effects at
 * once, where Minecraft stores them for their tick; and startUsingItem begins a 32-tick use for
 * any item, even an empty hand, instead of the item's own use time.
 */
public abstract class LivingEntity extends Entity {
    private static final int USE_DURATION = 32;

    private final AttributeMap attributes;
    private float health;
    protected boolean dead;
    private LivingEntity lastHurtByMob;
    // Keyed by the effect itself, so a registry holder and a DeferredHolder of one effect meet.
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private boolean fallFlying;
    private InteractionHand usedHand;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    @Override
    public void tick() {
        super.tick();
        if (isAlive()) {
            tickEffects();
        }
    }

    // --- attributes ---

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance != null ? instance.getValue() : 0.0;
    }

    // --- health and damage ---

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    /** Posts LivingHealEvent and adds the event's amount. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.isCanceled() || event.getAmount() <= 0.0F || health <= 0.0F) {
            return;
        }
        setHealth(health + event.getAmount());
    }

    /**
     * Posts LivingIncomingDamageEvent (cancel = no damage), takes the event's amount off health,
     * posts LivingDamageEvent.Post, and at zero health LivingDeathEvent.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isDeadOrDying() || isInvulnerable()) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        float damage = Math.max(0.0F, incoming.getAmount());
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
        }
        setHealth(health - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage));
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** Posts LivingDeathEvent; unless cancelled the entity is dead (it stays in the level). */
    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
    }

    /** Posts LivingFallEvent (cancel = no damage), else hurts by (distance - 3) x multiplier. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) {
            return false;
        }
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        return damage > 0 && hurt(source, damage);
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
    }

    /** Invisible entities are seen at 0.7 times their armour cover (at least 0.1). */
    public double getVisibilityPercent(Entity looker) {
        double visibility = 1.0;
        if (isInvisible()) {
            int worn = 0;
            for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                    EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                if (!getItemBySlot(slot).isEmpty()) {
                    worn++;
                }
            }
            visibility *= 0.7 * Math.max(worn / 4.0, 0.1);
        }
        return visibility;
    }

    @Override
    public boolean isInvisible() {
        return super.isInvisible() || hasEffect(MobEffects.INVISIBILITY);
    }

    // --- effects ---

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /**
     * Posts MobEffectEvent.Applicable (DO_NOT_APPLY refuses). Instant effects apply at once; others
     * are stored (or upgrade the one present), with their attribute modifiers and onEffectAdded.
     */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance, source)).getApplicationResult()) {
            return false;
        }
        MobEffect effect = instance.getEffect().value();
        if (effect.isInstantenous()) {
            effect.applyInstantenousEffect(null, null, this, instance.getAmplifier(), 1.0);
            return true;
        }
        MobEffectInstance present = activeEffects.get(effect);
        if (present == null) {
            activeEffects.put(effect, instance);
            effect.addAttributeModifiers(attributes, instance.getAmplifier());
            effect.onEffectAdded(this, instance.getAmplifier());
            return true;
        }
        int oldAmplifier = present.getAmplifier();
        if (!present.update(instance)) {
            return false;
        }
        if (present.getAmplifier() != oldAmplifier) {
            effect.removeAttributeModifiers(attributes);
            effect.addAttributeModifiers(attributes, present.getAmplifier());
        }
        return true;
    }

    /** Posts MobEffectEvent.Remove (cancel keeps the effect), then drops it and its modifiers. */
    public boolean removeEffect(Holder<MobEffect> effect) {
        if (NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect)).isCanceled()) {
            return false;
        }
        MobEffectInstance removed = activeEffects.remove(effect.value());
        if (removed == null) {
            return false;
        }
        effect.value().removeAttributeModifiers(attributes);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /** Ticks every effect; one that runs out posts MobEffectEvent.Expired and, unless cancelled, is removed. */
    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            MobEffect effect = instance.getEffect().value();
            if (activeEffects.get(effect) != instance || instance.tick(this)) {
                continue;
            }
            if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance)).isCanceled()
                    && activeEffects.remove(effect, instance)) {
                effect.removeAttributeModifiers(attributes);
            }
        }
    }

    // --- equipment and item use ---

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /** Posts LivingEntityUseItemEvent.Start; cancelled (a negative duration) means no use; a zero duration still begins one. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        LivingEntityUseItemEvent.Start event =
                NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack, USE_DURATION));
        if (event.isCanceled() || event.getDuration() < 0) {
            return;
        }
        usedHand = hand;
    }

    public boolean isUsingItem() {
        return usedHand != null;
    }

    public void stopUsingItem() {
        usedHand = null;
    }

    // --- flight ---

    public boolean isFallFlying() {
        return fallFlying;
    }

    public void setFallFlying(boolean fallFlying) {
        this.fallFlying = fallFlying;
    }
}
