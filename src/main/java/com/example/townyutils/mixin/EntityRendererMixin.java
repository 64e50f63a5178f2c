/*
 * Replaces the hitbox drawing of class_898 entirely: the original is cancelled and, for class_1657
 * entities only, a box is drawn in red when the lowercased name is in TownyUtils.enemyPlayers and
 * in white otherwise.
 */
package com.example.townyutils.mixin;

import com.example.townyutils.TownyUtils;

import java.util.Locale;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_761;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_898.class)
public class EntityRendererMixin {
    @Inject(
            at = @At("HEAD"),
            method = "renderHitbox",
            cancellable = true
    )
    private static void renderHitbox(class_4587 matrices, class_4588 vertices, class_1297 entity, float tickDelta, CallbackInfo ci) {
        // Cancels before any check, so entities that are not class_1657 get no hitbox drawn at
        // all.
        ci.cancel();

        if (entity instanceof class_1657) {
            class_238 box = entity.method_5829().method_989(
                    -entity.method_23317(),
                    -entity.method_23318(),
                    -entity.method_23321()
            ).method_1014(0.01);

            // Düşman listesiyle aynı yerel ayarla küçük harfe çevir
            String playerName = entity.method_5477().getString().toLowerCase(Locale.forLanguageTag("tr-TR"));
            // The name is lowercased with the same tr-TR locale used when the names were stored,
            // so lookups match.
            if (TownyUtils.enemyPlayers.contains(playerName)) {
                System.out.println("Rendering red hitbox for enemy player: " + playerName);
                class_761.method_22982(matrices, vertices, box, TownyUtils.ENEMY_COLOR[0], TownyUtils.ENEMY_COLOR[1], TownyUtils.ENEMY_COLOR[2], TownyUtils.ENEMY_COLOR[3]);
            } else {
                System.out.println("Rendering default hitbox for player: " + playerName);
                class_761.method_22982(matrices, vertices, box, TownyUtils.DEFAULT_COLOR[0], TownyUtils.DEFAULT_COLOR[1], TownyUtils.DEFAULT_COLOR[2], TownyUtils.DEFAULT_COLOR[3]);
            }
        }
    }
}
