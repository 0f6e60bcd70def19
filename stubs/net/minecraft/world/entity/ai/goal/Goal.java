// Stand-in for Minecraft (not served by any registry here): something a mob's AI works towards.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
