package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's item: known by its id. */
public class Item {
    private final Identifier id;

    public Item(Identifier id) {
        this.id = id;
    }

    public String getDescriptionId() {
        return "item." + id.namespace() + "." + id.path();
    }
}
