// Stand-in for Minecraft (not served by any registry here): a status effect, with the attribute
// modifiers it applies while active.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    /** The category and colour only change how clients show the effect. */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** addAttributeModifier: applied while the effect is active, scaled by amplifier + 1 */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), getClass().getSimpleName(), amount, operation));
        return this;
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** isDurationEffectTick: whether applyEffectTick runs on this tick */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /** isInstantenous */
    public boolean m_8093_() {
        return false;
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.getInstance(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.getId());
            }
        });
    }

    public void addAttributeModifiers(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.getInstance(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.getId());
                instance.m_22118_(new AttributeModifier(modifier.getId(), modifier.getName(),
                        modifier.getAmount() * (amplifier + 1), modifier.getOperation()));
            }
        });
    }
}
