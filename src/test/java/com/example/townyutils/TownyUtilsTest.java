/*
 * Drives TownyUtils through the same events and command dispatcher the stubbed host uses, and each
 * numbered test depends on the static state left by the ones before it: the saved file, the
 * enemy-nation set and the enemy-player set. start seeds the config file, initializes the mod,
 * registers its commands and takes the hitbox handler of EntityRendererMixin by reflection. run,
 * tick and shown stand in for typing a command, ending a client tick and receiving a game message.
 * Tests without @Order get JUnit's default order value and so run after the numbered ones.
 */
package com.example.townyutils;

import static org.junit.jupiter.api.Assertions.*;

import com.example.townyutils.mixin.EntityRendererMixin;
import com.mojang.brigadier.CommandDispatcher;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.fabric.api.client.command.v2.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.*;
import org.junit.jupiter.api.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Plays the host's part, in order. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TownyUtilsTest {
    /**
     * A relative path, resolved against the test run's working directory, which TownyUtils is
     * expected to read at start and save to.
     */
    static final Path FILE = Path.of("config/townyutils/dusmanlar.json");
    static final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    static final class_310 client = class_310.method_1551();
    /**
     * Static, so it keeps the previous command's text if a command sends no feedback.
     */
    static String feedback;
    static Method hitboxHandler;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(FILE.getParent());
        // Written before onInitializeClient so the load at startup finds Foo, which loadsSavedList
        // checks.
        Files.writeString(FILE, "[\"Foo\"]");
        new TownyUtils().onInitializeClient();
        // Only listeners already registered, here by onInitializeClient, receive the dispatcher,
        // so this must follow initialization.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        // The parameter types must match the handler's signature exactly, or getDeclaredMethod
        // throws NoSuchMethodException.
        hitboxHandler = EntityRendererMixin.class.getDeclaredMethod("renderHitbox", class_4587.class, class_4588.class, class_1297.class, float.class, CallbackInfo.class);
        hitboxHandler.setAccessible(true);
    }

    static String run(String command) {
        // The stub dispatcher throws IllegalArgumentException for an unknown or incomplete
        // command, which unknownCommandFails relies on.
        dispatcher.execute(command, message -> feedback = message.getString());
        return feedback;
    }

    static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    static boolean shown(String message) {
        // True only if every ALLOW_GAME listener lets the message through, so false means the mod
        // hid it.
        return ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(class_2561.method_43470(message), false);
    }

    @Test @Order(1)
    void loadsSavedList() {
        assertEquals(Set.of("Foo"), TownyUtils.dusmanlar);
    }

    @Test @Order(2)
    void addWritesFileAndFolder() throws Exception {
        // The folder must be empty for Files.delete to succeed; deleting both checks that saving
        // recreates the folder.
        Files.delete(FILE);
        Files.delete(FILE.getParent());
        assertTrue(run("dusman ekle Bar").contains("Bar"));
        assertEquals(Set.of("Foo", "Bar"), TownyUtils.dusmanlar);
        assertTrue(Files.readString(FILE).contains("\"Bar\""));
    }

    @Test @Order(3)
    void changeInsideSaveIntervalIsWrittenLater() throws Exception {
        run("dusman ekle Baz"); // the second ekle within 10 s: only the first one's Bar is written yet
        String saved = Files.readString(FILE);
        assertTrue(saved.contains("Bar") && !saved.contains("Baz"));
        // After the 10-second interval has passed, one end-of-tick call is expected to write the
        // pending Baz.
        Thread.sleep(10_000);
        tick();
        assertTrue(Files.readString(FILE).contains("\"Baz\""));
    }

    @Test @Order(4)
    void removeClearsEnemiesAndTellsWhenMissing() {
        TownyUtils.enemyPlayers.add("ali");
        run("dusman sil Baz");
        assertFalse(TownyUtils.dusmanlar.contains("Baz"));
        assertTrue(TownyUtils.enemyPlayers.isEmpty());
        assertEquals("Baz düşman listesinde yok.", run("dusman sil Baz"));
    }

    @Test @Order(5)
    void joinSendsChecksTwoSecondsApart() throws Exception {
        // A LinkedHashSet fixes the order, so Foo is checked before Bar.
        TownyUtils.dusmanlar = new LinkedHashSet<>(List.of("Foo", "Bar"));
        client.field_1724 = new class_1657("Me", 0, 0, 0);
        client.connection = new class_634();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.connection, null, client);
        // Two ticks straight after joining send only the first check; the second needs two seconds
        // to pass.
        tick();
        tick();
        assertEquals(List.of("n online Foo"), client.connection.sent);
        Thread.sleep(2_000);
        tick();
        assertEquals(List.of("n online Foo", "n online Bar"), client.connection.sent);
    }

    @Test @Order(6)
    void replyIsReadAndHidden() {
        assertTrue(shown("Tip: use /help"));
        class_2561 chat = class_2561.method_43470("<Ali> bak: Zeki"); // from a player
        assertTrue(ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(chat, null, "Ali", null, null));
        ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(chat, null, "Ali", null, null);
        // The bracketed rank is dropped and names are lowercased, so [Mayor] Ali_1 becomes ali_1.
        assertFalse(shown("Online: [Mayor] Ali_1, Veli"));
        assertEquals(Set.of("ali_1", "veli"), TownyUtils.enemyPlayers);
    }

    @Test @Order(7)
    void replyRules() {
        TownyUtils.enemyPlayers.clear();
        TownyUtils.processCommandOutput("§aOnline: [Mayor] §cIşık, İpek, Bar, Al, Abcdefghijklmnopq");
        assertEquals(Set.of("ışık", "ipek"), TownyUtils.enemyPlayers);
        TownyUtils.processCommandOutput("Online: Zeki"); // nothing pending any more
        assertFalse(TownyUtils.enemyPlayers.contains("zeki"));
    }

    @Test @Order(8)
    void listShowsNationsOrSaysEmpty() {
        assertTrue(run("dusman liste").contains("Foo"));
        TownyUtils.dusmanlar.clear();
        assertEquals("Düşman listesi boş.", run("dusman liste"));
    }

    @Test
    void notOnlineOutput() {
        assertFalse(TownyUtils.isNationOnlineOutput("Online Ali"));
        // A trailing @, ? or ! means the line is not taken as the online reply.
        for (String mark : List.of("@", "?", "!")) assertFalse(TownyUtils.isNationOnlineOutput("Online: Ali" + mark));
        // A single entry that is not name-like, such as /help, rejects the whole line.
        assertFalse(TownyUtils.isNationOnlineOutput("Online: Al, /help"));
    }

    @Test
    void unknownCommandFails() {
        assertThrows(IllegalArgumentException.class, () -> run("dusman foo"));
    }

    @Test
    void hitboxColours() throws Exception {
        // The stored lowercase ıvan must match the player named IVAN, again by Turkish
        // lowercasing.
        TownyUtils.enemyPlayers.add("ıvan");
        assertTrue(drawHitbox(new class_1657("IVAN", 5, 64, 5)).isCancelled());
        assertArrayEquals(TownyUtils.ENEMY_COLOR, class_761.lastColor);
        // Expects the box relative to the entity and grown by 0.01: feet at y 64 give a minY of
        // -0.01.
        assertEquals(-0.01, class_761.lastBox.minY(), 1e-9);
        drawHitbox(new class_1657("Bob", 0, 0, 0));
        assertArrayEquals(TownyUtils.DEFAULT_COLOR, class_761.lastColor);
        class_761.lastColor = null;
        assertTrue(drawHitbox(new class_1297("Pig", 0, 0, 0)).isCancelled());
        assertNull(class_761.lastColor);
    }

    static CallbackInfo drawHitbox(class_1297 entity) throws Exception {
        // The second argument marks the callback cancellable, so the handler may cancel it.
        CallbackInfo ci = new CallbackInfo("renderHitbox", true);
        hitboxHandler.invoke(null, new class_4587(), new class_4588(), entity, 1.0f, ci);
        return ci;
    }
}
