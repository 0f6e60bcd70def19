// Stand-in for Minecraft (not served by any registry here): the attributes an entity has.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    public AttributeMap(Attribute... attributes) {
        for (Attribute attribute : attributes) {
            this.attributes.put(attribute, new AttributeInstance(attribute));
        }
    }

    /** Null when the entity lacks the attribute. */
    public AttributeInstance getInstance(Attribute attribute) {
        return attributes.get(attribute);
    }
}
