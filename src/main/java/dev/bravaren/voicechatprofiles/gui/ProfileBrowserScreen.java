package dev.bravaren.voicechatprofiles.gui;

import dev.bravaren.voicechatprofiles.platform.Screens;
import dev.bravaren.voicechatprofiles.profile.ProfileRepository;
import dev.bravaren.voicechatprofiles.profile.VoiceChatProfile;
import dev.bravaren.voicechatprofiles.svc.VoiceChatSettingsBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Main grid of profiles. Each profile is a tile with an item icon and its
 * name. The grid scrolls vertically, either with the mouse wheel or by
 * dragging the scrollbar on the right. Each tile carries a "more" menu with
 * select / save / rename / choose-icon / delete.
 */
public class ProfileBrowserScreen extends Screen {

    private static final int TILE_WIDTH = 100;
    private static final int TILE_HEIGHT = 118;
    private static final int TILE_GAP = 8;
    private static final int MENU_WIDTH = 112;
    private static final int MENU_ITEM_HEIGHT = 18;
    /** Vertical room reserved for the title strip at the top. */
    private static final int VIEWPORT_TOP = 32;
    /** Vertical room reserved for the bottom status line. */
    private static final int VIEWPORT_BOTTOM_PAD = 26;
    private static final int SCROLLBAR_WIDTH = 6;
    /** Horizontal space reserved at the right edge for the scrollbar. */
    private static final int SCROLLBAR_HIT = SCROLLBAR_WIDTH + 4;
    /** Right margin so the scrollbar isn't at the very screen border. */
    private static final int SCROLLBAR_RIGHT = 8;
    /** Pixels scrolled per mouse-wheel notch. */
    private static final double SCROLL_STEP = 20.0;

    /**
     * The order of this list is the on-screen order of the menu rows, because menuIndexAt turns a
     * row index straight into an entry index.
     */
    private final List<MenuEntry> menuEntries = List.of(
            new MenuEntry("gui.voicechatprofiles.select", this::selectProfile),
            new MenuEntry("gui.voicechatprofiles.save", this::saveProfile),
            new MenuEntry("gui.voicechatprofiles.rename", this::renameProfile),
            new MenuEntry("gui.voicechatprofiles.choose_icon", this::chooseIcon),
            new MenuEntry("gui.voicechatprofiles.delete", this::deleteProfile)
    );

    private final ProfileRepository repository = ProfileRepository.get();
    private final List<ProfileTileButton> tiles = new ArrayList<>();
    /**
     * The open menu is tracked by profile id rather than by tile, so it can find its tile again
     * after the tiles are rebuilt; null means no menu is open.
     */
    private String openMenuProfileId;
    private int menuX;
    private int menuY;
    /** Vertical scroll offset of the whole grid, in pixels. 0 == top. */
    private double scrollAmount;
    /** Total measured height of all tiles at the current layout. */
    private int contentHeight;
    /** True while the scrollbar thumb is being dragged. */
    private boolean draggingScrollbar;
    private Component status = Component.empty();

    public ProfileBrowserScreen() {
        super(Component.translatable("gui.voicechatprofiles.title"));
    }

    @Override
    protected void init() {
        super.init();
        // init can run again on a rebuild or resize, so the old tiles are dropped before new ones
        // are added.
        this.clearWidgets();
        this.tiles.clear();
        // The "+" new-profile tile is scrollable content too — build it as a
        // tile and position it in the layout so it scrolls with the grid.
        PlusTileButton plusTile = new PlusTileButton(0, 0, TILE_WIDTH, TILE_HEIGHT, this::createProfile);
        this.addRenderableWidget(plusTile);
        // Added first, so the "+" tile always takes index 0, the top-left cell; profiles follow in
        // repository order.
        this.tiles.add(plusTile);
        for (VoiceChatProfile profile : this.repository.profiles()) {
            ProfileTileButton tile = new ProfileTileButton(0, 0, TILE_WIDTH, TILE_HEIGHT,
                    profile, () -> this.selectProfile(profile), () -> this.toggleMenu(profile.id()));
            this.addRenderableWidget(tile);
            this.tiles.add(tile);
        }
        // Tiles are created at (0, 0) and only get real positions here.
        this.layoutTiles();
    }

    private int viewportTop() {
        return VIEWPORT_TOP;
    }

    private int viewportBottom() {
        return this.height - VIEWPORT_BOTTOM_PAD;
    }

    private int viewportHeight() {
        return Math.max(0, this.viewportBottom() - this.viewportTop());
    }

    private int maxScroll() {
        return Math.max(0, this.contentHeight - this.viewportHeight());
    }

    /** Clamps the scroll offset to the valid range and re-places the tiles. */
    private void applyScroll(double amount) {
        this.scrollAmount = Mth.clamp(amount, 0.0, this.maxScroll());
        this.layoutTiles();
    }

    /**
     * Places every tile in the horizontally-centered grid at the current
     * scroll offset and hides tiles that lie entirely outside the viewport.
     * Recomputes the content height and reserves a strip for the scrollbar
     * when the grid overflows.
     */
    private void layoutTiles() {
        final int tileStepX = TILE_WIDTH + TILE_GAP;
        final int tileStepY = TILE_HEIGHT + TILE_GAP;
        int viewportHeight = this.viewportHeight();
        // First pass: assume no scrollbar, check whether it's needed.
        int columns = Math.max(1, (this.width - 40) / tileStepX);
        // Ceiling division: 9 tiles in 4 columns give 3 rows, and contentHeight = 3 * 126 - 8 =
        // 370, with no gap under the last row.
        int rows = Math.max(1, (this.tiles.size() + columns - 1) / columns);
        this.contentHeight = rows * tileStepY - TILE_GAP;
        // Fewer columns can only add rows, so if the first pass overflows the second one does too,
        // and no third pass is needed.
        if (this.contentHeight > viewportHeight) {
            // Scrollbar shown: reserve its column and re-layout.
            columns = Math.max(1, (this.width - 40 - SCROLLBAR_HIT) / tileStepX);
            rows = Math.max(1, (this.tiles.size() + columns - 1) / columns);
            this.contentHeight = rows * tileStepY - TILE_GAP;
        }
        // Clamped again because contentHeight can shrink after a delete or resize, which leaves an
        // old offset past the new end.
        this.scrollAmount = Mth.clamp(this.scrollAmount, 0.0, this.maxScroll());
        int gridWidth = columns * TILE_WIDTH + (columns - 1) * TILE_GAP;
        // maxScroll() > 0 holds exactly when contentHeight > viewportHeight, so this reserve
        // matches the column count chosen above.
        int scrollbarReserve = this.maxScroll() > 0 ? SCROLLBAR_HIT : 0;
        int startX = (this.width - scrollbarReserve - gridWidth) / 2;
        // The offset is rounded so tiles sit on whole pixels.
        int startY = this.viewportTop() - (int) Math.round(this.scrollAmount);
        int viewportTop = this.viewportTop();
        int viewportBottom = this.viewportBottom();
        for (int i = 0; i < this.tiles.size(); i++) {
            int column = i % columns;
            int row = i / columns;
            ProfileTileButton tile = this.tiles.get(i);
            tile.setX(startX + column * tileStepX);
            tile.setY(startY + row * tileStepY);
            // A tile is visible only when any of it lies inside the viewport.
            tile.visible = tile.getY() + TILE_HEIGHT > viewportTop
                    && tile.getY() < viewportBottom;
        }
        // Keeps an open menu attached to its tile as the grid scrolls, and closes it if that tile
        // is gone.
        this.repositionOpenMenu();
    }

    // --- scrollbar geometry ---

    private int scrollbarX() {
        return this.width - SCROLLBAR_RIGHT - SCROLLBAR_WIDTH;
    }

    private boolean isOverViewport(double mouseX, double mouseY) {
        return mouseX >= 0 && mouseX < this.width
                && mouseY >= this.viewportTop() && mouseY < this.viewportBottom();
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        // With nothing to scroll there is no scrollbar, so clicks at the right edge reach the
        // tiles.
        if (this.maxScroll() <= 0) {
            return false;
        }
        int x = this.scrollbarX();
        // 2 px of slack on each side makes the thin bar easier to grab.
        return mouseX >= x - 2 && mouseX < x + SCROLLBAR_WIDTH + 2
                && mouseY >= this.viewportTop() && mouseY < this.viewportBottom();
    }

    private int scrollbarThumbHeight() {
        int track = this.viewportHeight();
        if (this.contentHeight <= 0) {
            return track;
        }
        // The thumb size is the visible fraction of the track: a 300 px track with 600 px of
        // content gives a 150 px thumb. It is never shorter than 16 px, so it stays grabbable.
        return Mth.clamp(track * track / this.contentHeight, 16, track);
    }

    private int scrollbarThumbY() {
        int track = this.viewportHeight();
        int thumb = this.scrollbarThumbHeight();
        if (this.maxScroll() <= 0) {
            return this.viewportTop();
        }
        return this.viewportTop()
                + (int) Math.round((track - thumb) * (this.scrollAmount / this.maxScroll()));
    }

    /** Maps a vertical mouse position on the track to a scroll offset. */
    private void setScrollFromMouse(double mouseY) {
        int thumb = this.scrollbarThumbHeight();
        int track = this.viewportHeight();
        // At least 1, so the division below never divides by zero when the thumb fills the whole
        // track.
        double usable = Math.max(1, track - thumb);
        // This centres the thumb on the cursor. applyScroll clamps the result, so dragging past
        // either end pins the grid there.
        double ratio = (mouseY - this.viewportTop() - thumb / 2.0) / usable;
        this.applyScroll(ratio * this.maxScroll());
    }

    private void repositionOpenMenu() {
        ProfileTileButton owner = this.tileFor(this.openMenuProfileId);
        if (owner == null) {
            this.openMenuProfileId = null;
            return;
        }
        // The + 4 is 2 px of padding above and below the rows, matching the offset of 2 in
        // menuIndexAt and extractDropdown.
        int height = MENU_ITEM_HEIGHT * this.menuEntries.size() + 4;
        // The menu is right-aligned with its tile and kept at least 4 px from the left edge.
        this.menuX = Math.max(4, owner.getX() + TILE_WIDTH - MENU_WIDTH);
        // It opens just below the "..." button.
        this.menuY = owner.getY() + ProfileTileButton.MENU_BUTTON_PAD + ProfileTileButton.MENU_BUTTON_SIZE + 2;
        // It flips to above the tile when it would run past the bottom of the screen.
        if (this.menuY + height > this.height - 8) {
            this.menuY = Math.max(4, owner.getY() - height - 2);
        }
        if (this.menuX + MENU_WIDTH > this.width - 4) {
            this.menuX = this.width - MENU_WIDTH - 4;
        }
    }

    private ProfileTileButton tileFor(String profileId) {
        if (profileId == null) {
            return null;
        }
        for (ProfileTileButton tile : this.tiles) {
            if (profileId.equals(tile.profileId())) {
                return tile;
            }
        }
        return null;
    }

    private void toggleMenu(String profileId) {
        // Clicking the same "..." again closes the menu; clicking another tile's "..." moves the
        // menu to that tile.
        this.openMenuProfileId = profileId.equals(this.openMenuProfileId) ? null : profileId;
        this.repositionOpenMenu();
    }

    /**
     * The profile is looked up again by id, so a profile removed in the meantime is skipped. The
     * menu always closes and the widgets are always rebuilt.
     */
    private void runOnProfile(String id, Consumer<VoiceChatProfile> action) {
        VoiceChatProfile profile = this.repository.find(id);
        this.openMenuProfileId = null;
        if (profile != null) {
            action.accept(profile);
        }
        this.rebuildWidgets();
    }

    private void createProfile() {
        if (!VoiceChatSettingsBridge.isVoiceChatLoaded()) {
            this.status = Component.translatable("gui.voicechatprofiles.missing_svc").withStyle(ChatFormatting.RED);
            return;
        }
        // The number is the current count plus one (3 profiles gives 4), so names can repeat after
        // a deletion.
        String name = Component.translatable("gui.voicechatprofiles.new_profile", this.repository.profiles().size() + 1).getString();
        VoiceChatProfile profile = VoiceChatProfile.create(name);
        // The current voice chat settings are copied in before the profile is stored, and the new
        // profile becomes the active one.
        VoiceChatSettingsBridge.captureInto(profile);
        this.repository.add(profile);
        this.repository.setActiveProfileId(profile.id());
        this.status = Component.translatable("gui.voicechatprofiles.created", profile.name()).withStyle(ChatFormatting.GREEN);
        this.rebuildWidgets();
    }

    private void selectProfile(VoiceChatProfile profile) {
        if (!VoiceChatSettingsBridge.isVoiceChatLoaded()) {
            this.status = Component.translatable("gui.voicechatprofiles.missing_svc").withStyle(ChatFormatting.RED);
            return;
        }
        // The settings are applied before the profile is marked active, and both happen only when
        // voice chat is loaded.
        VoiceChatSettingsBridge.apply(profile);
        this.repository.setActiveProfileId(profile.id());
        this.status = Component.translatable("gui.voicechatprofiles.selected", profile.name()).withStyle(ChatFormatting.GREEN);
        this.sendOverlay(this.status);
        this.rebuildWidgets();
    }

    private void saveProfile(VoiceChatProfile profile) {
        if (!VoiceChatSettingsBridge.isVoiceChatLoaded()) {
            this.status = Component.translatable("gui.voicechatprofiles.missing_svc").withStyle(ChatFormatting.RED);
            return;
        }
        // The capture changes the profile object in memory, and the save call that follows
        // persists it.
        VoiceChatSettingsBridge.captureInto(profile);
        this.repository.save();
        this.repository.setActiveProfileId(profile.id());
        this.status = Component.translatable("gui.voicechatprofiles.saved", profile.name()).withStyle(ChatFormatting.GREEN);
        // There is no rebuild here: the active-profile border is read from the repository every
        // frame.
        this.sendOverlay(this.status);
    }

    private void renameProfile(VoiceChatProfile profile) {
        Screens.open(new RenameProfileScreen(this, profile));
    }

    private void chooseIcon(VoiceChatProfile profile) {
        Screens.open(new ItemPickerScreen(this, profile));
    }

    private void deleteProfile(VoiceChatProfile profile) {
        this.repository.remove(profile.id());
        this.status = Component.translatable("gui.voicechatprofiles.deleted", profile.name()).withStyle(ChatFormatting.YELLOW);
        this.rebuildWidgets();
    }

    private void sendOverlay(Component message) {
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.sendOverlayMessage(message);
        }
    }

    private int menuIndexAt(double mouseX, double mouseY) {
        if (this.openMenuProfileId == null) {
            return -1;
        }
        if (mouseX < this.menuX || mouseX >= this.menuX + MENU_WIDTH) {
            return -1;
        }
        // Skips the 2 px top padding; a negative value means the cursor is above the first row.
        int innerY = (int) mouseY - this.menuY - 2;
        if (innerY < 0) {
            return -1;
        }
        // For example, innerY = 40 gives 40 / 18 = 2, the rename entry.
        int index = innerY / MENU_ITEM_HEIGHT;
        if (index < 0 || index >= this.menuEntries.size()) {
            return -1;
        }
        return index;
    }

    /** True when (x, y) lies inside the open "more" menu, including padding. */
    private boolean isOverOpenMenu(double mouseX, double mouseY) {
        if (this.openMenuProfileId == null) {
            return false;
        }
        int height = MENU_ITEM_HEIGHT * this.menuEntries.size() + 4;
        return mouseX >= this.menuX && mouseX < this.menuX + MENU_WIDTH
                && mouseY >= this.menuY && mouseY < this.menuY + height;
    }

    /** True when (x, y) lies inside any tile's "..." button. */
    private boolean isOverAnyDots(double mouseX, double mouseY) {
        for (ProfileTileButton tile : this.tiles) {
            if (tile.isOverMenuButton(mouseX, mouseY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The open "more" menu has priority: a click inside it runs an entry.
        if (this.openMenuProfileId != null) {
            int index = this.menuIndexAt(event.x(), event.y());
            if (index >= 0) {
                String profileId = this.openMenuProfileId;
                this.runOnProfile(profileId, this.menuEntries.get(index).action());
                return true;
            }
            // Dismiss the menu on any click that isn't part of the menu or
            // another tile's "..." button. A click on another "..." must fall
            // through so it toggles that other tile's menu instead.
            if (!this.isOverAnyDots(event.x(), event.y())
                    && !this.isOverOpenMenu(event.x(), event.y())) {
                // After dismissing, handling goes on, so the same click can also start a scrollbar
                // drag or press a tile.
                this.openMenuProfileId = null;
            }
        }
        // A click on the scrollbar starts a drag rather than reaching tiles.
        if (this.isOverScrollbar(event.x(), event.y())) {
            this.draggingScrollbar = true;
            this.setScrollFromMouse(event.y());
            return true;
        }
        // Only tiles inside the viewport can be clicked.
        if (!this.isOverViewport(event.x(), event.y())) {
            // Drops clicks over the title and status strips, where the clipped-off parts of partly
            // visible tiles would otherwise respond.
            return false;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (this.draggingScrollbar) {
            this.setScrollFromMouse(event.y());
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any release ends a drag, wherever the cursor is.
        this.draggingScrollbar = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (this.maxScroll() > 0 && (this.isOverViewport(x, y) || this.isOverScrollbar(x, y))) {
            // A positive scrollY (wheel up) lowers the offset and moves the grid toward the top.
            this.applyScroll(this.scrollAmount - scrollY * SCROLL_STEP);
            return true;
        }
        return super.mouseScrolled(x, y, scrollX, scrollY);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float deltaTicks) {
        guiGraphics.fill(0, 0, this.width, this.height, 0xC0101010);
        // Tiles scroll under the title strip and above the bottom status area,
        // so everything they draw is clipped to the viewport band. The scrollbar
        // renders after the widgets (so it paints over the tiles) but is outside
        // the clip.
        guiGraphics.enableScissor(0, this.viewportTop(), this.width, this.viewportBottom());
        super.extractRenderState(guiGraphics, mouseX, mouseY, deltaTicks);
        guiGraphics.disableScissor();
        guiGraphics.centeredText(this.font, this.title, this.width / 2, 12, -1);
        if (!this.status.getString().isEmpty()) {
            guiGraphics.centeredText(this.font, this.status, this.width / 2, this.height - 18, -1);
        }
        if (!VoiceChatSettingsBridge.isVoiceChatLoaded()) {
            guiGraphics.centeredText(this.font, Component.translatable("gui.voicechatprofiles.missing_svc"),
                    this.width / 2, this.height - 32, 0xFFFF5555);
        }
        // Both are drawn after the scissor is turned off. The dropdown comes last, so it paints
        // over tiles and the scrollbar and can reach outside the viewport.
        this.extractScrollbar(guiGraphics);
        this.extractDropdown(guiGraphics, mouseX, mouseY);
    }

    /** Draws the right-side scrollbar track and thumb when the grid overflows. */
    private void extractScrollbar(GuiGraphicsExtractor guiGraphics) {
        if (this.maxScroll() <= 0) {
            return;
        }
        int x = this.scrollbarX();
        int top = this.viewportTop();
        int bottom = this.viewportBottom();
        // Track.
        guiGraphics.fill(x, top, x + SCROLLBAR_WIDTH, bottom, 0xFF202028);
        // Thumb.
        int thumbY = this.scrollbarThumbY();
        int thumbBottom = thumbY + this.scrollbarThumbHeight();
        guiGraphics.fill(x, thumbY, x + SCROLLBAR_WIDTH, thumbBottom, 0xFF8A8A9A);
    }

    private void extractDropdown(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        if (this.openMenuProfileId == null) {
            return;
        }
        int height = MENU_ITEM_HEIGHT * this.menuEntries.size() + 4;
        guiGraphics.fill(this.menuX, this.menuY, this.menuX + MENU_WIDTH, this.menuY + height, 0xF0101018);
        guiGraphics.outline(this.menuX, this.menuY, MENU_WIDTH, height, 0xFFB0B0C0);
        int hovered = this.menuIndexAt(mouseX, mouseY);
        for (int i = 0; i < this.menuEntries.size(); i++) {
            int itemY = this.menuY + 2 + i * MENU_ITEM_HEIGHT;
            if (i == hovered) {
                guiGraphics.fill(this.menuX + 2, itemY, this.menuX + MENU_WIDTH - 2, itemY + MENU_ITEM_HEIGHT, 0xFF3A4A6A);
            }
            guiGraphics.text(this.font, Component.translatable(this.menuEntries.get(i).key()),
                    this.menuX + 8, itemY + 5, -1, false);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        if (keyEvent.isEscape()) {
            if (this.openMenuProfileId != null) {
                // The first Escape closes only the menu; a second one closes the screen.
                this.openMenuProfileId = null;
                return true;
            }
            // Close the screen and return to the game.
            Screens.open(null);
            return true;
        }
        return super.keyPressed(keyEvent);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    private record MenuEntry(String key, Consumer<VoiceChatProfile> action) {}
}
