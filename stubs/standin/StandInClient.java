// Stand-in for the host (Fabric Loader and the Minecraft client): loads the mod, then one client thread
// ticks every 50 ms and handles each line of standard input (see README).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_634;
import net.minecraft.class_7157;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import static net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents.*;

public class StandInClient {
    private static final class_310 client = class_310.method_1551();
    private static final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private static final FabricClientCommandSource source = message -> System.out.println(message.getString());
    private static Method hitboxHandler;

    public static void main(String[] args) throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        // Only the first client entrypoint is created and run, while Fabric Loader initializes
        // every one listed.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        JsonObject mixins = readJson(mod.getAsJsonArray("mixins").get(0).getAsString());
        Class<?> mixin = Class.forName(mixins.get("package").getAsString() + "." + mixins.getAsJsonArray("client").get(0).getAsString());
        // Only the first mixin config, its first client mixin and that class's first @Inject
        // method are used, and the handler is called by reflection instead of being woven into its
        // target as Mixin would do.
        hitboxHandler = Arrays.stream(mixin.getDeclaredMethods()).filter(method -> method.isAnnotationPresent(Inject.class)).findFirst().orElseThrow();
        hitboxHandler.setAccessible(true);
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());

        ScheduledExecutorService clientThread = Executors.newSingleThreadScheduledExecutor();
        clientThread.scheduleAtFixedRate(() -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client), 0, 50, TimeUnit.MILLISECONDS);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            String typed = line;
            clientThread.execute(() -> handle(typed));
        }
        clientThread.shutdown();
        clientThread.awaitTermination(1, TimeUnit.MINUTES);
    }

    private static JsonObject readJson(String resource) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(StandInClient.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void handle(String line) {
        try {
            if (line.equals("join")) {
                client.field_1724 = new class_1657("Player", 0, 64, 0);
                client.connection = new class_634();
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.connection, null, client);
            } else if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1), source);
            } else if (line.startsWith("hitbox ")) {
                // The target renderHitbox never runs here, so cancelling this CallbackInfo has no
                // effect, unlike a real cancellable injection.
                hitboxHandler.invoke(null, new class_4587(), new class_4588(), new class_1657(line.substring(7), 10, 64, 10), 1.0f, new CallbackInfo("renderHitbox", true));
            } else if (line.startsWith("chat ")) {
                class_2561 message = class_2561.method_43470(line.substring(5));
                Object sender = line.startsWith("chat <") ? line.substring(6, line.indexOf('>')) : null;
                if (ALLOW_CHAT.invoker().allowReceiveChatMessage(message, null, sender, null, Instant.now())) {
                    CHAT.invoker().onReceiveChatMessage(message, null, sender, null, Instant.now());
                    System.out.println(message.getString());
                }
            } else {
                class_2561 message = class_2561.method_43470(line);
                if (ALLOW_GAME.invoker().allowReceiveGameMessage(message, false)) {
                    GAME.invoker().onReceiveGameMessage(message, false);
                    System.out.println(line);
                }
            }
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
