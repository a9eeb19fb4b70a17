package com.weltenor.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.weltenor.client.render.VerticalCullingOptimizer;
import com.weltenor.client.render.VisibilityCache;
import com.weltenor.config.WeltenorConfig;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Field;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepta o pipeline de renderização de chunks para aplicar:
 * 1. Vertical culling por seção (primário)
 * 2. Directional culling por distância/direção da câmera (reforço)
 * 3. Estatísticas de seções (VisibilityCache)
 *
 * A lista de chunks-a-renderizar vive em um campo ObjectArrayList
 * no objeto LevelRenderer; os campos são resolvidos por tipo via reflexão.
 */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {

    // ── Campos de lista de render chunks (campo ObjectArrayList apenas) ──────────────

    @Unique private static Field weltenor$renderChunksField  = null; // ObjectArrayList em LevelRenderer
    /**
     * Campo dentro de RenderChunkInfo que aponta para o RenderChunk real.
     */
    @Unique private static Field weltenor$chunkInfoChunkField = null;
    /**
     * Set before the lookup runs, so a failed lookup is never retried and the fields stay null
     * from then on.
     */
    @Unique private static boolean weltenor$fieldResolved = false;

    // Indicadores lidos da config no início de cada frame
    @Unique private static boolean weltenor$dirCullActive = false;
    @Unique private static int     weltenor$maxSections;

    // ── Pipeline de renderização principal ──────────────────────────────────

    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void weltenor$onRenderLevelStart(PoseStack poseStack, float partialTick,
                                             long finishNanoTime, boolean renderBlockOutline,
                                             Camera camera, GameRenderer gameRenderer,
                                             LightTexture lightTexture,
                                             Matrix4f projectionMatrix, CallbackInfo ci) {
        // Config values are read once here so every filtering pass in this frame uses the same
        // settings.
        VisibilityCache.onFrameStart();
        VerticalCullingOptimizer.tick();
        weltenor$dirCullActive = WeltenorConfig.CLIENT.enableDirectionalCulling.get();
        weltenor$maxSections   = WeltenorConfig.CLIENT.maxVisibleSections.get();
    }

    // ── Resolução de campo (uma vez, lazy, por tipo) ──

    @Unique
    private static void weltenor$resolveFields() {
        if (weltenor$fieldResolved) return;
        // Marked first, so a lookup that throws is not repeated on every frame.
        weltenor$fieldResolved = true;
        try {
            // Capturar o primeiro campo ObjectArrayList (lista de render chunks)
            for (Field f : LevelRenderer.class.getDeclaredFields()) {
                // Exact type match, so a field declared as a subclass of ObjectArrayList is not
                // picked up.
                if (f.getType() == ObjectArrayList.class) {
                    f.setAccessible(true);
                    weltenor$renderChunksField = f;
                    break;
                }
            }
            // Campo "chunk" dentro de RenderChunkInfo
            for (Class<?> inner : LevelRenderer.class.getDeclaredClasses()) {
                for (Field f : inner.getDeclaredFields()) {
                    if (f.getType() == ChunkRenderDispatcher.RenderChunk.class) {
                        f.setAccessible(true);
                        weltenor$chunkInfoChunkField = f;
                        break;
                    }
                }
                // Stops at the first inner class that has a RenderChunk field.
                if (weltenor$chunkInfoChunkField != null) break;
            }
        } catch (Exception ex) {
            // Falha deixa os campos null; os blocos de filtro verificam null
        }
    }

    // ── setupRender(RETURN) — após Minecraft preencher renderChunks ────────────

    /**
     * Remove de renderChunks, no lugar, as seções descartadas pelo culling
     * vertical ou por distância.
     */
    @Inject(
        method = "setupRender",
        at     = @At("RETURN")
            )
    private void weltenor$filterCulledSections(Camera camera, Frustum frustum,
                                               boolean capturedFrustum, boolean isSpectator,
                                               CallbackInfo ci) {
        boolean vcullActive = VerticalCullingOptimizer.isActive();
        // With both cullings off, the list is left untouched and no reflection runs.
        if (!vcullActive && !weltenor$dirCullActive) return;

        weltenor$resolveFields();
        // If either field could not be found, no filtering happens at all.
        if (weltenor$renderChunksField == null || weltenor$chunkInfoChunkField == null) return;

        ObjectArrayList<?> list;
        try {
            list = (ObjectArrayList<?>) weltenor$renderChunksField.get(this);
        } catch (Exception ex) { return; }
        if (list == null || list.isEmpty()) return;

        // The original size is kept so the tail can be trimmed and the before/after count
        // reported.
        int size = list.size();
        // writeIdx never passes i, so writing at writeIdx only overwrites entries that were
        // already read.
        int writeIdx = 0;
        @SuppressWarnings("unchecked")
        ObjectArrayList<Object> writable = (ObjectArrayList<Object>) list;

        try {
            for (int i = 0; i < size; i++) {
                Object info = list.get(i);

                ChunkRenderDispatcher.RenderChunk renderChunk =
                    (ChunkRenderDispatcher.RenderChunk) weltenor$chunkInfoChunkField.get(info);
                // Sem chunk não há o que filtrar: a entrada fica, na posição compactada
                if (renderChunk == null) { writable.set(writeIdx++, info); continue; }

                BlockPos origin = renderChunk.m_112839_();

                if (vcullActive) {
                    // An arithmetic shift by 4 floors the value to section units, for negatives
                    // too: 40 >> 4 = 2, -1 >> 4 = -1, -17 >> 4 = -2.
                    int sectionY = origin.m_123342_() >> 4;
                    int chunkX   = origin.m_123341_() >> 4;
                    int chunkZ   = origin.m_123343_() >> 4;
                    if (!VerticalCullingOptimizer.shouldRenderSection(sectionY, chunkX, chunkZ)) continue;
                }

                if (weltenor$dirCullActive) {
                    // Adding 8 moves from the origin to the middle of a 16-block section.
                    double cx = origin.m_123341_() + 8.0;
                    double cy = origin.m_123342_() + 8.0;
                    double cz = origin.m_123343_() + 8.0;
                    double distSq = VisibilityCache.distSqToCamera(cx, cy, cz);
                    // Sections within 32 blocks (1024 squared) are always kept by the distance
                    // step.
                    if (distSq > WELTENOR$NEAR_DIST_SQ) {
                        // The cap counts every section kept so far, near ones included, but it
                        // only drops far sections, so the list can end up longer than maxSections.
                        if (writeIdx >= weltenor$maxSections) continue;
                        // Sections behind the camera are dropped only when they are farther than
                        // 48 blocks (2304 squared).
                        if (distSq > WELTENOR$BEHIND_DIST_SQ && VisibilityCache.isBehindCamera(cx, cy, cz)) continue;
                    }
                }

                // Skips the self-assignment while nothing has been removed yet.
                if (writeIdx != i) {
                    writable.set(writeIdx, info);
                }
                writeIdx++;
            }

            // Remove o restante (todos em índices >= writeIdx)
            if (writeIdx < size) {
                // Removes indices writeIdx up to size-1 in one call.
                list.removeElements(writeIdx, size);
            }

            // Reports the total before filtering and the number kept.
            VisibilityCache.setSectionStats(size, writeIdx);

        } catch (Exception ex) { /* falha em silêncio */ }
    }

    /**
     * Squared distances, compared against squared values with no sqrt: 1024 and 2304.
     */
    @Unique private static final double WELTENOR$NEAR_DIST_SQ   = 32 * 32;
    @Unique private static final double WELTENOR$BEHIND_DIST_SQ = 48 * 48;
}
