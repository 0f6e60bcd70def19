// Stand-in for Minecraft (not served by any registry here): something in a world, with an id, a
// position and a velocity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean onGround;
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** getName */
    public Component m_7755_() {
        return Component.m_237113_(type.getName());
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level.getServer();
    }

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    /** getXRot: the pitch in degrees, looking down when positive */
    public float m_146909_() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** getYRot: the yaw in degrees, 0 facing +z */
    public float m_146908_() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /** push: adds to the velocity */
    public void m_5997_(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** kill */
    public void m_6074_() {
        remove(RemovalReason.KILLED);
    }

    /** discard */
    public void m_146870_() {
        remove(RemovalReason.DISCARDED);
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    /** Forge's data kept with the entity for mods. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** sendSystemMessage: only players read it */
    public void m_213846_(Component message) {
    }

    public void tick() {
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
