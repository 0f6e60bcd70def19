// Stand-in for Minecraft (not served by any registry here): the attributes the mod names.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /** KNOCKBACK_RESISTANCE */
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0);
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0);
    /** ATTACK_KNOCKBACK */
    public static final Attribute f_22282_ = new Attribute("attribute.name.generic.attack_knockback", 0.0, 0.0, 5.0);
    /** ATTACK_SPEED */
    public static final Attribute f_22283_ = new Attribute("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0);

    private Attributes() {
    }
}
