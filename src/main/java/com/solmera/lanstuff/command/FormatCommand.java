/*
 * Registers a /lanstuff format subcommand that reports or overrides the click-event JSON format
 * flag held by MinecraftVersionUtil. With no argument it prints the flag as it stands. With an
 * argument, setFormat lowercases it, maps old, new or auto onto
 * MinecraftVersionUtil.setNewClickEventFormat and logs the change. The flag is shared static
 * state, so showCurrentFormat reflects whatever the last successful setFormat wrote. Both handlers
 * return 1 on success and 0 on failure.
 */
package com.solmera.lanstuff.command;

import com.solmera.lanstuff.LAN_stuff;
import com.solmera.lanstuff.util.MinecraftVersionUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Команда для управления форматом JSON в пакете
 */
public class FormatCommand {
    
    /**
     * Builds the literal chain lanstuff, then format, then the type argument. The requires
     * predicate passes 2 to method_9259 on the root, so the bare form and the typed form are gated
     * by the same check. The suggestions are only hints: word() accepts any single unquoted word,
     * so unlisted values still reach setFormat and fall into its default branch.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("lanstuff")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("format")
                .then(class_2170.method_9244("type", StringArgumentType.word())
                    .suggests((context, builder) -> {
                        builder.suggest("old");
                        builder.suggest("new");
                        builder.suggest("auto");
                        return builder.buildFuture();
                    })
                    .executes(FormatCommand::setFormat)
                )
                .executes(FormatCommand::showCurrentFormat)
            )
        );
    }
    
    private static int showCurrentFormat(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        // A true flag is labelled new (clickEvent) and false old (click_event), so after the auto
        // option this reports the old format.
        boolean usesNew = MinecraftVersionUtil.usesNewClickEventFormat();
        String currentFormat = usesNew ? "новый (clickEvent)" : "старый (click_event)";
        
        source.method_9226(() -> class_2561.method_43470("§6[LAN Stuff] §fТекущий формат JSON: §a" + currentFormat), false);
        source.method_9226(() -> class_2561.method_43470("§6[LAN Stuff] §fИспользуйте: §e/lanstuff format <old|new|auto>"), false);
        
        return 1;
    }
    
    private static int setFormat(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        // Lowercasing lets input such as NEW or Old match the case labels below.
        String formatType = StringArgumentType.getString(context, "type").toLowerCase();
        
        try {
            switch (formatType) {
                case "old":
                    MinecraftVersionUtil.setNewClickEventFormat(false);
                    source.method_9226(() -> class_2561.method_43470("§6[LAN Stuff] §aФормат JSON установлен: §fстарый (click_event)"), false);
                    LAN_stuff.LOGGER.info("[FORMAT CMD] Принудительно установлен старый формат JSON");
                    break;
                    
                case "new":
                    MinecraftVersionUtil.setNewClickEventFormat(true);
                    source.method_9226(() -> class_2561.method_43470("§6[LAN Stuff] §aФормат JSON установлен: §fновый (clickEvent)"), false);
                    LAN_stuff.LOGGER.info("[FORMAT CMD] Принудительно установлен новый формат JSON");
                    break;
                    
                case "auto":
                    // автоматический режим выставляет то же значение, что и старый формат
                    MinecraftVersionUtil.setNewClickEventFormat(false);
                    source.method_9226(() -> class_2561.method_43470("§6[LAN Stuff] §aФормат JSON установлен: §fавтоматический"), false);
                    LAN_stuff.LOGGER.info("[FORMAT CMD] Установлен автоматический формат JSON");
                    break;
                    
                // An unknown word returns 0 before the restart hint, so that hint only follows one
                // of the three accepted values.
                default:
                    source.method_9213(class_2561.method_43470("§6[LAN Stuff] §cНеизвестный формат: " + formatType + ". Используйте: old, new или auto"));
                    return 0;
            }
            
            source.method_9226(() -> class_2561.method_43470("§6[LAN Stuff] §fПерезапустите сервер для применения изменений к новым приглашениям"), false);
            return 1;
            
        } catch (Exception e) {
            // Any exception thrown while setting the flag is echoed to the sender and logged with
            // its stack trace, and the command returns 0.
            source.method_9213(class_2561.method_43470("§6[LAN Stuff] §cОшибка при установке формата: " + e.getMessage()));
            LAN_stuff.LOGGER.error("[FORMAT CMD] Ошибка при установке формата {}: {}", formatType, e.getMessage(), e);
            return 0;
        }
    }
}
