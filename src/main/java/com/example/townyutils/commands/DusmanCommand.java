/*
 * Builds a client-side command tree under dusman whose three leaves call into TownyUtils to change
 * or read its static enemy-nation set and answer through feedback, so this class keeps no state of
 * its own.
 */
package com.example.townyutils.commands;

import com.example.townyutils.TownyUtils;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_7157;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.literal;

/**
 * The /dusman client command: ekle and sil change the enemy nation list, liste shows it.
 */
public class DusmanCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        dispatcher.register(literal("dusman")
                .then(literal("ekle").then(argument("ulus", StringArgumentType.word()).executes(context -> {
                    String ulus = StringArgumentType.getString(context, "ulus");
                    TownyUtils.addDusman(ulus);
                    return feedback(context, "Düşman ulus eklendi: " + ulus);
                })))
                .then(literal("sil").then(argument("ulus", StringArgumentType.word()).executes(context -> {
                    String ulus = StringArgumentType.getString(context, "ulus");
                    // The boolean from removeDusman chooses the reply, so removing the same name
                    // twice gives the not-in-list message the second time.
                    return feedback(context, TownyUtils.removeDusman(ulus) ? "Düşman ulus silindi: " + ulus : ulus + " düşman listesinde yok.");
                })))
                .then(literal("liste").executes(context -> feedback(context, TownyUtils.dusmanlar.isEmpty()
                        ? "Düşman listesi boş." : "Düşman uluslar: " + String.join(", ", TownyUtils.dusmanlar)))));
    }

    /**
     * Sends the text to the command source as plain text and returns 1, brigadier's usual success
     * value.
     */
    private static int feedback(CommandContext<FabricClientCommandSource> context, String message) {
        context.getSource().sendFeedback(class_2561.method_43470(message));
        return 1;
    }
}
