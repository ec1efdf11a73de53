/*
 * Shows a small overlay for renaming one profile, then returns to the screen that opened it.
 * `init` builds a centered text box prefilled with the current name, plus Confirm and Cancel
 * buttons. Confirm and the Enter key both go through `confirm`, which saves the name through the
 * repository and reopens the parent. Cancel and Escape reopen the parent without changing
 * anything.
 */
package dev.bravaren.voicechatprofiles.gui;

import dev.bravaren.voicechatprofiles.platform.Screens;
import dev.bravaren.voicechatprofiles.profile.ProfileRepository;
import dev.bravaren.voicechatprofiles.profile.VoiceChatProfile;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * Small screen that lets the user rename a profile.
 */
public class RenameProfileScreen extends Screen {

    private final Screen parent;
    private final VoiceChatProfile profile;
    /**
     * Created in init, so it is null until the screen has been initialized; confirm reads it.
     */
    private EditBox nameBox;

    public RenameProfileScreen(Screen parent, VoiceChatProfile profile) {
        super(Component.translatable("gui.voicechatprofiles.rename"));
        this.parent = parent;
        this.profile = profile;
    }

    @Override
    protected void init() {
        super.init();
        int boxWidth = 200;
        this.nameBox = new EditBox(this.font, this.width / 2 - boxWidth / 2, this.height / 2 - 20, boxWidth, 20,
                Component.translatable("gui.voicechatprofiles.rename"));
        this.nameBox.setMaxLength(48);
        this.nameBox.setValue(this.profile.name());
        this.addRenderableWidget(this.nameBox);
        // Both buttons are 96 wide, placed at center-100 and center+4, so the pair spans the box's
        // 200 pixels with an 8-pixel gap between them.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.voicechatprofiles.confirm"),
                button -> this.confirm()).bounds(this.width / 2 - 100, this.height / 2 + 10, 96, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.voicechatprofiles.cancel"),
                button -> Screens.open(this.parent)).bounds(this.width / 2 + 4, this.height / 2 + 10, 96, 20).build());
        this.setInitialFocus(this.nameBox);
    }

    private void confirm() {
        // Blank or whitespace-only input leaves the old name unsaved, but the screen still closes.
        String value = this.nameBox.getValue().trim();
        if (!value.isEmpty()) {
            this.profile.setName(value);
            ProfileRepository.get().save();
        }
        Screens.open(this.parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float deltaTicks) {
        // The dim backdrop is filled before the widgets so they draw on top of it; the title sits
        // 40 pixels above center, over the box.
        guiGraphics.fill(0, 0, this.width, this.height, 0xC0101010);
        super.extractRenderState(guiGraphics, mouseX, mouseY, deltaTicks);
        guiGraphics.centeredText(this.font, this.title, this.width / 2, this.height / 2 - 40, -1);
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        if (keyEvent.isEscape()) {
            Screens.open(this.parent);
            return true;
        }
        if (keyEvent.isConfirmation()) {
            this.confirm();
            return true;
        }
        // Other keys fall through so the text box still receives typing.
        return super.keyPressed(keyEvent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
