/*
 * Sets up the mod's services, lifecycle hooks and commands. At load time it creates the invite
 * singleton. It then registers a SERVER_STARTED handler that initializes WorldSettingsManager with
 * the running server and, after that, runs a full whitelist sync. A SERVER_STOPPING handler saves
 * the current world's settings. A command-registration callback attaches ten commands to the
 * dispatcher. toggleOfflineLogin flips the offline-login flag that WorldSettingsManager holds, so
 * that flag is state shared between the toggle, the settings save and whatever reads it during
 * play.
 */
package com.solmera.lanstuff;

import com.solmera.lanstuff.command.BanCommand;
import com.solmera.lanstuff.command.BanIPCommand;
import com.solmera.lanstuff.command.BanListCommand;
import com.solmera.lanstuff.command.FormatCommand;
import com.solmera.lanstuff.command.InviteCommand;
import com.solmera.lanstuff.command.OfflineLoginCommand;
import com.solmera.lanstuff.command.SetDescriptionCommand;
import com.solmera.lanstuff.command.SetMaxPlayersCommand;
import com.solmera.lanstuff.command.UnbanCommand;
import com.solmera.lanstuff.command.WhitelistCommand;
import com.solmera.lanstuff.config.WorldSettingsManager;
import com.solmera.lanstuff.invite.InviteManager;
import com.solmera.lanstuff.whitelist.WhitelistManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LAN_stuff implements ModInitializer {
    /**
     * The same id names the logger, so every log line from the mod is tagged with it.
     */
    public static final String MOD_ID = "lan_stuff";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("LAN Stuff mod initialized!");
        LOGGER.info("Use the GUI button or /offlinelogin command to toggle offline login for LAN worlds");

        // Initialize the invite system
        InviteManager.getInstance();
        // The preceding getInstance call is made only for its side effect of creating the invite
        // singleton eagerly at mod load; the returned instance is discarded.
        LOGGER.info("Invite system initialized");

        // Register event handlers for server lifecycle
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // SERVER_STARTED fires once the server is up, so the server object passed in is fully
            // available to the managers.
            LOGGER.info("[SERVER INIT] \u0418\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f \u0441\u0438\u0441\u0442\u0435\u043c \u043c\u043e\u0434\u0430 \u043f\u0440\u0438 \u0441\u0442\u0430\u0440\u0442\u0435 \u0441\u0435\u0440\u0432\u0435\u0440\u0430");

            // Both steps share one try block, and settings initialization comes first: if it
            // throws, the whitelist sync is skipped and only an error is logged.
            try {
                // Initialize world settings manager with server
                WorldSettingsManager.initialize(server);
                LOGGER.info("[WORLD SETTINGS] \u041c\u0435\u043d\u0435\u0434\u0436\u0435\u0440 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a \u043c\u0438\u0440\u0430 \u0438\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0438\u0440\u043e\u0432\u0430\u043d");

                // Полная синхронизация вайтлистов при старте сервера
                WhitelistManager.performFullSync(server);
                LOGGER.info("[WHITELIST INIT] \u0418\u0421\u041f\u0420\u0410\u0412\u041b\u0415\u041d\u041e: \u0421\u0438\u043d\u0445\u0440\u043e\u043d\u0438\u0437\u0430\u0446\u0438\u044f \u0432\u0430\u0439\u0442\u043b\u0438\u0441\u0442\u043e\u0432 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0430 \u0443\u0441\u043f\u0435\u0448\u043d\u043e");

                // Выводим статус языка для отладки
                LOGGER.info("[LANGUAGE INIT] \u042f\u0437\u044b\u043a \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u044f\u0435\u0442\u0441\u044f \u0438\u0437 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a \u043a\u0430\u0436\u0434\u043e\u0433\u043e \u0438\u0433\u0440\u043e\u043a\u0430");

            } catch (Exception e) {
                // The exception is logged with its stack trace and not rethrown, so the server
                // keeps running with whatever state initialization reached.
                LOGGER.error("[SERVER INIT] \u041a\u0420\u0418\u0422\u0418\u0427\u0415\u0421\u041a\u0410\u042f \u041e\u0428\u0418\u0411\u041a\u0410 \u043f\u0440\u0438 \u0438\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u0438: {}", e.getMessage(), e);
            }
        });

        // On shutdown the current world's settings are saved; any exception is caught here, so it
        // does not propagate out of the stopping handler.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            LOGGER.info("[SERVER SHUTDOWN] \u0421\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a \u043c\u0438\u0440\u0430 \u043f\u0440\u0438 \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0435 \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
            try {
                WorldSettingsManager.saveCurrentWorldSettings();
                LOGGER.info("[WORLD SETTINGS] \u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u043c\u0438\u0440\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u044b \u043f\u0440\u0438 \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0435 \u0441\u0435\u0440\u0432\u0435\u0440\u0430");
            } catch (Exception e) {
                LOGGER.error("[SERVER SHUTDOWN] \u041e\u0448\u0438\u0431\u043a\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u043d\u0430\u0441\u0442\u0440\u043e\u0435\u043a \u043c\u0438\u0440\u0430: {}", e.getMessage(), e);
            }
        });

        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Every command is registered unconditionally on the given dispatcher; the
            // registryAccess and environment arguments are ignored.
            OfflineLoginCommand.register(dispatcher);
            BanCommand.register(dispatcher);
            BanIPCommand.register(dispatcher);
            UnbanCommand.register(dispatcher);
            BanListCommand.register(dispatcher);
            WhitelistCommand.register(dispatcher);
            SetMaxPlayersCommand.register(dispatcher);
            SetDescriptionCommand.register(dispatcher);
            InviteCommand.register(dispatcher);
            FormatCommand.register(dispatcher);
        });
    }
    
    /**
     * Reads the current flag and writes its negation, so an enabled flag becomes disabled and the
     * reverse.
     */
    public static void toggleOfflineLogin() {
        WorldSettingsManager.setAllowOfflineLogin(!WorldSettingsManager.isAllowOfflineLogin());
        // The logged state is read back from the manager after the set rather than computed
        // locally, so it reports what the manager now holds.
        LOGGER.info("Offline login is now " + (WorldSettingsManager.isAllowOfflineLogin() ? "enabled" : "disabled"));
    }
}
