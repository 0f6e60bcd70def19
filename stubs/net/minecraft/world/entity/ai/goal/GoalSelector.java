// Stand-in for Minecraft (not served by any registry here): the goals a mob's AI picks from.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(Goal goal) {
        availableGoals.add(new WrappedGoal(goal));
    }

    /** getAvailableGoals: the live, mutable set */
    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }
}
