// Stand-in for the Curios API (not served by any registry here): one kind of curio slot of an entity.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
