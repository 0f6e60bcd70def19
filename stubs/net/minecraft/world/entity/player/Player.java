// Stand-in for Minecraft and Forge (not served by any registry here): a player, whose hands and armor
// live in its inventory. Its tick is wrapped in Forge's PlayerTickEvent, START and END.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final ItemStack[] armor = new ItemStack[4];
    private ItemStack offhand = ItemStack.f_41583_;

    public Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        Arrays.fill(armor, ItemStack.f_41583_);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** getName */
    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> offhand;
            default -> armor[slot.getIndex()];
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.m_6836_(inventory.selected, stack);
            case OFFHAND -> offhand = stack;
            default -> armor[slot.getIndex()] = stack;
        }
    }

    /** displayClientMessage: shown in chat, or above the hotbar when actionBar is true */
    public void m_5661_(Component message, boolean actionBar) {
    }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
