// Stand-in for Minecraft and Forge (not served by any registry here): an entity with attributes,
// effects and equipment. Each tick runs its effects and, as Forge does, posts a
// LivingEquipmentChangeEvent for every slot whose stack changed since the last tick.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;

public abstract class LivingEntity extends Entity {
    /**
     * Only these four attributes exist in this stub; Minecraft's living entities get theirs from a
     * supplier registered for their type, with health and movement speed among them.
     */
    private final AttributeMap attributes = new AttributeMap(Attributes.f_22278_, Attributes.f_22281_,
            Attributes.f_22282_, Attributes.f_22283_);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /** getAttribute: null when the entity lacks it */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    /** getActiveEffectsMap */
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return activeEffects;
    }

    /** addEffect: replaces any instance of the same effect and applies its attribute modifiers */
    public boolean m_7292_(MobEffectInstance instance) {
        // This stub replaces outright and always returns true; Minecraft's addEffect merges with
        // an existing instance, keeping the stronger or longer one, and can refuse the effect.
        MobEffectInstance old = activeEffects.put(instance.m_19544_(), instance);
        if (old != null) {
            old.m_19544_().m_6386_(this, attributes, old.getAmplifier());
        }
        instance.m_19544_().addAttributeModifiers(this, attributes, instance.getAmplifier());
        return true;
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    /** broadcastBreakEvent: tells the clients that the item in the slot broke */
    public void m_21166_(EquipmentSlot slot) {
        int event = slot.m_20743_() == EquipmentSlot.Type.HAND ? 47 + slot.getIndex() : 52 - slot.getIndex();
        m_9236_().m_7605_(this, (byte) event);
    }

    @Override
    public void tick() {
        super.tick();
        tickEffects();
        detectEquipmentUpdates();
    }

    private void tickEffects() {
        Iterator<MobEffectInstance> effects = activeEffects.values().iterator();
        while (effects.hasNext()) {
            MobEffectInstance instance = effects.next();
            if (!instance.tick(this)) {
                effects.remove();
                instance.m_19544_().m_6386_(this, attributes, instance.getAmplifier());
            }
        }
    }

    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack from = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack to = m_6844_(slot);
            // This stub only posts the event; Minecraft also swaps the old and new stacks'
            // attribute modifiers here and sends the change to clients.
            if (!ItemStack.matches(from, to)) {
                lastEquipment.put(slot, to.m_41777_());
                MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, to));
            }
        }
    }
}
