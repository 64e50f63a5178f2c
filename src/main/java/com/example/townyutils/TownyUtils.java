/*
 * Keeps a JSON-backed set of enemy nation names and repeatedly asks the server which of their
 * members are online, collecting those player names into enemyPlayers for the hitbox renderer. The
 * end-of-tick handler sends at most one queued "n online <nation>" command per 2,000 ms, flushes
 * any deferred save, and re-queues every nation every 300,000 ms. Each sent entry moves to
 * pendingCommands and raises suppressCommandOutput. The chat listeners then pass replies to
 * processCommandOutput, which pairs each parsed reply with the oldest pending entry and removes
 * it.
 */
package com.example.townyutils;

import com.example.townyutils.commands.DusmanCommand;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_310;

public class TownyUtils implements ClientModInitializer {
    /**
     * Not final because loadDusmanlar replaces the whole set with the one parsed from JSON.
     */
    public static Set<String> dusmanlar = new HashSet<>();
    /**
     * Holds player names lowercased in the tr-TR locale, so the renderer must lowercase the same
     * way to match; it is emptied at the start of each query round and refills as replies arrive.
     */
    public static Set<String> enemyPlayers = new HashSet<>();
    private static final Path DUSMANLAR_JSON_PATH = Paths.get("config/townyutils/dusmanlar.json");
    /**
     * Components are red, green, blue and alpha in 0..1, passed in this order to the hitbox draw
     * call.
     */
    public static final float[] ENEMY_COLOR = {1.0f, 0.0f, 0.0f, 1.0f}; // Red
    public static final float[] DEFAULT_COLOR = {1.0f, 1.0f, 1.0f, 1.0f}; // White
    private static long lastSaveTime = 0;
    /**
     * A save runs at most once per 10,000 ms; a change maybeSave skips is written by the tick handler
     * once the interval has passed.
     */
    private static final long SAVE_INTERVAL = 10_000;
    /**
     * Set when a change was made but its write was deferred by the save interval; the tick handler
     * retries until it is written.
     */
    private static boolean savePending = false;
    private static long lastCommandCheckTime = 0;
    /**
     * 300,000 ms, so every enemy nation is queried again every five minutes while in a world.
     */
    private static final long COMMAND_CHECK_INTERVAL = 300_000;
    private static final ConcurrentLinkedQueue<CommandEntry> commandQueue = new ConcurrentLinkedQueue<>();
    private static long lastCommandSentTime = 0;
    /**
     * With three nations, the last command of a round goes out at least 4,000 ms after the first.
     */
    private static final long COMMAND_DELAY = 2000;

    private static class CommandEntry {
        String command;
        String nation;

        CommandEntry(String command, String nation) {
            this.command = command;
            this.nation = nation;
        }
    }

    /**
     * Holds sent commands awaiting their reply, in send order; replies are matched to entries
     * strictly first-in, first-out, not by nation.
     */
    private static final ConcurrentLinkedQueue<CommandEntry> pendingCommands = new ConcurrentLinkedQueue<>();
    private static final Set<String> tempEnemyPlayers = new HashSet<>(); // Geçici set
    private static boolean suppressCommandOutput = false;

    @Override
    public void onInitializeClient() {
        // Loads first so the query sent on joining already covers the saved nations.
        loadDusmanlar();

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            DusmanCommand.register(dispatcher, registryAccess);
        });

        ChatListener.register();

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            long currentTime = System.currentTimeMillis();
            processCommandQueue(client);
            // Retries a deferred write; maybeSave only writes once 10,000 ms have passed since the
            // last write.
            if (savePending) maybeSave();
            if (currentTime - lastCommandCheckTime >= COMMAND_CHECK_INTERVAL) {
                checkOnlineEnemies(client);
                lastCommandCheckTime = currentTime;
            }
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            checkOnlineEnemies(client);
            // Resets the timer so the periodic check does not send a second round right after
            // joining.
            lastCommandCheckTime = System.currentTimeMillis();
        });
    }

    /**
     * Adding a name that is already present still marks a save and re-queues a query for every
     * nation.
     */
    public static void addDusman(String ulus) {
        dusmanlar.add(ulus);
        maybeSave();
        checkOnlineEnemies(class_310.method_1551());
    }

    /**
     * Returns false and changes nothing when the nation is absent; on removal, enemyPlayers is
     * cleared so the removed nation's players lose their marking before the new round fills it
     * again.
     */
    public static boolean removeDusman(String ulus) {
        boolean removed = dusmanlar.remove(ulus);
        if (removed) {
            maybeSave();
            enemyPlayers.clear();
            checkOnlineEnemies(class_310.method_1551());
        }
        return removed;
    }

    /**
     * A missing file leaves the set empty; a read or parse error is logged and the current set is
     * kept.
     */
    private static void loadDusmanlar() {
        try {
            if (Files.exists(DUSMANLAR_JSON_PATH)) {
                String json = Files.readString(DUSMANLAR_JSON_PATH);
                dusmanlar = new Gson().fromJson(json, new TypeToken<Set<String>>(){}.getType());
            }
        } catch (Exception e) {
            LogUtils.getLogger().error("Error loading enemy list", e);
        }
    }

    /**
     * Example: a write at t=0 and a change at t=3,000 only set savePending; the tick at t=10,000
     * or later writes the file.
     */
    private static void maybeSave() {
        long currentTime = System.currentTimeMillis();
        savePending = true;
        if (currentTime - lastSaveTime >= SAVE_INTERVAL) {
            saveDusmanlar();
            lastSaveTime = currentTime;
            savePending = false;
        }
    }

    private static void saveDusmanlar() {
        try {
            // Creates the config folder so the first save works when it does not exist yet.
            Files.createDirectories(DUSMANLAR_JSON_PATH.getParent());
            String json = new Gson().toJson(dusmanlar);
            Files.writeString(DUSMANLAR_JSON_PATH, json);
        } catch (Exception e) {
            LogUtils.getLogger().error("Error saving enemy list", e);
        }
    }

    private static void checkOnlineEnemies(class_310 client) {
        // Returns without queuing anything while either client value is null, so nothing is sent
        // outside a world.
        if (client.field_1724 == null || client.method_1562() == null) return;
        enemyPlayers.clear();
        tempEnemyPlayers.clear();

        for (String ulus : dusmanlar) {
            String command = String.format("n online %s", ulus);
            commandQueue.offer(new CommandEntry(command, ulus));
        }
    }

    private static void processCommandQueue(class_310 client) {
        if (client.field_1724 == null || client.method_1562() == null) return;

        long currentTime = System.currentTimeMillis();
        // Sends at most one command per call, and only after COMMAND_DELAY has passed since the
        // previous send.
        if (!commandQueue.isEmpty() && currentTime - lastCommandSentTime >= COMMAND_DELAY) {
            CommandEntry entry = commandQueue.peek();
            if (entry != null) {
                System.out.println("Sending command: " + entry.command + ", Nation: " + entry.nation);
                // Raised before sending so the listeners are already watching when the reply
                // arrives.
                suppressCommandOutput = true;
                client.method_1562().method_45730(entry.command);
                lastCommandSentTime = currentTime;
                pendingCommands.offer(entry);
                // The entry is removed from commandQueue only after it has been sent and moved to
                // pendingCommands.
                commandQueue.poll();
            }
        }
    }

    public static void processCommandOutput(String message) {
        System.out.println("Processing command output: " + message);
        // Strips § colour and format codes so names and separators can be parsed from plain text.
        message = message.replaceAll("§[0-9a-fk-or]", "");
        // Any rejected message returns before the poll below, so the pending entry stays for the
        // next reply.
        CommandEntry entry = pendingCommands.peek();
        if (entry == null) {
            System.out.println("No pending command, skipping message: " + message);
            return;
        }

        if (!isNationOnlineOutput(message)) {
            System.out.println("Message does not appear to be a /n online output, skipping: " + message);
            return;
        }

        if (!message.contains(":")) {
            System.out.println("Message does not contain ':', skipping: " + message);
            return;
        }

        String[] parts = message.split(":");
        if (parts.length < 2) {
            System.out.println("Message does not have enough parts after splitting, skipping: " + message);
            return;
        }

        // Only the text between the first and second colon is used. For example, "Online: [Mayor]
        // Alice, Bob" gives entries "[Mayor] Alice" and "Bob", and each entry's last
        // space-separated word becomes the name.
        String playerList = parts[1].trim();
        String[] players = playerList.split(",\\s*");
        String nation = entry.nation;

        System.out.println("Processing nation: " + nation);
        for (String player : players) {
            player = player.trim();
            String[] playerParts = player.split("\\s+");
            String playerName = playerParts[playerParts.length - 1];

            // Geçici olarak filtrele, nation adıyla uyuşmadığını doğrula
            if (!playerName.equals(nation) && !playerName.isEmpty() && playerName.length() >= 3 && playerName.length() <= 16 &&
                    playerName.matches("[a-zA-Z0-9_ğüşıöçĞÜŞİÖÇ]+")) {
                // Türkçe yerel ayarıyla küçük harfe dönüştür
                String normalizedPlayer = playerName.toLowerCase(Locale.forLanguageTag("tr-TR"));
                // Under tr-TR, "IREM" lowercases to "ırem" with a dotless i; the renderer uses the
                // same locale, so both sides compare equal.
                tempEnemyPlayers.add(normalizedPlayer);
            }
        }

        // Geçici listeyi enemyPlayers'a aktar
        if (!tempEnemyPlayers.isEmpty()) {
            enemyPlayers.addAll(tempEnemyPlayers);
            System.out.println("Added to enemyPlayers: " + tempEnemyPlayers);
            tempEnemyPlayers.clear(); // Geçici listeyi temizle
        } else {
            System.out.println("No valid players found for nation: " + nation);
        }

        // The pending entry is removed only here, after a reply has been parsed.
        pendingCommands.poll();
    }

    /**
     * Rejects messages containing '@', '?' or '!', then returns true if any comma-separated entry
     * after the first colon ends in a 3–16 character name. For example, "Time: 12, 30" gives "12"
     * and "30", which are too short, so it returns false.
     */
    public static boolean isNationOnlineOutput(String message) {
        if (!message.contains(":")) return false;
        if (message.contains("@") || message.contains("?") || message.contains("!")) return false;

        String[] parts = message.split(":");
        if (parts.length < 2) return false;

        String playerList = parts[1].trim();
        String[] players = playerList.split(",\\s*");
        for (String player : players) {
            player = player.trim();
            String[] playerParts = player.split("\\s+");
            String playerName = playerParts[playerParts.length - 1];
            if (!playerName.isEmpty() && playerName.length() >= 3 && playerName.length() <= 16 &&
                    playerName.matches("[a-zA-Z0-9_ğüşıöçĞÜŞİÖÇ]+")) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldSuppressCommandOutput() {
        return suppressCommandOutput;
    }

    /**
     * The chat listeners pass false after the first matching reply, so later messages are shown
     * normally.
     */
    public static void setSuppressCommandOutput(boolean value) {
        suppressCommandOutput = value;
    }
}
