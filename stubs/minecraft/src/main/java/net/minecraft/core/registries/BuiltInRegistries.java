package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** Stand-in for Minecraft's registries: the item registry, holding a part of the vanilla items. */
public final class BuiltInRegistries {
    /**
     * Only the ids listed below exist, so any other vanilla item id resolves to air here, while
     * the game knows every item.
     */
    public static final Registry<Item> ITEM = new Registry<>(Identifier.parse("air"));

    static {
        String ids = "air stone granite diorite andesite grass_block dirt cobblestone oak_planks spruce_planks"
                + " birch_planks sand gravel gold_ore iron_ore coal_ore oak_log spruce_log birch_log oak_leaves"
                + " sponge glass lapis_block sandstone white_wool gold_block iron_block bricks tnt bookshelf"
                + " obsidian torch chest crafting_table furnace ladder rail lever redstone_torch ice snow_block"
                + " cactus clay jukebox pumpkin netherrack glowstone jack_o_lantern cake diamond_block melon"
                + " emerald_block beacon anvil hopper quartz_block slime_block hay_block sea_lantern note_block"
                + " apple golden_apple enchanted_golden_apple bread cookie carrot potato baked_potato"
                + " cooked_beef cooked_porkchop cooked_chicken cooked_cod pumpkin_pie sweet_berries honey_bottle"
                + " coal charcoal diamond emerald lapis_lazuli iron_ingot gold_ingot copper_ingot netherite_ingot"
                + " redstone quartz amethyst_shard stick bowl string feather gunpowder bone leather paper book"
                + " compass clock spyglass bucket water_bucket lava_bucket milk_bucket shears flint_and_steel"
                + " fishing_rod bow arrow crossbow trident shield iron_sword diamond_sword diamond_pickaxe"
                + " diamond_axe diamond_shovel diamond_hoe iron_helmet diamond_chestplate elytra saddle"
                + " ender_pearl ender_eye blaze_rod ghast_tear nether_star totem_of_undying name_tag lead"
                + " music_disc_cat music_disc_13 goat_horn bell lantern campfire";
        for (String path : ids.split(" ")) {
            Identifier id = Identifier.parse(path);
            ITEM.register(id, new Item(id));
        }
    }

    private BuiltInRegistries() {
    }
}
