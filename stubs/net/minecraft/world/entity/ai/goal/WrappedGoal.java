// Stand-in for Minecraft (not served by any registry here): a goal as a mob's goal selector holds it.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal extends Goal {
    private final Goal goal;

    public WrappedGoal(Goal goal) {
        this.goal = goal;
    }
}
