/*
 * Gives the host of a locally run world one screen for name bans, IP bans, a whitelist and a few
 * world settings, reading and writing them through static WorldSettingsManager and LanConfig
 * calls. method_25426 resolves the server, sends the user back to the parent unless hasAdminRights
 * passes, then builds every widget. Only the three tab buttons, inputField and backButton stay
 * registered for the whole session; updateTabButtons drops and re-registers the per-tab set
 * whenever activeTab changes. refreshLists copies stored bans and whitelist names into local lists
 * that drawing, click hit-testing and scrolling all read, and each successful change calls it
 * again. One scrollOffset and one selection are shared by every list and are reset on each tab
 * switch.
 */
package com.solmera.lanstuff.client;

import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.ban.BanEntry;
import com.solmera.lanstuff.ban.BanManager;
import com.solmera.lanstuff.config.LanConfig;
import com.solmera.lanstuff.config.WorldSettingsManager;
import com.solmera.lanstuff.whitelist.WhitelistManager;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1132;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

@Environment(EnvType.CLIENT)
public class AdminMenuScreen extends class_437 {

    /**
     * Screen given at construction; the back widget, method_25419, key code 256 and a failed
     * rights check all hand control back to it through method_1507.
     */
    private final class_437 parent;
    /**
     * Resolved in method_25426 from field_22787.method_1576 and left null when that returns null;
     * the IP ban, the kicks and the host check all test it first and do nothing server-side when
     * it is null.
     */
    private MinecraftServer server;
    /**
     * Filled from BanManager.getWorldName, or "unknown" when there is no server or the lookup
     * throws.
     */
    private String worldName;

    // Табы
    @Environment(EnvType.CLIENT)
    private enum Tab {
        /**
         * Selects which widget set updateTabButtons registers, which render method runs, and which
         * lists clicks and the scroll wheel act on.
         */
        BANS, WHITELIST, SETTINGS
    }

    /**
     * Starts on BANS, so the first updateTabButtons call in method_25426 shows the ban widgets.
     */
    private Tab activeTab = Tab.BANS;

    // UI компоненты
    private class_342 inputField;
    /**
     * For the tab widgets, updateTabButtons sets field_22763 false on the one for the current tab
     * and true on the other two.
     */
    private class_4185 bansTabButton;
    private class_4185 whitelistTabButton;
    private class_4185 settingsTabButton;
    private class_4185 backButton;

    // Кнопки для банов
    private class_4185 banPlayerButton;
    /**
     * Shares its position with inviteModeButton, and banPlayerButton shares one with
     * addToWhitelistButton; they never overlap on screen because only one tab's set is registered
     * at a time.
     */
    private class_4185 banIPButton;

    // Кнопки для вайтлиста
    private class_4185 enableWhitelistButton;
    private class_4185 addToWhitelistButton;
    private class_4185 inviteModeButton;
    /**
     * Used by both the ban and the whitelist tab; updateDeleteButtonState keeps its field_22763
     * equal to whether anything is selected.
     */
    private class_4185 deleteButton;

    // Кнопки для настроек
    private class_4185 offlineLoginButton;
    /**
     * Edits in this field and in maxPlayersField reach WorldSettingsManager only when
     * applySettings runs.
     */
    private class_342 descriptionField;
    private class_342 maxPlayersField;
    private class_4185 whitelistToggleButton;
    private class_4185 applySettingsButton;
    private class_4185 resetSettingsButton;

    // Локальные списки для рендеринга (не используются для хранения)
    private List<BanListEntry> bannedPlayersList = new ArrayList<>();
    /**
     * Rebuilt completely by refreshLists in the iteration order of the collections
     * WorldSettingsManager returns; scrollOffset and click hit-testing count rows by index into
     * these lists.
     */
    private List<BanListEntry> bannedIPsList = new ArrayList<>();
    private List<WhitelistEntry> whitelistPlayersList = new ArrayList<>();

    // Выделенные элементы
    private String selectedBanTarget = null;
    /**
     * At most one of selectedBanTarget and selectedWhitelistPlayer is non-null, because each
     * select method nulls the other one.
     */
    private String selectedWhitelistPlayer = null;
    /**
     * True when the selected ban came from the name list and false for the IP list; unbanTarget
     * uses it to pick unbanPlayer or unbanIP.
     */
    private boolean selectedFromPlayersList = false;

    // Переменные для прокрутки
    private int scrollOffset = 0;
    private final int maxVisibleLines = 10;
    /**
     * Row height in pixels, shared by drawing, hit-testing and scrolling. The visible row count is
     * max(1, (height - 60 - listTop) / 22); with a height of 240 and a list top of 125 that is 55
     * / 22 = 2 rows.
     */
    private final int lineHeight = 22;

    // Совместимые методы отрисовки текста
    private void drawStringCompatible(class_332 guiGraphics, class_2561 text, int x, int y, int color) {
        // Draws the text's getString form with the screen's field_22793 through method_25303.
        guiGraphics.method_25303(this.field_22793, text.getString(), x, y, color);
    }

    private void drawCenteredStringCompatible(class_332 guiGraphics, class_2561 text, int x, int y, int color) {
        String str = text.getString();
        // Centers the text by moving x left by half of the width method_1727 reports; a string 60
        // wide asked for at x 200 starts at 170.
        guiGraphics.method_25303(this.field_22793, str, x - this.field_22793.method_1727(str) / 2, y, color);
    }

    // Вспомогательные классы
    @Environment(EnvType.CLIENT)
    private static class BanListEntry {
        /**
         * Holds the map key, a player name or an IP string; selection comparison and unbanning use
         * only this string.
         */
        public final String target;
        public final BanEntry banEntry;

        public BanListEntry(String target, BanEntry banEntry) {
            this.target = target;
            this.banEntry = banEntry;
        }
    }

    @Environment(EnvType.CLIENT)
    private static class WhitelistEntry {
        public final String playerName;

        public WhitelistEntry(String playerName) {
            this.playerName = playerName;
        }
    }

    /**
     * The title comes from the key lanstuff.admin.title and is drawn by renderLabels at y 20.
     */
    public AdminMenuScreen(class_437 parent) {
        super(class_2561.method_43471("lanstuff.admin.title"));
        this.parent = parent;
    }

    /**
     * The order matters: server must be set before hasAdminRights, which reads it, and every
     * per-tab widget must exist before updateTabButtons, which passes all of them to method_37066
     * unconditionally.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        // Получаем информацию о сервере
        try {
            // If getWorldName throws, server stays assigned and only worldName falls back to
            // "unknown".
            this.server = this.field_22787.method_1576();
            if (this.server != null) {
                this.worldName = BanManager.getWorldName(this.server);
            } else {
                this.worldName = "unknown";
            }
        } catch (Exception e) {
            this.worldName = "unknown";
        }

        // Проверяем права доступа
        if (!hasAdminRights()) {
            // Если нет прав - выходим из меню
            this.field_22787.method_1507(parent);
            // Returning here skips all widget creation, so the per-tab fields stay null for this
            // instance.
            return;
        }

        // Tab widgets at offsets -150, -47 and +56 with width 95 leave 8-pixel gaps (-150..-55,
        // -47..48, 56..151). The ban and whitelist action rows sit at startY + 55 = 85, below
        // inputField at 60.
        int centerX = this.field_22789 / 2;
        int startY = 30;

        // Кнопки табов
        bansTabButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.tab.bans"),
                button -> switchToTab(Tab.BANS)
        ).method_46434(centerX - 150, startY, 95, 20).method_46431();
        this.method_37063(bansTabButton);

        whitelistTabButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.tab.whitelist"),
                button -> switchToTab(Tab.WHITELIST)
        ).method_46434(centerX - 47, startY, 95, 20).method_46431();
        this.method_37063(whitelistTabButton);

        settingsTabButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.tab.settings"),
                button -> switchToTab(Tab.SETTINGS)
        ).method_46434(centerX + 56, startY, 95, 20).method_46431();
        this.method_37063(settingsTabButton);

        // Поле ввода
        inputField = new class_342(this.field_22793, centerX - 100, startY + 30, 200, 20, class_2561.method_43471("lanstuff.admin.input"));
        inputField.method_1880(50);
        this.method_37063(inputField);

        // Кнопки для банов
        banPlayerButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.banPlayer"),
                button -> banPlayer()
        ).method_46434(centerX - 100, startY + 55, 95, 20).method_46431();

        banIPButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.banIP"),
                button -> banPlayerByIP()
        ).method_46434(centerX + 5, startY + 55, 95, 20).method_46431();

        // Кнопки для вайтлиста
        enableWhitelistButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.enableWhitelist"),
                button -> enableWhitelist()
        ).method_46434(centerX - 50, startY + 55, 100, 20).method_46431();

        addToWhitelistButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.addWhitelist"),
                button -> addToWhitelist()
        ).method_46434(centerX - 100, startY + 55, 95, 20).method_46431();

        // Кнопка инвайта
        inviteModeButton = class_4185.method_46430(
                getInviteModeButtonText(),
                button -> {
                    // Flips the stored invite mode and then relabels from the stored value, so the
                    // label always follows WorldSettingsManager instead of a local copy.
                    boolean currentState = WorldSettingsManager.isInviteModeEnabled();
                    WorldSettingsManager.setInviteModeEnabled(!currentState);
                    button.method_25355(getInviteModeButtonText());
                }
        ).method_46434(centerX + 5, startY + 55, 95, 20).method_46431();

        // Кнопка удаления
        deleteButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.delete"),
                button -> deleteSelected()
        ).method_46434(centerX - 125, this.field_22790 - 30, 100, 20).method_46431();
        // Starts with field_22763 false because nothing is selected yet.
        deleteButton.field_22763 = false;

        // Инициализация элементов для вкладки настроек
        initializeSettingsElements(centerX, startY - 30);

        // Кнопка назад
        backButton = class_4185.method_46430(
                class_2561.method_43471("gui.back"),
                button -> this.field_22787.method_1507(parent)
        ).method_46434(centerX + 25, this.field_22790 - 30, 100, 20).method_46431();
        // backButton and deleteButton both sit 30 pixels above the bottom edge, at centerX + 25
        // and centerX - 125.
        this.method_37063(backButton);

        // Обновляем списки
        refreshLists();
        // Runs after refreshLists and after initializeSettingsElements, since it removes and
        // re-adds the settings widgets built there.
        updateTabButtons();
        this.method_48265(inputField);
    }

    /**
     * Called with startY - 30, which is 0, so the settings rows land at absolute y 60, 85, 115 and
     * 155. That places the toggles level with inputField, which the settings tab hides through
     * method_1862(false).
     */
    private void initializeSettingsElements(int centerX, int startY) {
        // Кнопка оффлайн логина
        offlineLoginButton = class_4185.method_46430(
                getOfflineLoginButtonText(),
                button -> {
                    // Flips LanConfig's offline-login flag and re-reads it for the label.
                    LanConfig.toggleAllowOfflineLogin();
                    button.method_25355(getOfflineLoginButtonText());
                }
        ).method_46434(centerX - 100, startY + 60, 95, 20).method_46431();

        // Кнопка вайтлиста
        whitelistToggleButton = class_4185.method_46430(
                getWhitelistToggleButtonText(),
                button -> {
                    // Reading the flag before and after the toggle detects an off-to-on change;
                    // only that change kicks players, so turning the whitelist off kicks nobody.
                    boolean wasEnabled = LanConfig.isWhitelistEnabled();
                    LanConfig.toggleWhitelist();
                    boolean isNowEnabled = LanConfig.isWhitelistEnabled();

                    // LanConfig and WorldSettingsManager each hold a whitelist flag; this copies
                    // LanConfig's new value into WorldSettingsManager so the two agree after the
                    // toggle.
                    WorldSettingsManager.setWhitelistEnabled(isNowEnabled);

                    // Если вайтлист только что включили - кикаем неавторизованных игроков
                    if (!wasEnabled && isNowEnabled && server != null) {
                        LAN_stuff.LOGGER.info("AdminMenuScreen: кикаем неавторизованных игроков при включении вайтлиста через настройки");
                        // The returned count is reported to the local player (field_1724) only
                        // when it is positive and that player exists.
                        int kickedCount = WhitelistManager.kickUnauthorizedPlayers(server);
                        if (kickedCount > 0) {
                            LAN_stuff.LOGGER.info("AdminMenuScreen: кикнуто {} неавторизованных игроков через настройки", kickedCount);
                            if (this.field_22787.field_1724 != null) {
                                class_2561 message = class_2561.method_43469("lanstuff.command.whitelist.kicked_players", kickedCount);
                                this.field_22787.field_1724.method_7353(message, false);
                            }
                        } else {
                            LAN_stuff.LOGGER.info("AdminMenuScreen: Неавторизованных игроков для кика через настройки не найдено");
                        }
                    }

                    button.method_25355(getWhitelistToggleButtonText());
                }
        ).method_46434(centerX + 5, startY + 60, 95, 20).method_46431();

        // Поле описания сервера
        descriptionField = new class_342(this.field_22793, centerX - 100, startY + 85, 200, 20, class_2561.method_43471("lanstuff.admin.settings.serverDescription"));
        String savedDescription = WorldSettingsManager.getServerDescription();
        // An empty stored description is replaced by "<session name> - <world name>". The world
        // name stays "Мир" unless field_1687 and method_1576 are both non-null; for example,
        // session Host on world Valley gives "Host - Valley".
        if (savedDescription.isEmpty()) {
            String playerName = this.field_22787.method_1548().method_1676();
            String worldName = "Мир";
            if (this.field_22787.field_1687 != null && this.field_22787.method_1576() != null) {
                worldName = this.field_22787.method_1576().method_27728().method_150();
            }
            savedDescription = playerName + " - " + worldName;
        }
        descriptionField.method_1880(50);
        descriptionField.method_1852(savedDescription);
        descriptionField.method_47404(class_2561.method_43471("lanstuff.admin.settings.serverDescription.label"));

        // Поле лимита игроков
        maxPlayersField = new class_342(this.field_22793, centerX - 100, startY + 115, 200, 20, class_2561.method_43471("lanstuff.admin.settings.maxPlayers"));
        // The initial value is set from WorldSettingsManager before the predicate below is
        // installed, so it is not checked against it.
        maxPlayersField.method_1852(String.valueOf(WorldSettingsManager.getMaxPlayers()));
        maxPlayersField.method_1880(3);
        maxPlayersField.method_47404(class_2561.method_43471("lanstuff.admin.settings.maxPlayers.label"));
        // The predicate given to method_1890 accepts empty text or a whole number from 1 to 100.
        // "0", "101", "-5" and "12a" are refused; empty text is allowed so the field can be
        // cleared, and applySettings then skips it.
        maxPlayersField.method_1890(text -> {
            if (text.isEmpty()) return true;
            try {
                int value = Integer.parseInt(text);
                return value >= 1 && value <= 100;
            } catch (NumberFormatException e) {
                return false;
            }
        });

        // Кнопка применения настроек
        applySettingsButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.settings.apply"),
                button -> applySettings()
        ).method_46434(centerX - 100, startY + 155, 95, 20).method_46431();

        // Кнопка сброса настроек
        resetSettingsButton = class_4185.method_46430(
                class_2561.method_43471("lanstuff.admin.settings.reset"),
                button -> resetSettings()
        ).method_46434(centerX + 5, startY + 155, 95, 20).method_46431();
    }

    private class_2561 getOfflineLoginButtonText() {
        // These label helpers read live config on every call, so a relabel after a toggle shows
        // the new state.
        return LanConfig.isAllowOfflineLogin() ?
                class_2561.method_43471("lanstuff.admin.settings.offlineLogin.enabled") :
                class_2561.method_43471("lanstuff.admin.settings.offlineLogin.disabled");
    }

    private class_2561 getWhitelistToggleButtonText() {
        return LanConfig.isWhitelistEnabled() ?
                class_2561.method_43471("lanstuff.settings.whitelist.enabled") :
                class_2561.method_43471("lanstuff.settings.whitelist.disabled");
    }

    private class_2561 getInviteModeButtonText() {
        return WorldSettingsManager.isInviteModeEnabled() ?
                class_2561.method_43471("lanstuff.admin.inviteMode.enabled") :
                class_2561.method_43471("lanstuff.admin.inviteMode.disabled");
    }

    /**
     * An empty max-players field leaves the stored value unchanged. Because setMaxPlayers comes
     * first, a NumberFormatException also skips the description write. Every failure is swallowed
     * without logging.
     */
    private void applySettings() {
        try {
            // Применяем максимальное количество игроков
            if (!maxPlayersField.method_1882().isEmpty()) {
                int maxPlayers = Integer.parseInt(maxPlayersField.method_1882());
                WorldSettingsManager.setMaxPlayers(maxPlayers);
            }

            // Применяем описание сервера
            WorldSettingsManager.setServerDescription(descriptionField.method_1882());
        } catch (NumberFormatException e) {
            // Игнорируем неправильные числа
        } catch (Exception e) {
            // Игнорируем другие ошибки
        }
    }

    /**
     * Writes the default description, max players 8 and whitelist off into both stores; it does
     * not change offline login or invite mode, and it only refreshes the offline-login label.
     * Errors are swallowed, so a throw partway leaves the earlier writes in place.
     */
    private void resetSettings() {
        try {
            // Сбрасываем описание на дефолтные
            String playerName = this.field_22787.method_1548().method_1676();
            String worldName = "Мир";

            // Same default as initializeSettingsElements: "Мир" unless both field_1687 and
            // method_1576 are non-null.
            if (this.field_22787.field_1687 != null && this.field_22787.method_1576() != null) {
                class_1132 server = this.field_22787.method_1576();
                worldName = server.method_27728().method_150();
            }

            String defaultDescription = playerName + " - " + worldName;
            descriptionField.method_1852(defaultDescription);
            maxPlayersField.method_1852("8");

            // Сбрасываем внутренние настройки
            WorldSettingsManager.setServerDescription(defaultDescription);
            WorldSettingsManager.setMaxPlayers(8);
            WorldSettingsManager.setWhitelistEnabled(false);
            LanConfig.setWhitelistEnabled(false);

            // Обновляем кнопки
            offlineLoginButton.method_25355(getOfflineLoginButtonText());
            whitelistToggleButton.method_25355(getWhitelistToggleButtonText());

        } catch (Exception e) {
            // Игнорируем ошибки
        }
    }

    /**
     * Grants access only when method_1576 is non-null, the server field is non-null, and
     * server.method_19466 accepts the profile from method_53462. Any exception is logged and
     * denies access.
     */
    private boolean hasAdminRights() {
        try {
            // Проверяем что мы интегрированный сервер (singleplayer)
            if (this.field_22787.method_1576() == null) {
                LAN_stuff.LOGGER.debug("AdminMenuScreen: Не интегрированный сервер");
                return false;
            }

            String playerName = this.field_22787.method_1548().method_1676();

            if (server != null) {
                // Получаем GameProfile
                GameProfile gameProfile = this.field_22787.method_53462();

                if (server.method_19466(gameProfile)) {
                    LAN_stuff.LOGGER.debug("AdminMenuScreen: Игрок {} является хостом сервера", playerName);
                    return true;
                }
            }

            LAN_stuff.LOGGER.debug("AdminMenuScreen: Игрок {} не является хостом сервера", playerName);
            return false;
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("AdminMenuScreen: Ошибка проверки прав доступа", e);
            return false;
        }
    }

    /**
     * activeTab must be set before updateTabButtons reads it. The offset is reset because it is
     * shared by all lists and could point past the new tab's rows.
     */
    private void switchToTab(Tab tab) {
        this.activeTab = tab;
        this.scrollOffset = 0; // Сброс скролла при смене таба
        updateTabButtons();
        refreshLists();
    }

    /**
     * Removing all twelve per-tab widgets first means only the current tab's set stays registered,
     * whatever the previous tab was.
     */
    private void updateTabButtons() {
        // Убираем все кнопки
        this.method_37066(banPlayerButton);
        this.method_37066(banIPButton);
        this.method_37066(enableWhitelistButton);
        this.method_37066(addToWhitelistButton);
        this.method_37066(inviteModeButton);
        this.method_37066(deleteButton);
        this.method_37066(offlineLoginButton);
        this.method_37066(descriptionField);
        this.method_37066(maxPlayersField);
        this.method_37066(whitelistToggleButton);
        this.method_37066(applySettingsButton);
        this.method_37066(resetSettingsButton);

        // Any tab switch, including the re-layout after enabling the whitelist, drops the current
        // selection.
        clearSelection();

        // Обновляем состояние кнопок табов
        bansTabButton.field_22763 = (activeTab != Tab.BANS);
        whitelistTabButton.field_22763 = (activeTab != Tab.WHITELIST);
        settingsTabButton.field_22763 = (activeTab != Tab.SETTINGS);

        if (activeTab == Tab.BANS) {
            // Показываем кнопки для банов
            this.method_37063(banPlayerButton);
            this.method_37063(banIPButton);
            this.method_37063(deleteButton);

            inputField.method_47404(class_2561.method_43471("lanstuff.admin.input.playerName"));
            inputField.method_1862(true);

        } else if (activeTab == Tab.WHITELIST) {
            // The whitelist tab layout depends on LanConfig's flag. When it is on, the add, invite
            // and delete widgets are shown; when it is off, only enableWhitelistButton is shown
            // and the input gets the "disabled" placeholder.
            boolean whitelistEnabled = LanConfig.isWhitelistEnabled();

            if (whitelistEnabled) {
                // Вайтлист включен
                this.method_37063(addToWhitelistButton);
                this.method_37063(inviteModeButton);
                this.method_37063(deleteButton);
                inputField.method_47404(class_2561.method_43471("lanstuff.admin.input.playerName"));
            } else {
                // Вайтлист отключен
                this.method_37063(enableWhitelistButton);
                inputField.method_47404(class_2561.method_43471("lanstuff.admin.input.disabled"));
            }
            inputField.method_1862(true);

        } else if (activeTab == Tab.SETTINGS) {
            // Показываем элементы настроек
            this.method_37063(offlineLoginButton);
            this.method_37063(descriptionField);
            this.method_37063(maxPlayersField);
            this.method_37063(whitelistToggleButton);
            this.method_37063(applySettingsButton);
            this.method_37063(resetSettingsButton);

            inputField.method_1862(false);
        }

        // Recomputes deleteButton's field_22763 after it may have been re-registered; with the
        // selection just cleared, it ends up false.
        updateDeleteButtonState();
    }

    /**
     * Each list is cleared and then refilled. An exception after a clear leaves that list empty or
     * partly filled until the next refresh, and the error is only logged.
     */
    private void refreshLists() {
        try {
            LAN_stuff.LOGGER.debug("AdminMenuScreen: Обновление списков через WorldSettingsManager");

            // Загружаем забаненных игроков через WorldSettingsManager
            Map<String, BanEntry> bannedPlayersMap = WorldSettingsManager.getBannedPlayers();
            bannedPlayersList.clear();
            for (Map.Entry<String, BanEntry> entry : bannedPlayersMap.entrySet()) {
                bannedPlayersList.add(new BanListEntry(entry.getKey(), entry.getValue()));
            }

            // Загружаем забаненные IP через WorldSettingsManager
            Map<String, BanEntry> bannedIPsMap = WorldSettingsManager.getBannedIPs();
            bannedIPsList.clear();
            for (Map.Entry<String, BanEntry> entry : bannedIPsMap.entrySet()) {
                bannedIPsList.add(new BanListEntry(entry.getKey(), entry.getValue()));
            }

            // Загружаем список вайтлиста через WorldSettingsManager
            Set<String> whitelistPlayers = WorldSettingsManager.getWhitelistedPlayers();
            whitelistPlayersList.clear();
            for (String playerName : whitelistPlayers) {
                whitelistPlayersList.add(new WhitelistEntry(playerName));
            }

            LAN_stuff.LOGGER.debug("AdminMenuScreen: Обновлены списки через WorldSettingsManager - баны: {}, IP баны: {}, вайтлист: {}",
                    bannedPlayersMap.size(), bannedIPsMap.size(), whitelistPlayers.size());

        } catch (Exception e) {
            LAN_stuff.LOGGER.error("AdminMenuScreen: Ошибка обновления списков", e);
        }
    }

    /**
     * Blank input after trimming is ignored. A name that equals the local player's name ignoring
     * case, for example " host " against "Host", is refused with a chat message, and the input is
     * cleared.
     */
    private void banPlayer() {
        String playerName = inputField.method_1882().trim();
        if (playerName.isEmpty()) {
            return;
        }

        // Проверяем самобан
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            if (playerName.equalsIgnoreCase(this.field_22787.field_1724.method_5477().getString())) {
                class_2561 errorMessage = class_2561.method_43471("lanstuff.admin.error.cannot_ban_self");

                if (this.field_22787.field_1724 != null) {
                    this.field_22787.field_1724.method_7353(errorMessage, false);
                }

                LAN_stuff.LOGGER.warn("AdminMenuScreen: Игрок {} попытался забанить сам себя", playerName);
                inputField.method_1852("");
                return;
            }
        }
        executeBanPlayer(playerName);
    }

    /**
     * The reason is always the fixed "Нарушение правил" and the admin is the session name. The ban
     * is stored first and the online player is kicked after. The list refresh and input clear run
     * only if banPlayer does not throw, because kickPlayerIfOnline catches its own errors.
     */
    private void executeBanPlayer(String playerName) {
        try {
            String adminName = this.field_22787.method_1548().method_1676();
            String reason = "Нарушение правил";

            // Баним через WorldSettingsManager
            WorldSettingsManager.banPlayer(playerName, reason, adminName);

            LAN_stuff.LOGGER.info("AdminMenuScreen: Игрок {} забанен администратором {} через WorldSettingsManager", playerName, adminName);

            // Кикаем игрока если он онлайн
            kickPlayerIfOnline(playerName, "ban.player", "Вы заблокированы на этом сервере");
            refreshLists();
            inputField.method_1852("");

        } catch (Exception e) {
            LAN_stuff.LOGGER.error("AdminMenuScreen: Ошибка бана игрока {}", playerName, e);
        }
    }

    /**
     * Applies the same blank-input and self-ban checks as banPlayer, with its own message key.
     */
    private void banPlayerByIP() {
        String playerName = inputField.method_1882().trim();
        if (playerName.isEmpty()) {
            return;
        }

        // Проверяем самобан по IP
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            if (playerName.equalsIgnoreCase(this.field_22787.field_1724.method_5477().getString())) {
                class_2561 errorMessage = class_2561.method_43471("lanstuff.admin.error.cannot_ban_self_ip");

                if (this.field_22787.field_1724 != null) {
                    this.field_22787.field_1724.method_7353(errorMessage, false);
                }

                LAN_stuff.LOGGER.warn("AdminMenuScreen: Игрок {} попытался забанить свой IP", playerName);
                inputField.method_1852("");
                return;
            }
        }
        executeBanPlayerByIP(playerName);
    }

    /**
     * Works only for a player who is online: the name is looked up through
     * method_3760().method_14566 and the address comes from method_14209. With no server or no
     * such player, nothing is stored, only a debug line is logged, and the input is kept.
     */
    private void executeBanPlayerByIP(String playerName) {
        try {
            if (server != null) {
                // Получаем IP игрока если он онлайн
                class_3222 player = server.method_3760().method_14566(playerName);
                if (player != null) {
                    String ip = player.method_14209();
                    String adminName = this.field_22787.method_1548().method_1676();
                    String reason = "Нарушение правил";

                    // Баним IP через WorldSettingsManager
                    WorldSettingsManager.banIP(ip, playerName, reason, adminName);

                    // Также баним и по имени
                    WorldSettingsManager.banPlayer(playerName, reason, adminName);

                    LAN_stuff.LOGGER.info("AdminMenuScreen: Игрок {} забанен по IP {} и по имени администратором {} через WorldSettingsManager", playerName, ip, adminName);

                    // Кикаем игрока
                    if (player != null) {
                        // Key ban.ip with a Russian fallback; the text goes to method_52396 on
                        // field_13987 as a literal.
                        String kickMessage = LanConfig.getLocalizedMessage("ban.ip", "Ваш IP заблокирован на этом сервере");
                        player.field_13987.method_52396(class_2561.method_43470(kickMessage));
                        LAN_stuff.LOGGER.info("AdminMenuScreen: Игрок {} кикнут с IP баном", playerName);
                    }

                    refreshLists();
                    inputField.method_1852("");
                } else {
                    LAN_stuff.LOGGER.debug("AdminMenuScreen: Игрок {} не найден на сервере для IP бана", playerName);
                }
            }
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("AdminMenuScreen: Ошибка IP бана игрока {}", playerName, e);
        }
    }

    /**
     * The list to remove from is chosen from selectedFromPlayersList, not by inspecting the
     * string. The lists are refreshed only when the store reports a removal.
     */
    private void unbanTarget(String target) {
        try {
            boolean wasUnbanned;
            // Проверяем, выбран ли target в списке IP
            if (!selectedFromPlayersList) {
                wasUnbanned = WorldSettingsManager.unbanIP(target);
            } else {
                wasUnbanned = WorldSettingsManager.unbanPlayer(target);
            }

            if (wasUnbanned) {
                LAN_stuff.LOGGER.info("AdminMenuScreen: Цель {} разбанена через WorldSettingsManager", target);
                refreshLists(); // Обновляем списки после разбана
            } else {
                LAN_stuff.LOGGER.debug("AdminMenuScreen: Цель {} не найдена в банах", target);
            }
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("AdminMenuScreen: Ошибка разбана цели {}", target, e);
        }
    }

    private void enableWhitelist() {
        executeEnableWhitelist();
    }

    /**
     * Writes only WorldSettingsManager's flag. The whitelist tab layout chosen by updateTabButtons
     * below reads LanConfig's flag, which this method does not change.
     */
    private void executeEnableWhitelist() {
        try {
            // Включаем вайтлист через WorldSettingsManager
            WorldSettingsManager.setWhitelistEnabled(true);
            LAN_stuff.LOGGER.info("AdminMenuScreen: Вайтлист включен через WorldSettingsManager");

            // Кикаем неавторизованных игроков при включении
            if (server != null) {
                LAN_stuff.LOGGER.info("AdminMenuScreen: кикаем неавторизованных игроков");

                // Kicks happen whenever a server exists, even if the whitelist was already on.
                int kickedCount = WhitelistManager.kickUnauthorizedPlayers(server);

                if (kickedCount > 0) {
                    LAN_stuff.LOGGER.info("AdminMenuScreen: кикнуто {} неавторизованных игроков", kickedCount);

                    if (this.field_22787.field_1724 != null) {
                        class_2561 message = class_2561.method_43469("lanstuff.command.whitelist.kicked_players", kickedCount);
                        this.field_22787.field_1724.method_7353(message, false);
                    }
                } else {
                    LAN_stuff.LOGGER.info("AdminMenuScreen: Неавторизованных игроков для кика не найдено");
                }
            }

            updateTabButtons(); // Убираем кнопку enable и показываем остальные элементы
            refreshLists();
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("AdminMenuScreen: Ошибка включения вайтлиста", e);
        }
    }

    /**
     * Blank input is ignored. A false result from addPlayerToWhitelist is treated as "already
     * listed", and the input is kept in that case.
     */
    private void addToWhitelist() {
        String playerName = inputField.method_1882().trim();
        if (playerName.isEmpty()) {
            LAN_stuff.LOGGER.debug("AdminMenuScreen: Попытка добавления в вайтлист с пустым именем");
            return;
        }
        try {
            // Добавляем в список вайтлиста через WorldSettingsManager
            boolean wasAdded = WorldSettingsManager.addPlayerToWhitelist(playerName);

            if (wasAdded) {
                LAN_stuff.LOGGER.info("AdminMenuScreen: Игрок {} добавлен в вайтлист через WorldSettingsManager", playerName);
                refreshLists(); // Обновляем список
                inputField.method_1852("");
            } else {
                LAN_stuff.LOGGER.debug("AdminMenuScreen: Игрок {} уже в вайтлисте", playerName);
            }
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("AdminMenuScreen: Ошибка добавления в вайтлист игрока {}", playerName, e);
        }
    }

    /**
     * An online player is kicked only when WorldSettingsManager reports the whitelist as enabled;
     * with it off, removal just edits the list.
     */
    private void removeFromWhitelist(String playerName) {
        try {
            // Убираем через WorldSettingsManager
            boolean wasRemoved = WorldSettingsManager.removePlayerFromWhitelist(playerName);

            if (wasRemoved) {
                LAN_stuff.LOGGER.info("AdminMenuScreen: Игрок {} удален из вайтлиста через WorldSettingsManager", playerName);

                // Кикаем онлайн
                if (WorldSettingsManager.isWhitelistEnabled()) {
                    kickPlayerIfOnline(playerName, "whitelist.removed", "Вы были удалены из белого списка");
                }

                refreshLists();
            } else {
                LAN_stuff.LOGGER.debug("AdminMenuScreen: Игрок {} не найден в вайтлисте", playerName);
            }
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("AdminMenuScreen: Ошибка удаления из вайтлиста игрока {}", playerName, e);
        }
    }

    private void kickPlayerIfOnline(String playerName) {
        kickPlayerIfOnline(playerName, "whitelist.removed", "Вы были удалены из белого списка");
    }

    /**
     * Looks up the player by name among online players and sends the localized text (key, then
     * fallback) through method_52396. Errors are logged and not rethrown, so callers continue
     * after a failed kick.
     */
    private void kickPlayerIfOnline(String playerName, String messageKey, String fallbackMessage) {
        try {
            if (server != null) {
                class_3222 player = server.method_3760().method_14566(playerName);
                if (player != null) {
                    String kickMessage = LanConfig.getLocalizedMessage(messageKey, fallbackMessage);
                    player.field_13987.method_52396(class_2561.method_43470(kickMessage));
                    LAN_stuff.LOGGER.info("AdminMenuScreen: Игрок {} был кикнут с сообщением: {}", playerName, kickMessage);
                }
            }
        } catch (Exception e) {
            LAN_stuff.LOGGER.error("AdminMenuScreen: Ошибка кика игрока {}", playerName, e);
        }
    }

    /**
     * Resets both selections and the list flag, then updates deleteButton through
     * updateDeleteButtonState.
     */
    private void clearSelection() {
        selectedBanTarget = null;
        selectedWhitelistPlayer = null;
        selectedFromPlayersList = false;
        updateDeleteButtonState();
    }

    /**
     * fromPlayersList is true for the name list and false for the IP list; it is stored for
     * unbanTarget.
     */
    private void selectBanTarget(String target, boolean fromPlayersList) {
        selectedBanTarget = target;
        selectedWhitelistPlayer = null;
        selectedFromPlayersList = fromPlayersList;
        updateDeleteButtonState();
        LAN_stuff.LOGGER.debug("AdminMenuScreen: Выделен бан: {} (из списка игроков: {})", target, fromPlayersList);
    }

    private void selectWhitelistPlayer(String playerName) {
        selectedWhitelistPlayer = playerName;
        selectedBanTarget = null;
        selectedFromPlayersList = false;
        updateDeleteButtonState();
        LAN_stuff.LOGGER.debug("AdminMenuScreen: Выделен игрок вайтлиста: {}", playerName);
    }

    /**
     * The null check covers calls made before method_25426 has built deleteButton.
     */
    private void updateDeleteButtonState() {
        if (deleteButton != null) {
            boolean hasSelection = (selectedBanTarget != null) || (selectedWhitelistPlayer != null);
            deleteButton.field_22763 = hasSelection;
        }
    }

    /**
     * A ban selection wins over a whitelist one. The selection is cleared afterwards whether or
     * not the store removed anything.
     */
    private void deleteSelected() {
        if (selectedBanTarget != null) {
            unbanTarget(selectedBanTarget);
            clearSelection();
        } else if (selectedWhitelistPlayer != null) {
            removeFromWhitelist(selectedWhitelistPlayer);
            clearSelection();
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Fills the whole screen with a fixed color, then draws the registered widgets through
        // super, then draws labels and lists last so they appear over both.
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, -1072689136);
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
        renderLabels(guiGraphics, mouseX, mouseY);
    }

    private void renderLabels(class_332 guiGraphics, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;

        drawCenteredStringCompatible(guiGraphics, this.field_22785, centerX, 20, 0xFFFFFFFF);

        int listsStartY = 110;

        if (activeTab == Tab.BANS) {
            renderBansTab(guiGraphics, listsStartY, mouseX, mouseY);
        } else if (activeTab == Tab.WHITELIST) {
            renderWhitelistTab(guiGraphics, listsStartY, mouseX, mouseY);
        } else if (activeTab == Tab.SETTINGS) {
            renderSettingsTab(guiGraphics, listsStartY, mouseX, mouseY);
        }
    }

    /**
     * Two columns of width 100 with their top at y 110: names at centerX - 125 and IPs at centerX
     * + 25.
     */
    private void renderBansTab(class_332 guiGraphics, int startY, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;
        int listsY = 110;

        // Левый список - забаненные игроки
        renderBanList(guiGraphics, class_2561.method_43471("lanstuff.admin.bannedPlayers"),
                bannedPlayersList, centerX - 125, listsY, 100, mouseX, mouseY);

        // Правый список - забаненные IP
        renderBanList(guiGraphics, class_2561.method_43471("lanstuff.admin.bannedIPs"),
                bannedIPsList, centerX + 25, listsY, 100, mouseX, mouseY);
    }

    private void renderWhitelistTab(class_332 guiGraphics, int startY, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;
        // The single whitelist column starts at x 20 and spans the width minus 40; a 400-wide
        // screen gives 360.
        int columnWidth = this.field_22789 - 40;

        boolean whitelistEnabled = LanConfig.isWhitelistEnabled();

        if (!whitelistEnabled) {
            class_2561 message = class_2561.method_43471("lanstuff.admin.whitelist.disabled");
            drawCenteredStringCompatible(guiGraphics, message, centerX, startY + 50, 0xFFFFFFFF);
        } else {
            renderWhitelistList(guiGraphics, class_2561.method_43471("lanstuff.admin.whitelist"),
                    whitelistPlayersList, 20, startY, columnWidth, mouseX, mouseY);
        }
    }

    private void renderSettingsTab(class_332 guiGraphics, int startY, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;

        drawStringCompatible(guiGraphics, class_2561.method_43471("lanstuff.admin.settings.serverDescription.hint"),
                centerX - 100, startY + 180, 0xFFAAAAAA);
    }

    /**
     * Rows start at y + 15, and the row count is max(1, (height - 60 - (y + 15)) / 22). With
     * height 240 and y 110 that is 55 / 22 = 2 rows and a list height of 44. The backdrop extends
     * 5 pixels above and below and 20 pixels past each side.
     */
    private void renderBanList(class_332 guiGraphics, class_2561 title, List<BanListEntry> items,
                               int x, int y, int width, int mouseX, int mouseY) {
        drawStringCompatible(guiGraphics, title, x - 6, y, 0xFFFFFFFF);

        String countText = "(" + items.size() + ")";
        // The "(n)" count is placed so its right end is 15 pixels past x + width.
        drawStringCompatible(guiGraphics, class_2561.method_43470(countText), x + width - this.field_22793.method_1727(countText) + 15, y, 0xAAAAAAAA);

        int availableHeight = (this.field_22790 - 60) - (y + 15);
        int maxVisibleItems = Math.max(1, availableHeight / lineHeight);

        int listStartY = y + 15;
        int listHeight = maxVisibleItems * lineHeight;

        int expandedX = x - 20;
        int expandedWidth = width + 40;
        guiGraphics.method_25294(expandedX, listStartY - 5, expandedX + expandedWidth, listStartY + listHeight + 5, 0x80000000);

        // A scrollbar is drawn only when items outnumber rows, which keeps totalItems -
        // visibleItems above zero for the division in renderScrollbar.
        if (items.size() > maxVisibleItems) {
            renderScrollbar(guiGraphics, x + width - 1, listStartY, 4, listHeight, items.size(), maxVisibleItems, this.scrollOffset);
        }

        int itemY = listStartY;
        // scrollOffset is shared with the other list. When it reaches this list's size the count
        // is zero or negative and nothing is drawn; for example, with 5 names, 2 IPs and offset 3,
        // the IP list gets min(2 - 3, rows) = -1.
        int visibleItems = Math.min(items.size() - this.scrollOffset, maxVisibleItems);
        for (int i = 0; i < visibleItems; i++) {
            int itemIndex = i + this.scrollOffset;
            if (itemIndex < items.size()) {
                BanListEntry entry = items.get(itemIndex);
                String displayText = entry.target;

                // Highlighting compares only the string, so an equal string in either ban list is
                // shown as selected regardless of selectedFromPlayersList.
                boolean isSelected = entry.target.equals(selectedBanTarget);

                if (isSelected) {
                    guiGraphics.method_25294(x, itemY, x + width - 8, itemY + lineHeight, 0xFF0078D4);
                }

                int maxTextWidth = width - 30;
                if (this.field_22793.method_1727(displayText) > maxTextWidth) {
                    // Text wider than width - 30 = 70 pixels is cut by method_27523 to 50 and
                    // "..." is appended.
                    displayText = this.field_22793.method_27523(displayText, maxTextWidth - 20) + "...";
                }

                int textAreaWidth = width + 13;
                // Centers the text across width + 13 = 113 pixels from expandedX, then shifts it
                // 10 right. With x 100 and text 40 wide: 80 + (113 - 40) / 2 + 10 = 126.
                int textX = expandedX + (textAreaWidth - this.field_22793.method_1727(displayText)) / 2 + 10;
                int textColor = isSelected ? 0xFFFFFFFF : 0xFFBFBFBF;

                drawStringCompatible(guiGraphics, class_2561.method_43470(displayText), textX, itemY + 5, textColor);
                itemY += lineHeight;
            }
        }
    }

    private void renderWhitelistList(class_332 guiGraphics, class_2561 title, List<WhitelistEntry> items,
                                     int x, int y, int width, int mouseX, int mouseY) {
        drawStringCompatible(guiGraphics, title, x, y, 0xFFFFFFFF);

        String countText = "(" + items.size() + ")";
        drawStringCompatible(guiGraphics, class_2561.method_43470(countText), x + width - this.field_22793.method_1727(countText), y, 0xAAAAAAAA);

        int availableHeight = (this.field_22790 - 60) - (y + 15);
        int maxVisibleItems = Math.max(1, availableHeight / lineHeight);

        int listStartY = y + 15;
        int listHeight = maxVisibleItems * lineHeight;

        int expandedX = x - 10;
        int expandedWidth = width + 20;
        // The backdrop here extends only 10 pixels past each side, against 20 in renderBanList.
        guiGraphics.method_25294(expandedX, listStartY - 5, expandedX + expandedWidth, listStartY + listHeight + 5, 0x80000000);

        if (items.size() > maxVisibleItems) {
            renderScrollbar(guiGraphics, x + width - 1, listStartY, 4, listHeight, items.size(), maxVisibleItems, this.scrollOffset);
        }

        int itemY = listStartY;
        int visibleItems = Math.min(items.size() - this.scrollOffset, maxVisibleItems);
        for (int i = 0; i < visibleItems; i++) {
            int itemIndex = i + this.scrollOffset;
            if (itemIndex < items.size()) {
                WhitelistEntry entry = items.get(itemIndex);
                String displayText = entry.playerName;

                boolean isSelected = entry.playerName.equals(selectedWhitelistPlayer);

                if (isSelected) {
                    guiGraphics.method_25294(x, itemY, x + width - 8, itemY + lineHeight, 0xFF0078D4);
                }

                int maxTextWidth = width - 30;
                if (this.field_22793.method_1727(displayText) > maxTextWidth) {
                    displayText = this.field_22793.method_27523(displayText, maxTextWidth - 20) + "...";
                }

                // Centers the text within width - 30. With x 20, width 360 and text 60 wide: 20 +
                // (330 - 60) / 2 = 155.
                int textX = x + (width - 30 - this.field_22793.method_1727(displayText)) / 2;
                int textColor = isSelected ? 0xFFFFFFFF : 0xFFBFBFBF;

                drawStringCompatible(guiGraphics, class_2561.method_43470(displayText), textX, itemY + 5, textColor);
                itemY += lineHeight;
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is checked against the list rows; other buttons, and clicks that miss
        // every row, go to super.
        if (button == 0) {
            if (handleListItemClicks(mouseX, mouseY)) {
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    private boolean handleListItemClicks(double mouseX, double mouseY) {
        int centerX = this.field_22789 / 2;

        if (activeTab == Tab.BANS) {
            // 125 is the drawn list top, 110, plus the 15-pixel title offset, so hit rows line up
            // with drawn rows.
            int listsY = 125;

            if (handleBanListItemClicks(bannedPlayersList, centerX - 125, listsY, 100, mouseX, mouseY, true)) {
                return true;
            }

            if (handleBanListItemClicks(bannedIPsList, centerX + 25, listsY, 100, mouseX, mouseY, false)) {
                return true;
            }

        } else if (activeTab == Tab.WHITELIST) {
            boolean whitelistEnabled = LanConfig.isWhitelistEnabled();
            if (whitelistEnabled) {
                int listsStartY = 110;
                int columnWidth = this.field_22789 - 40;

                // The whitelist rows are clickable only while LanConfig's flag is on, matching
                // when renderWhitelistTab draws them.
                if (handleWhitelistItemClicks(whitelistPlayersList, 20, listsStartY + 15, columnWidth, mouseX, mouseY)) {
                    return true;
                }
            }
        }

        return false;
    }


    private boolean handleBanListItemClicks(List<BanListEntry> items, int x, int y, int width,
                                            double mouseX, double mouseY, boolean isPlayersList) {
        // y already includes the 15-pixel offset here, so subtracting it directly gives the same
        // row count as the render methods.
        int availableHeight = (this.field_22790 - 60) - y;
        int maxVisibleItems = Math.max(1, availableHeight / lineHeight);

        int itemY = y;
        int visibleItems = Math.min(items.size() - this.scrollOffset, maxVisibleItems);

        for (int i = 0; i < visibleItems; i++) {
            int itemIndex = i + this.scrollOffset;
            if (itemIndex < items.size()) {
                BanListEntry entry = items.get(itemIndex);

                // The hit box spans x to x + width - 8 and itemY to itemY + 22 inclusive, the same
                // area as the highlight. A y on the boundary between rows selects the upper row,
                // because it is checked first.
                if (mouseX >= x && mouseX <= x + width - 8 &&
                        mouseY >= itemY && mouseY <= itemY + lineHeight) {
                    selectBanTarget(entry.target, isPlayersList);
                    return true;
                }
                itemY += lineHeight;
            }
        }
        return false;
    }


    private boolean handleWhitelistItemClicks(List<WhitelistEntry> items, int x, int y, int width,
                                              double mouseX, double mouseY) {
        int availableHeight = (this.field_22790 - 60) - y;
        int maxVisibleItems = Math.max(1, availableHeight / lineHeight);

        int itemY = y;
        int visibleItems = Math.min(items.size() - this.scrollOffset, maxVisibleItems);

        for (int i = 0; i < visibleItems; i++) {
            int itemIndex = i + this.scrollOffset;
            if (itemIndex < items.size()) {
                WhitelistEntry entry = items.get(itemIndex);

                if (mouseX >= x && mouseX <= x + width - 8 &&
                        mouseY >= itemY && mouseY <= itemY + lineHeight) {
                    selectWhitelistPlayer(entry.playerName);
                    return true;
                }
                itemY += lineHeight;
            }
        }
        return false;
    }

    //колесико мыши
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Uses the fixed list top 125 for every tab, giving the same row count the lists use.
        int availableHeight = (this.field_22790 - 60) - 125;
        int maxVisibleItems = Math.max(1, availableHeight / lineHeight);

        // Scrolling up stops at 0. Scrolling down stops at the largest list's size minus the row
        // count: with 7 entries and 2 rows, the offset reaches 5, showing entries 5 and 6. The
        // settings tab leaves maxItems at 0, so it never scrolls down; unhandled events go to
        // super.
        if (scrollY > 0 && this.scrollOffset > 0) {
            // Прокрутка вверх
            this.scrollOffset--;
            return true;
        } else if (scrollY < 0) {
            // Прокрутка вниз - определяем максимальное количество элементов для текущего таба
            int maxItems = 0;
            if (activeTab == Tab.BANS) {
                // The larger of the two ban lists sets the limit, since both scroll together by
                // the same offset.
                maxItems = Math.max(bannedPlayersList.size(), bannedIPsList.size());
            } else if (activeTab == Tab.WHITELIST) {
                maxItems = whitelistPlayersList.size();
            }

            if (this.scrollOffset < maxItems - maxVisibleItems) {
                this.scrollOffset++;
                return true;
            }
        }

        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    //полоса прокрутки
    private void renderScrollbar(class_332 guiGraphics, int x, int y, int width, int height,
                                 int totalItems, int visibleItems, int scrollOffset) {
        int scrollbarColor = 0xff404040;
        int scrollbarHighlight = 0xffffffff;

        guiGraphics.method_25294(x, y, x + width, y + height, scrollbarColor);

        // The thumb height is the visible share of height, at least 10: 2 of 7 rows in 44 pixels
        // gives (int)(44 * 0.2857) = 12.
        float scrollRatio = (float) visibleItems / totalItems;
        int scrollbarHeight = Math.max(10, (int)(height * scrollRatio));

        // Progress is offset / (total - visible). At offset 5 of 7 items with 2 visible, it is 1,
        // and the thumb starts at y + (44 - 12) = y + 32.
        float scrollProgress = (float) scrollOffset / (totalItems - visibleItems);
        int scrollbarY = y + (int)((height - scrollbarHeight) * scrollProgress);

        guiGraphics.method_25294(x, scrollbarY, x + width, scrollbarY + scrollbarHeight, 0xffc0c0c0);

        // These four 1-pixel strips draw the thumb's top, bottom, left and right edges over its
        // fill.
        guiGraphics.method_25294(x, scrollbarY, x + width, scrollbarY + 1, scrollbarHighlight);
        guiGraphics.method_25294(x, scrollbarY + scrollbarHeight - 1, x + width, scrollbarY + scrollbarHeight, scrollbarHighlight);
        guiGraphics.method_25294(x, scrollbarY, x + 1, scrollbarY + scrollbarHeight, scrollbarHighlight);
        guiGraphics.method_25294(x + width - 1, scrollbarY, x + width, scrollbarY + scrollbarHeight, scrollbarHighlight);
    }


    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key code 256 returns to the parent and consumes the event; every other key is passed to
        // super.
        if (keyCode == 256) {
            this.field_22787.method_1507(parent);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Returns to parent instead of running the inherited behavior.
        this.field_22787.method_1507(parent);
    }
}
