package com.weltenor.mixin;

import com.weltenor.config.WeltenorConfig;

import net.minecraft.client.renderer.texture.TextureAtlas;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepta o ciclo de animação do TextureAtlas para aplicar
 * o multiplicador de qualidade de animação.
 *
 * Com animation_quality < 1.0, apenas disparamos o ciclo de animação
 * em frames selecionados, efetivamente reduzindo a taxa de quadros
 * para todas as texturas animadas.
 */
@Mixin(TextureAtlas.class)
public class TextureAtlasMixin {

    /**
     * Per instance, so each atlas counts its own cycles.
     */
    @Unique private int weltenor$frameCounter = 0;

    @Inject(method = "cycleAnimationFrames", at = @At("HEAD"), cancellable = true)
    private void weltenor$onCycleAnimationFrames(CallbackInfo ci) {
        double quality = WeltenorConfig.CLIENT.animationQuality.get();
        // At full quality the counter is left untouched.
        if (quality >= 1.0) return; // Animação de alta qualidade, permitir ciclo

        weltenor$frameCounter++;
        // Em quality=0.75, intervalo arredonda para 1 => dispara em todo frame
        // Em quality=0.5, dispare a cada 2 frames => 50% taxa de quadros redução
        // Em quality=0.25, dispare a cada 4 frames => 75% taxa de quadros redução
        int interval = Math.max(1, (int) Math.round(1.0 / quality));

        // Runs only on multiples of the interval: quality 0.4 gives round(2.5) = 3, so cycles 3,
        // 6, 9 run.
        if (weltenor$frameCounter % interval != 0) {
            ci.cancel(); // Pule este ciclo de animação
        }
    }
}
