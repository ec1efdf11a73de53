package net.minecraft.world.item;

/** Stand-in for Minecraft's item stack: one item, as drawn for an icon. */
public class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
