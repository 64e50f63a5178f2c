package com.example.townyutils;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

public class ChatListener {
    public static void register() {
        // Mesaj alımı sırasında komut çıktısını işle
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            String messageContent = message.getString();
            if (sender == null && TownyUtils.shouldSuppressCommandOutput()) {
                TownyUtils.processCommandOutput(messageContent);
            }
        });

        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            String messageContent = message.getString();
            if (TownyUtils.shouldSuppressCommandOutput()) {
                TownyUtils.processCommandOutput(messageContent);
            }
        });

        // Mesajın gösterilip gösterilmeyeceğini kontrol et
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            if (TownyUtils.shouldSuppressCommandOutput()) {
                String messageContent = message.getString();
                if (TownyUtils.isNationOnlineOutput(messageContent)) {
                    TownyUtils.processCommandOutput(messageContent);
                    TownyUtils.setSuppressCommandOutput(false); // İlk mesajdan sonra filtrelemeyi durdur
                    return false; // Mesajın ekranda görünmesini engelle
                }
            }
            return true; // Diğer mesajların normal işlenmesine izin ver
        });

        // Same rule as ALLOW_GAME, applied to chat messages no player sent.
        ClientReceiveMessageEvents.ALLOW_CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> {
            if (sender == null && TownyUtils.shouldSuppressCommandOutput()) {
                String messageContent = message.getString();
                if (TownyUtils.isNationOnlineOutput(messageContent)) {
                    TownyUtils.processCommandOutput(messageContent);
                    TownyUtils.setSuppressCommandOutput(false); // İlk mesajdan sonra filtrelemeyi durdur
                    return false; // Mesajın ekranda görünmesini engelle
                }
            }
            return true; // Diğer mesajların normal işlenmesine izin ver
        });
    }
}
