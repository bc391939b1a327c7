// Stand-in for the game's class of this name.
package net.neoforged.neoforge.client.gui;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private int y;

    /**
     * The parent is ignored, so closing does not return to it, and options are only drawn as text,
     * not edited as in NeoForge.
     */
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        y = 13;
        ModConfigs.getModConfigs(mod.getModId()).forEach(c -> list(guiGraphics, ((ModConfigSpec) c.getSpec()).getValues(), ""));
    }

    private void list(GuiGraphics guiGraphics, UnmodifiableConfig values, String prefix) {
        values.valueMap().forEach((key, value) -> {
            if (value instanceof UnmodifiableConfig table) {
                list(guiGraphics, table, prefix + key + ".");
            } else {
                String text = prefix + key + ": " + ((ModConfigSpec.ConfigValue<?>) value).get();
                guiGraphics.drawString(font, Component.literal(text), 12, y += 11, 0xFFFFFF);
            }
        });
    }
}
