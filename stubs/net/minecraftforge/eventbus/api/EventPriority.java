// Stand-in for Forge (not served by any registry here): the order listeners receive an event in, first
// to last.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
