/*
 * Lets the player pick a registry item as a profile's icon, or clear it. Typing in the search box,
 * the page arrows and init all go through rebuildGrid, which filters the item registry and lays
 * out one page of icon buttons. Picking or clearing an icon saves the repository and reopens the
 * parent screen, and so does Escape or Cancel without changing anything.
 */
package dev.bravaren.voicechatprofiles.gui;

import dev.bravaren.voicechatprofiles.platform.Screens;
import dev.bravaren.voicechatprofiles.profile.ProfileRepository;
import dev.bravaren.voicechatprofiles.profile.VoiceChatProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ItemPickerScreen extends Screen {
    private static final int COLUMNS = 12;
    private static final int CELL = 20;

    private final Screen parent;
    private final VoiceChatProfile profile;
    private EditBox search;
    private final List<Item> items = new ArrayList<>();
    private int page;

    public ItemPickerScreen(Screen parent, VoiceChatProfile profile) {
        super(Component.translatable("gui.voicechatprofiles.choose_icon"));
        this.parent = parent;
        this.profile = profile;
    }

    @Override
    protected void init() {
        super.init();

        // The responder sends each edit back to page 0, so a narrower result list doesn't leave
        // the view on a page that no longer exists.
        search = new EditBox(font, width / 2 - 100, 24, 200, 20, Component.translatable("gui.voicechatprofiles.search"));
        search.setResponder(value -> {
            page = 0;
            rebuildGrid();
        });
        addRenderableWidget(search);

        addRenderableWidget(Button.builder(Component.translatable("gui.voicechatprofiles.clear_icon"), button -> {
            // An empty string stands for "no icon", the same value an item pick stores when it has
            // no registry key.
            profile.setIconItem("");
            ProfileRepository.get().save();
            Screens.open(parent);
        }).bounds(width / 2 - 150, height - 28, 96, 20).build());

        addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            page = Math.max(0, page - 1);
            rebuildGrid();
        }).bounds(width / 2 - 44, height - 28, 20, 20).build());

        addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            // The page count isn't checked here, because rebuildGrid clamps the page to the last
            // one.
            page++;
            rebuildGrid();
        }).bounds(width / 2 + 24, height - 28, 20, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.voicechatprofiles.cancel"), button -> Screens.open(parent))
            .bounds(width / 2 + 54, height - 28, 96, 20)
            .build());

        // The grid has to be built after the search box exists so that the current query is
        // applied.
        rebuildGrid();
        setInitialFocus(search);
    }

    private void rebuildGrid() {
        // The old icon buttons are removed before new ones are added; otherwise every rebuild
        // would stack a new grid on top of the last one.
        List<ItemIconButton> stale = children().stream()
            .filter(child -> child instanceof ItemIconButton)
            .map(child -> (ItemIconButton) child)
            .toList();
        for (ItemIconButton button : stale) {
            removeWidget(button);
        }

        items.clear();
        // With no search box the query is empty, and an empty query lets every item through.
        String query = search == null ? "" : search.getValue().toLowerCase(Locale.ROOT);
        for (Item item : BuiltInRegistries.ITEM) {
            // Air is skipped because it has nothing to draw as an icon.
            if (item == Items.AIR) {
                continue;
            }
            Identifier id = BuiltInRegistries.ITEM.getKey(item);
            if (id == null) {
                continue;
            }
            String path = id.toString().toLowerCase(Locale.ROOT);
            // The query matches case-insensitively against either the full registry id (namespace
            // and path) or the translation key.
            if (!query.isEmpty() && !path.contains(query) && !item.getDescriptionId().toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            items.add(item);
        }

        // The number of rows fills the height left over after the title, search box and bottom
        // buttons, with at least one row. For example, a height of 250 gives (250 - 90) / 20 = 8
        // rows, so 96 items per page.
        int rows = Math.max(1, (height - 90) / CELL);
        int perPage = COLUMNS * rows;
        // With 250 matches and 96 per page, maxPage is 249 / 96 = 2. With no matches, -1 / 96
        // truncates to 0, so the page stays at 0 and no buttons are drawn.
        int maxPage = Math.max(0, (items.size() - 1) / perPage);
        page = Math.min(page, maxPage);

        // The 12-column grid is 240 pixels wide, so it starts 120 pixels left of the center line.
        int startX = width / 2 - (COLUMNS * CELL / 2);
        int startY = 52;
        int start = page * perPage;
        int end = Math.min(items.size(), start + perPage);

        for (int i = start; i < end; i++) {
            Item item = items.get(i);
            // The index is taken relative to the page start, so each page fills the grid from the
            // top-left cell again.
            int local = i - start;
            int x = startX + (local % COLUMNS) * CELL;
            int y = startY + (local / COLUMNS) * CELL;
            addRenderableWidget(new ItemIconButton(x, y, item, () -> {
                Identifier id = BuiltInRegistries.ITEM.getKey(item);
                // The registry key is looked up again at click time, and a missing key clears the
                // icon instead of storing a value.
                profile.setIconItem(id == null ? "" : id.toString());
                ProfileRepository.get().save();
                Screens.open(parent);
            }));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        guiGraphics.fill(0, 0, width, height, 0xC0101010);
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
        guiGraphics.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        // Escape goes back to the parent screen instead of closing all screens.
        if (keyEvent.isEscape()) {
            Screens.open(parent);
            return true;
        }
        return super.keyPressed(keyEvent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * A 20-pixel square button that draws the item's icon inset by 2 pixels and runs the given
     * action when pressed. Its message is the item's translated name, which is also what narration
     * reads.
     */
    private static class ItemIconButton extends AbstractButton {
        private final ItemStack stack;
        private final Runnable onPress;

        ItemIconButton(int x, int y, Item item, Runnable onPress) {
            super(x, y, CELL, CELL, Component.translatable(item.getDescriptionId()));
            this.stack = new ItemStack(item);
            this.onPress = onPress;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            onPress.run();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
            // The cell background is lighter while the button is hovered or focused.
            guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, isHoveredOrFocused() ? 0xFF3A3A48 : 0xFF202028);
            guiGraphics.item(stack, getX() + 2, getY() + 2);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            this.defaultButtonNarrationText(narrationElementOutput);
        }
    }
}
