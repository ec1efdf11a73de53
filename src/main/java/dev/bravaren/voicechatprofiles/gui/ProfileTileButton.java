/*
 * Draws one grid tile and routes its clicks. The browser screen builds each tile with two
 * callbacks: a click on the "..." square runs onMenu, and any other press reaches AbstractButton,
 * which calls onPress and so onSelect. Each draw reads the repository's active profile id to pick
 * the border colour. The icon is looked up from the profile's icon item string, with an apple as
 * the fallback. The screen reuses MENU_BUTTON_PAD and MENU_BUTTON_SIZE to place its dropdown just
 * below this square.
 */
package dev.bravaren.voicechatprofiles.gui;

import dev.bravaren.voicechatprofiles.profile.ProfileRepository;
import dev.bravaren.voicechatprofiles.profile.VoiceChatProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A profile tile: the item chosen as the icon, with the profile name written
 * under it, and a "..." button in the top-right corner that opens the tile's
 * action menu.
 */
public class ProfileTileButton extends AbstractButton {

    /** Side length of the square "..." button in the tile's top-right corner. */
    public static final int MENU_BUTTON_SIZE = 16;
    /** Inset of the "..." button from the tile's top and right edges. */
    public static final int MENU_BUTTON_PAD = 4;

    /**
     * Null only for the profile-less tile. The null checks in profileId, extractContents and
     * iconStack depend on this.
     */
    private final VoiceChatProfile profile;
    private final Runnable onSelect;
    /**
     * Null means the tile draws no "..." square and isOverMenuButton always returns false, so the
     * click override never runs this callback.
     */
    private final Runnable onMenu;

    public ProfileTileButton(int x, int y, int width, int height, VoiceChatProfile profile,
                             Runnable onSelect, Runnable onMenu) {
        // The label is the name at construction time. A rename shows only after the screen
        // rebuilds its tiles.
        super(x, y, width, height, Component.literal(profile.name()));
        this.profile = profile;
        this.onSelect = onSelect;
        this.onMenu = onMenu;
    }

    /**
     * Lightweight profile-less tile, used for the “new profile” placeholder so
     * it sizes, hovers and clicks exactly like a real tile. It has no profile,
     * shows the default icon and has no menu button.
     */
    protected ProfileTileButton(int x, int y, int width, int height, Component message, Runnable onSelect) {
        // The browser's "+" tile is built through this constructor, with createProfile as
        // onSelect.
        super(x, y, width, height, message);
        this.profile = null;
        this.onSelect = onSelect;
        this.onMenu = null;
    }

    /** Profile id this tile represents (null for the “+” new-profile tile). */
    public String profileId() {
        return this.profile == null ? null : this.profile.id();
    }

    /** True when (mouseX, mouseY) lies over the tile's "..." button. */
    public boolean isOverMenuButton(double mouseX, double mouseY) {
        if (this.onMenu == null) {
            return false;
        }
        return mouseX >= this.menuLeft() && mouseX < this.menuLeft() + MENU_BUTTON_SIZE
                && mouseY >= this.menuTop() && mouseY < this.menuTop() + MENU_BUTTON_SIZE;
    }

    /**
     * For a 100-pixel tile at x, this is x + 80, so the square spans x + 80 to x + 96.
     */
    public int menuLeft() {
        return this.getX() + this.width - MENU_BUTTON_PAD - MENU_BUTTON_SIZE;
    }

    public int menuTop() {
        return this.getY() + MENU_BUTTON_PAD;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // This check must come before super because the square lies inside the tile's bounds.
        // Without it the same click would also press the tile and select the profile.
        if (this.active && this.visible && this.isValidClickButton(event.buttonInfo()) && this.isOverMenuButton(event.x(), event.y())) {
            this.playDownSound(Minecraft.getInstance().getSoundManager());
            this.onMenu.run();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void onPress(InputWithModifiers input) {
        // The null check covers a profile-less tile built without a select action.
        if (this.onSelect != null) {
            this.onSelect.run();
        }
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float deltaTicks) {
        // This is evaluated on every draw, so the green border follows the repository's active id
        // without the tile keeping a copy.
        boolean isActiveProfile = this.profile != null && this.profile.id().equals(ProfileRepository.get().activeProfileId());
        int background = this.isHoveredOrFocused() ? 0xE0202028 : 0xD0181818;
        int border = isActiveProfile ? 0xFF55FF55 : 0xFF4A4A5A;
        guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, background);
        guiGraphics.outline(this.getX(), this.getY(), this.width, this.height, border);
        // This centres a 48-pixel frame. For width 100 it starts 26 pixels in, and the item drawn
        // at +16 sits in its middle.
        int iconLeft = this.getX() + (this.width - 48) / 2;
        int iconTop = this.getY() + 18;
        guiGraphics.fill(iconLeft, iconTop, iconLeft + 48, iconTop + 48, 0xFF101018);
        guiGraphics.outline(iconLeft, iconTop, 48, 48, 0xFF2A2A38);
        this.renderIcon(guiGraphics, iconLeft + 16, iconTop + 16);
        Component name = this.getMessage();
        // The name sits 22 pixels above the bottom edge. For height 118 that is y + 96, below the
        // icon frame that ends at y + 66.
        int nameY = this.getY() + this.height - 22;
        guiGraphics.centeredText(Minecraft.getInstance().font, name, this.getX() + this.width / 2, nameY, 0xFFFFFFFF);
        if (this.onMenu != null) {
            // Small "..." button in the top-right corner; brighter on hover.
            int mx = this.menuLeft();
            int my = this.menuTop();
            boolean hover = this.isOverMenuButton(mouseX, mouseY);
            guiGraphics.fill(mx, my, mx + MENU_BUTTON_SIZE, my + MENU_BUTTON_SIZE, hover ? 0xFF4A4A5C : 0xFF2A2A3A);
            guiGraphics.outline(mx, my, MENU_BUTTON_SIZE, MENU_BUTTON_SIZE, 0xFF8A8A9A);
            guiGraphics.centeredText(Minecraft.getInstance().font, Component.literal("..."),
                    mx + MENU_BUTTON_SIZE / 2, my + 3, 0xFFFFFFFF);
        }
    }

    private void renderIcon(GuiGraphicsExtractor guiGraphics, int x, int y) {
        guiGraphics.item(this.iconStack(), x, y);
    }

    private ItemStack iconStack() {
        // A missing or blank icon id falls back to the apple, the same as the placeholder tile.
        if (this.profile == null || this.profile.iconItem() == null || this.profile.iconItem().isBlank()) {
            return new ItemStack(Items.APPLE);
        }
        try {
            // Identifier.parse throws on malformed ids, which the catch below turns into the apple
            // fallback.
            Identifier id = Identifier.parse(this.profile.iconItem());
            Item item = BuiltInRegistries.ITEM.getValue(id);
            // An unknown id can come back as air, which would render nothing, so both null and air
            // use the fallback.
            if (item == null || item == Items.AIR) {
                return new ItemStack(Items.APPLE);
            }
            return new ItemStack(item);
        } catch (RuntimeException ignored) {
            return new ItemStack(Items.APPLE);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        // Narration uses only the default button text, which is the profile name.
        this.defaultButtonNarrationText(narrationElementOutput);
    }
}
