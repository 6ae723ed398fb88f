/*
 * Builds a client-side settings form with a player-limit field, a description field, a whitelist
 * toggle and Done/Cancel buttons, all placed from one vertical anchor derived from the screen
 * height. Initial values are read from LanConfig, but Done writes the player limit and description
 * through WorldSettingsManager. The whitelist button flips LanConfig on each click, so Cancel, key
 * 256 and closing leave that toggle as changed. Every exit returns to the parent screen passed to
 * the constructor. Rendering draws a tinted backdrop, then the widgets, then text labels
 * recomputed from the same anchor.
 */
package com.solmera.lanstuff.client;

import com.solmera.lanstuff.config.LanConfig;
import com.solmera.lanstuff.config.WorldSettingsManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class LanSettingsScreen extends class_437 {
    /**
     * Screen restored on Done, Cancel, key 256 or close, so the form returns to wherever it was
     * opened from.
     */
    private final class_437 parent;

    private class_342 maxPlayersField;
    private class_342 descriptionField;
    private class_4185 whitelistButton;
    private class_4185 doneButton;
    private class_4185 cancelButton;

    public LanSettingsScreen(class_437 parent) {
        super(class_2561.method_43471("lanstuff.settings.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Widgets hang off a 200-wide column centred on centerX and an anchor 80 above the
        // vertical middle. With a height of 240, startY is 40, so the fields sit at 55, 95 and 125
        // and the button row at 155. renderLabels repeats this arithmetic, so an offset changed
        // here must also change there.
        int centerX = this.field_22789 / 2;
        int startY = this.field_22790 / 2 - 80;

        // Max Players
        int fieldY = startY + 15;
        this.maxPlayersField = new class_342(
                this.field_22793,
                centerX - 100, fieldY,
                200, 20,
                class_2561.method_43471("lanstuff.settings.maxPlayers")
        );
        // The current limit is written in before the three-character cap and the filter below are
        // attached.
        this.maxPlayersField.method_1852(String.valueOf(LanConfig.getMaxPlayers()));
        this.maxPlayersField.method_1880(3);
        // The filter rejects any edit whose result is neither blank nor a whole number from 1 to
        // 100. Typing "0" or "101" is refused, and "-5" fails parsing. An empty field is allowed
        // so the user can clear it and retype; saveSettings handles that case.
        this.maxPlayersField.method_1890(text -> {
            if (text.isEmpty()) return true;
            try {
                int value = Integer.parseInt(text);
                return value >= 1 && value <= 100;
            } catch (NumberFormatException e) {
                return false;
            }
        });
        this.method_37063(this.maxPlayersField);

        // Server Description
        fieldY = startY + 55;
        this.descriptionField = new class_342(
                this.field_22793,
                centerX - 100, fieldY,
                200, 20,
                class_2561.method_43471("lanstuff.settings.description")
        );
        // When no description is stored, a default of the form "name - world" is offered. It uses
        // the player's session name and, only if both a client world and the integrated server
        // exist, the server's saved level name; otherwise the literal fallback stays.
        String savedDescription = LanConfig.getServerDescription();
        if (savedDescription.isEmpty()) {
            String playerName = this.field_22787.method_1548().method_1676();
            String worldName = "Мир";
            if (this.field_22787.field_1687 != null && this.field_22787.method_1576() != null) {
                worldName = this.field_22787.method_1576().method_27728().method_150();
            }
            savedDescription = playerName + " - " + worldName;
        }
        // The 50-character cap is set before the text, so the loaded or generated description is
        // held to that limit.
        this.descriptionField.method_1880(50);
        this.descriptionField.method_1852(savedDescription);
        this.method_37063(this.descriptionField);

        // Whitelist Toggle
        fieldY = startY + 85;
        this.whitelistButton = class_4185.method_46430(
                this.getWhitelistButtonText(),
                button -> {
                    // Writes to LanConfig at once and relabels the same button from the new state,
                    // so nothing is buffered for Done.
                    LanConfig.toggleWhitelist();
                    button.method_25355(this.getWhitelistButtonText());
                }
        ).method_46434(centerX - 100, fieldY, 200, 20).method_46431();
        this.method_37063(this.whitelistButton);

        // Done/Cancel Row
        fieldY = startY + 115;
        this.doneButton = class_4185.method_46430(
                class_2561.method_43471("gui.done"),
                button -> {
                    // Saving runs before the screen switch; Cancel's handler below only switches.
                    this.saveSettings();
                    this.field_22787.method_1507(this.parent);
                }
        ).method_46434(centerX - 100, fieldY, 95, 20).method_46431();
        this.method_37063(this.doneButton);

        this.cancelButton = class_4185.method_46430(
                class_2561.method_43471("gui.cancel"),
                button -> this.field_22787.method_1507(this.parent)
        ).method_46434(centerX + 5, fieldY, 95, 20).method_46431();
        this.method_37063(this.cancelButton);

        // Gives keyboard focus to the player-limit field when the screen opens.
        this.method_48265(this.maxPlayersField);
    }

    private void saveSettings() {
        try {
            // A blank field, which the input filter lets through, makes parseInt throw, so 8 is
            // stored in its place.
            int maxPlayers = Integer.parseInt(this.maxPlayersField.method_1882());
            WorldSettingsManager.setMaxPlayers(maxPlayers);
        } catch (NumberFormatException e) {
            WorldSettingsManager.setMaxPlayers(8);
        }

        // The description is passed on as typed, empty included. The generated default is real
        // field text, so saving without edits stores that default.
        String description = this.descriptionField.method_1882();
        WorldSettingsManager.setServerDescription(description);
    }

    /**
     * Picks the label key from the current LanConfig flag; used both when the button is built and
     * after each toggle.
     */
    private class_2561 getWhitelistButtonText() {
        return LanConfig.isWhitelistEnabled() ?
                class_2561.method_43471("lanstuff.settings.whitelist.enabled") :
                class_2561.method_43471("lanstuff.settings.whitelist.disabled");
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The translucent backdrop covers the whole screen before super draws the widgets, so the
        // fields stay visible above it.
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, -1072689136);

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        // Labels are drawn after the widgets so they are not covered.
        this.renderLabels(guiGraphics);
    }

    private void renderLabels(class_332 guiGraphics) {
        int centerX = this.field_22789 / 2;
        // Same anchor as the widget layout: labels sit at startY + 2 and startY + 42, 13 pixels
        // above their fields at startY + 15 and startY + 55.
        int startY = this.field_22790 / 2 - 80;

        // Title
        guiGraphics.method_27534(this.field_22793,
                this.field_22785,
                centerX, 20, -1);

        // Max Players label
        class_2561 maxPlayersLabel = class_2561.method_43471("lanstuff.settings.maxPlayers.label");
        this.drawStringCompatible(guiGraphics, maxPlayersLabel,
                centerX - 100, startY + 2, -1);

        // Description label
        class_2561 descriptionLabel = class_2561.method_43471("lanstuff.settings.description.label");
        this.drawStringCompatible(guiGraphics, descriptionLabel,
                centerX - 100, startY + 42, -1);
    }

    /**
     * Flattens the component to a plain string before drawing, so only its text content is drawn.
     */
    private void drawStringCompatible(class_332 guiGraphics, class_2561 text, int x, int y, int color) {
        // Используем getString() вместо getVisualOrderText()
        guiGraphics.method_25303(this.field_22793, text.getString(), x, y, color);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key 256 is consumed here and returns to the parent without saving, so it never reaches
        // super's key handling.
        if (keyCode == 256) {
            this.field_22787.method_1507(this.parent);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Closing by any other route also just restores the parent, without saving.
        this.field_22787.method_1507(this.parent);
    }
}
