/*
 * Relights the main render target with flashlight beams and area lights by drawing one full-screen
 * triangle through a fragment shader that reads copies of the scene color and depth. On each
 * AFTER_LEVEL stage, render picks the local player's lamp, the closest other player holding a lamp
 * within 32 blocks, and the area light sources. It then either relights at once or, in first
 * person without an Iris pipeline, saves the world depth and parks a PendingFrame for finishFrame
 * to relight after the hand is drawn. Each frame needs beginFrame, then render, then finishFrame.
 * GL objects are created lazily and kept in static fields, and any runtime exception sets failed,
 * after which render and finishFrame no longer relight.
 */
package com.example.realisticflashlights.client;

import com.example.realisticflashlights.RealisticFlashlights;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL33C;
import org.lwjgl.system.MemoryStack;

public final class FlashlightRenderer {
    /** Other players' lamps are only drawn within 32 blocks of the camera. */
    private static final double REMOTE_DISTANCE_SQUARED = 32.0 * 32.0;
    /**
     * Optional Iris hooks, looked up by reflection so Iris is not a dependency.
     */
    private static final IrisDepth IRIS = IrisDepth.find();

    /**
     * Builds a full-screen triangle from gl_VertexID alone, with no vertex data: IDs 0, 1 and 2
     * give uv (0,0), (2,0) and (0,2) and clip positions (-1,-1), (3,-1) and (-1,3), which together
     * cover the whole viewport.
     */
    private static final String VERTEX = """
            #version 150
            out vec2 uv;
            void main() {
                uv = vec2((gl_VertexID << 1) & 2, gl_VertexID & 2);
                gl_Position = vec4(uv * 2.0 - 1.0, 0.0, 1.0);
            }
            """;

    /**
     * Zero until initialize links the shader; relight checks it to create the GL objects lazily on
     * first use.
     */
    private static int program;
    private static int vao;
    /**
     * Copy of the scene color on texture unit 0, sized to width and height.
     */
    private static int colorTexture;
    /**
     * World depth copy on unit 1, created on first copy and sized to depthWidth and depthHeight.
     */
    private static int depthTexture;
    /**
     * Depth copied after the hand is drawn, bound on unit 2 only in the separate-hand path.
     */
    private static int handDepthTexture;
    /**
     * Uniform locations, looked up once in initialize and reused on every draw.
     */
    private static int projectionUniform;
    private static int inverseProjectionUniform;
    private static int beamCountUniform;
    private static int originsUniform;
    private static int directionsUniform;
    private static int parametersUniform;
    private static int handMaskUniform;
    private static int enhancedUniform;
    private static int separateHandUniform;
    private static int areaCountUniform;
    private static int areaPositionsUniform;
    private static int areaColorsUniform;
    /**
     * Size colorTexture was last allocated at; the starting zeros force allocation on the first
     * relight.
     */
    private static int width;
    private static int height;
    private static int depthWidth;
    private static int depthHeight;
    private static int handWidth;
    private static int handHeight;
    /**
     * Set by renderFailed; once true, render and finishFrame return before relighting.
     */
    private static boolean failed;
    /**
     * Set by render in the deferred first-person case, then consumed and cleared by finishFrame or
     * dropped by beginFrame.
     */
    private static PendingFrame pending;

    /**
     * Holds what finishFrame needs: the local beam is rebuilt later from player and lamp, while
     * the remote beam and area lights from AFTER_LEVEL are reused unchanged.
     */
    private record PendingFrame(RenderTarget target,
                                RenderLevelStageEvent event,
                                AbstractClientPlayer player,
                                ItemStack lamp,
                                float partialTick,
                                Beam remote,
                                List<AreaLights.Source> areaLights) {
    }

    private FlashlightRenderer() {
    }

    /**
     * Drops any frame left unfinished from the previous frame before a new one starts.
     */
    public static void beginFrame() {
        pending = null;
        FlashlightLens.beginFrame();
    }

    /**
     * Relights the first-person frame deferred by {@link #render}, once the
     * hand has been drawn, using the world depth saved before it.
     */
    public static void finishFrame() {
        try {
            if (pending == null || failed) {
                return;
            }
            PendingFrame frame = pending;
            // The local beam is built here, after the hand is drawn, rather than in render.
            Beam local = beam(frame.player, frame.lamp, frame.event, frame.partialTick, true);
            if (local == null && frame.remote == null && frame.areaLights.isEmpty()) {
                return;
            }
            // The world depth saved in render is reused on unit 1. When a local beam exists, the
            // current depth, now including the hand, is copied to unit 2 as a separate hand
            // buffer. The Iris texture argument is 0, so the hand mask uniform is off.
            relight(frame.target, frame.event.getProjectionMatrix(), local,
                    frame.remote, frame.areaLights, false, 0, true, local != null);
        } catch (RuntimeException error) {
            renderFailed(error);
        } finally {
            // Runs on every exit, including early returns and failures, so a pending frame is
            // never relit twice and each FlashlightLens frame is closed.
            pending = null;
            FlashlightLens.endFrame();
        }
    }

    static void render(RenderLevelStageEvent event) {
        // The lens shadow pass is reset at the solid-block stage even after a failure; everything
        // below runs only at AFTER_LEVEL.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS) {
            FlashlightLens.clearShadowPass();
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || failed) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }
        RenderTarget target = mc.getMainRenderTarget();
        // A target without a framebuffer or with zero size gives nothing to copy from, so the pass
        // is skipped.
        if (target.frameBufferId <= 0 || target.viewWidth <= 0 || target.viewHeight <= 0) {
            return;
        }

        try {
            // Null unless Iris is present and its active pipeline is an IrisRenderingPipeline.
            Object irisPipeline = IRIS.activePipeline();
            float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
            List<AreaLights.Source> areaLights = AreaLights.collect(mc, event, partialTick);
            // First person means the camera is attached to the local player, not detached or
            // following another entity.
            boolean firstPerson = !event.getCamera().isDetached()
                    && event.getCamera().getEntity() == mc.player;
            ItemStack localLamp = selectedLamp(mc.player);

            Vec3 camera = event.getCamera().getPosition();
            AbstractClientPlayer closest = null;
            ItemStack remoteLamp = ItemStack.EMPTY;
            // The search starts at the 32-block squared limit, and each accepted player lowers it,
            // so only strictly closer players can win. For example, lamp holders at squared
            // distances 900 and 400 give 400, in either order.
            double closestDistance = REMOTE_DISTANCE_SQUARED;
            for (AbstractClientPlayer player : mc.level.players()) {
                if (player == mc.player || player.isSpectator() || player.isInvisible()) {
                    continue;
                }
                double distance = player.distanceToSqr(camera);
                if (distance >= closestDistance) {
                    continue;
                }
                ItemStack lamp = selectedLamp(player);
                // A player whose lamp has no lens pose is skipped without lowering the limit, so a
                // farther player with a pose can still be chosen.
                if (!lamp.isEmpty()
                        && FlashlightLens.find(lamp, false, event.getProjectionMatrix()) != null) {
                    closest = player;
                    remoteLamp = lamp;
                    closestDistance = distance;
                }
            }
            Beam remote = closest == null
                    ? null : beam(closest, remoteLamp, event, partialTick, false);

            // Deferral happens only with no Iris pipeline and a selected lamp that passes
            // isFlashlight; every other case relights immediately below.
            if (firstPerson && irisPipeline == null
                    && RealisticFlashlights.isFlashlight(localLamp)) {
                // Keep the world depth from before the hand is drawn and
                // relight in finishFrame once the frame is complete.
                saveWorldDepth(target);
                pending = new PendingFrame(target, event, mc.player, localLamp,
                        partialTick, remote, areaLights);
                return;
            }

            // Built here only for the immediate path; the deferred path builds it in finishFrame
            // instead.
            Beam local = beam(mc.player, localLamp, event, partialTick, firstPerson);
            if (local == null && remote == null && areaLights.isEmpty()) {
                return;
            }
            // Under Iris the enhanced flag is set and Iris's no-hand depth texture is passed as
            // the hand mask source; it is 0 when that texture can't be reached.
            relight(target, event.getProjectionMatrix(), local, remote, areaLights,
                    irisPipeline != null, IRIS.beforeHandTexture(irisPipeline), false, false);
        } catch (RuntimeException error) {
            renderFailed(error);
        }
    }

    private static void renderFailed(RuntimeException error) {
        failed = true;
        LogUtils.getLogger().error("Could not render the Realistic Flashlights depth pass", error);
    }

    /** A lit helmet lamp wins, then a flashlight in the main hand, then in the off hand. */
    private static ItemStack selectedLamp(AbstractClientPlayer player) {
        // Spectators never get a lamp, which also keeps them out of the remote search.
        if (player.isSpectator()) {
            return ItemStack.EMPTY;
        }
        ItemStack helmet = RealisticFlashlights.equippedHelmet(player);
        if (RealisticFlashlights.isOn(helmet)) {
            return helmet;
        }
        ItemStack main = player.getMainHandItem();
        if (RealisticFlashlights.isFlashlight(main) && RealisticFlashlights.isOn(main)) {
            return main;
        }
        ItemStack off = player.getOffhandItem();
        return RealisticFlashlights.isFlashlight(off) && RealisticFlashlights.isOn(off) ? off : ItemStack.EMPTY;
    }

    /**
     * Builds a view-space beam; beams not seen in first person are clipped
     * against blocks to find their visible length.
     */
    private static Beam beam(AbstractClientPlayer player,
                             ItemStack lamp,
                             RenderLevelStageEvent event,
                             float partialTick,
                             boolean firstPerson) {
        // An empty stack means no beam; callers treat a null beam as absent, not as an error.
        if (lamp.isEmpty()) {
            return null;
        }
        boolean helmet = RealisticFlashlights.isHelmet(lamp);
        boolean advanced = RealisticFlashlights.isAdvanced(lamp);
        boolean carbide = RealisticFlashlights.isCarbide(lamp);
        // Carbide takes precedence over advanced: 2 for carbide, 1 for advanced, 0 otherwise.
        int profile = carbide ? 2 : advanced ? 1 : 0;
        // Offsets the power sample per player and per slot. floorMod keeps the UUID part in 0 to
        // 2399 even for negative hashes, and the slot adds 0 for a helmet, 613 for the main-hand
        // stack and 1289 otherwise. For example, a hash of -5 gives 2395, plus 613 in the main
        // hand gives 3008. The main-hand test compares stack identity, not equality.
        int phase = Math.floorMod(player.getUUID().hashCode(), 2400) + (helmet ? 0
                : (lamp == player.getMainHandItem() ? 613 : 1289));
        float power = FlashlightPower.sample(lamp,
                (double) player.level().getGameTime() + phase + partialTick);
        // Range in blocks: 24 for carbide, 52 for advanced, 32 otherwise.
        float range = carbide ? 24.0f : advanced ? 52.0f : 32.0f;
        FlashlightLens.PoseData lens = FlashlightLens.find(
                lamp, firstPerson, event.getProjectionMatrix());
        // In first person a helmet lamp ignores the looked-up pose and uses a fixed view-space
        // origin pointing straight ahead.
        if (firstPerson && helmet) {
            lens = new FlashlightLens.PoseData(
                    new Vec3(0.0, 0.145, -0.26), new Vec3(0.0, 0.0, -1.0));
        }
        if (lens == null) {
            return null;
        }
        // First-person beams are not clipped against blocks and get a visible length of 0.
        if (firstPerson) {
            return new Beam(lens.origin(), lens.direction(), range, 0.0f, power, profile);
        }

        Vec3 camera = event.getCamera().getPosition();
        // The inverse model-view takes the view-space pose back into world space for the ray cast.
        // The origin is offset from the camera, so the camera position is added.
        Matrix4f inverseView = new Matrix4f(event.getModelViewMatrix()).invert();
        Vec3 origin = camera.add(transform(inverseView, lens.origin()));
        Vec3 worldDirection = transform(inverseView, lens.direction()).normalize();
        // The ray runs the full range against block colliders, ignoring fluids. For example, a
        // wall 10 blocks away with range 32 gives a visible length of 10, and no hit gives 32.
        BlockHitResult hit = player.level().clip(new ClipContext(origin,
                origin.add(worldDirection.scale(range)), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        float visibleLength = hit.getType() == HitResult.Type.BLOCK
                ? (float) origin.distanceTo(hit.getLocation()) : range;
        // Origin and direction stay in view space; clipping only sets visibleLength.
        return new Beam(lens.origin(), lens.direction(), range, visibleLength, power, profile);
    }

    /**
     * transformDirection applies only the matrix's 3x3 part, with no translation, for both the
     * origin offset and the direction.
     */
    private static Vec3 transform(Matrix4f matrix, Vec3 vector) {
        Vector3f result = matrix.transformDirection((float) vector.x,
                (float) vector.y, (float) vector.z, new Vector3f());
        return new Vec3(result.x, result.y, result.z);
    }

    /**
     * Packs one beam into shader slots: origin xyz plus visibleLength, direction xyz plus range,
     * and a vec2 of power and profile. For example, index 1 fills origins[4..7], directions[4..7]
     * and parameters[2..3].
     */
    private record Beam(Vec3 origin, Vec3 direction, float range, float visibleLength,
                        float power, int profile) {
        void write(float[] origins, float[] directions, float[] parameters, int index) {
            int v = index * 4;
            origins[v] = (float) origin.x;
            origins[v + 1] = (float) origin.y;
            origins[v + 2] = (float) origin.z;
            origins[v + 3] = visibleLength;
            directions[v] = (float) direction.x;
            directions[v + 1] = (float) direction.y;
            directions[v + 2] = (float) direction.z;
            directions[v + 3] = range;
            parameters[index * 2] = power;
            parameters[index * 2 + 1] = profile;
        }
    }

    private static void relight(RenderTarget target,
                                Matrix4f projection,
                                Beam local,
                                Beam remote,
                                List<AreaLights.Source> areaLights,
                                boolean enhancedRendering,
                                int beforeHandTexture,
                                boolean savedWorldDepth,
                                boolean separateHand) {
        // Every binding and capability changed below is read first and put back in the finally
        // block, so the game's GL state is the same afterwards even if a GL call throws.
        int activeTexture = GL33C.glGetInteger(GL33C.GL_ACTIVE_TEXTURE);
        int readFramebuffer = GL33C.glGetInteger(GL33C.GL_READ_FRAMEBUFFER_BINDING);
        int drawFramebuffer = GL33C.glGetInteger(GL33C.GL_DRAW_FRAMEBUFFER_BINDING);
        int oldProgram = GL33C.glGetInteger(GL33C.GL_CURRENT_PROGRAM);
        int oldVao = GL33C.glGetInteger(GL33C.GL_VERTEX_ARRAY_BINDING);
        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer viewport = stack.mallocInt(4);
            GL33C.glGetIntegerv(GL33C.GL_VIEWPORT, viewport);
            boolean depthTest = GL33C.glIsEnabled(GL33C.GL_DEPTH_TEST);
            boolean blend = GL33C.glIsEnabled(GL33C.GL_BLEND);
            boolean cull = GL33C.glIsEnabled(GL33C.GL_CULL_FACE);
            boolean scissor = GL33C.glIsEnabled(GL33C.GL_SCISSOR_TEST);
            // Texture and sampler bindings are per unit, so units 0 to 2 are each selected and
            // read in turn.
            GL33C.glActiveTexture(GL33C.GL_TEXTURE0);
            int oldColor = GL33C.glGetInteger(GL33C.GL_TEXTURE_BINDING_2D);
            int oldColorSampler = GL33C.glGetInteger(GL33C.GL_SAMPLER_BINDING);
            GL33C.glActiveTexture(GL33C.GL_TEXTURE1);
            int oldDepth = GL33C.glGetInteger(GL33C.GL_TEXTURE_BINDING_2D);
            int oldDepthSampler = GL33C.glGetInteger(GL33C.GL_SAMPLER_BINDING);
            GL33C.glActiveTexture(GL33C.GL_TEXTURE2);
            int oldHandDepth = GL33C.glGetInteger(GL33C.GL_TEXTURE_BINDING_2D);
            int oldHandSampler = GL33C.glGetInteger(GL33C.GL_SAMPLER_BINDING);
            try {
                // If initialize throws, program stays 0 and the exception reaches the caller,
                // which marks the renderer failed.
                if (program == 0) {
                    initialize();
                }

                int w = target.viewWidth;
                int h = target.viewHeight;
                // The read binding is the source of the color and depth copies; the draw binding
                // receives the relit output.
                GL33C.glBindFramebuffer(GL33C.GL_READ_FRAMEBUFFER, target.frameBufferId);
                GL33C.glBindFramebuffer(GL33C.GL_DRAW_FRAMEBUFFER, target.frameBufferId);
                GL33C.glActiveTexture(GL33C.GL_TEXTURE0);
                GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, colorTexture);
                // Unbinding the sampler lets the texture's own nearest filtering and edge clamping
                // from allocate apply.
                GL33C.glBindSampler(0, 0);
                if (w != width || h != height) {
                    allocate(GL33C.GL_RGBA8, GL33C.GL_RGBA, GL33C.GL_UNSIGNED_BYTE, w, h);
                }
                // Scene color is copied out before drawing, so the shader reads a snapshot instead
                // of the framebuffer it writes to.
                GL33C.glCopyTexSubImage2D(GL33C.GL_TEXTURE_2D, 0, 0, 0, 0, 0, w, h);

                GL33C.glActiveTexture(GL33C.GL_TEXTURE1);
                GL33C.glBindSampler(1, 0);
                // The deferred path already holds pre-hand depth in depthTexture; the immediate
                // path copies the current depth now.
                if (savedWorldDepth) {
                    GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, depthTexture);
                } else {
                    copyWorldDepth(w, h);
                }

                width = w;
                height = h;
                GL33C.glActiveTexture(GL33C.GL_TEXTURE2);
                // With a separate hand, the current depth including the hand goes to unit 2.
                // Otherwise unit 2 gets the Iris no-hand texture, or the world depth copy when
                // that id is 0.
                if (separateHand) {
                    if (handDepthTexture == 0) {
                        handDepthTexture = GL33C.glGenTextures();
                    }
                    GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, handDepthTexture);
                    if (w != handWidth || h != handHeight) {
                        allocate(GL33C.GL_DEPTH_COMPONENT24, GL33C.GL_DEPTH_COMPONENT,
                                GL33C.GL_UNSIGNED_INT, w, h);
                        handWidth = w;
                        handHeight = h;
                    }
                    GL33C.glCopyTexSubImage2D(GL33C.GL_TEXTURE_2D, 0, 0, 0, 0, 0, w, h);
                } else {
                    GL33C.glBindTexture(GL33C.GL_TEXTURE_2D,
                            beforeHandTexture != 0 ? beforeHandTexture : depthTexture);
                }
                GL33C.glBindSampler(2, 0);

                // The viewport covers the whole target, and depth test, blending, culling and
                // scissor are off, so the triangle writes every pixel and replaces the color
                // outright.
                GL33C.glViewport(0, 0, w, h);
                GL33C.glDisable(GL33C.GL_DEPTH_TEST);
                GL33C.glDisable(GL33C.GL_BLEND);
                GL33C.glDisable(GL33C.GL_CULL_FACE);
                GL33C.glDisable(GL33C.GL_SCISSOR_TEST);
                GL33C.glUseProgram(program);

                FloatBuffer matrix = stack.mallocFloat(16);
                // One buffer serves both matrices: each upload reads it before the next get
                // overwrites it.
                GL33C.glUniformMatrix4fv(projectionUniform, false, projection.get(matrix));
                GL33C.glUniformMatrix4fv(inverseProjectionUniform, false,
                        new Matrix4f(projection).invert().get(matrix));
                // Sized for two beams: two vec4 slots each and two vec2 parameter slots. The local
                // beam takes slot 0 when present and the remote beam takes the next one. For
                // example, only a remote beam lands in slot 0 with a count of 1.
                float[] origins = new float[8];
                float[] directions = new float[8];
                float[] parameters = new float[4];
                int beams = 0;
                if (local != null) {
                    local.write(origins, directions, parameters, beams++);
                }
                if (remote != null) {
                    remote.write(origins, directions, parameters, beams++);
                }
                GL33C.glUniform1i(beamCountUniform, beams);
                // Both slots are always uploaded; an unused slot keeps its zeros and beamCount
                // gives how many are filled.
                GL33C.glUniform4fv(originsUniform, origins);
                GL33C.glUniform4fv(directionsUniform, directions);
                GL33C.glUniform2fv(parametersUniform, parameters);
                AreaLights.upload(areaLights, areaCountUniform,
                        areaPositionsUniform, areaColorsUniform);
                // The hand mask is on only when an Iris no-hand texture id was supplied.
                GL33C.glUniform1i(handMaskUniform, beforeHandTexture != 0 ? 1 : 0);
                GL33C.glUniform1i(separateHandUniform, separateHand ? 1 : 0);
                GL33C.glUniform1i(enhancedUniform, enhancedRendering ? 1 : 0);
                GL33C.glBindVertexArray(vao);
                // Three vertices with no buffers; the empty VAO is bound because a core profile
                // draw requires one.
                GL33C.glDrawArrays(GL33C.GL_TRIANGLES, 0, 3);
            } finally {
                GL33C.glBindVertexArray(oldVao);
                GL33C.glUseProgram(oldProgram);
                restore(GL33C.GL_DEPTH_TEST, depthTest);
                restore(GL33C.GL_BLEND, blend);
                restore(GL33C.GL_CULL_FACE, cull);
                restore(GL33C.GL_SCISSOR_TEST, scissor);
                GL33C.glViewport(viewport.get(0), viewport.get(1), viewport.get(2), viewport.get(3));
                GL33C.glActiveTexture(GL33C.GL_TEXTURE2);
                GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, oldHandDepth);
                GL33C.glBindSampler(2, oldHandSampler);
                GL33C.glActiveTexture(GL33C.GL_TEXTURE1);
                GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, oldDepth);
                GL33C.glBindSampler(1, oldDepthSampler);
                GL33C.glActiveTexture(GL33C.GL_TEXTURE0);
                GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, oldColor);
                GL33C.glBindSampler(0, oldColorSampler);
                GL33C.glActiveTexture(activeTexture);
                GL33C.glBindFramebuffer(GL33C.GL_READ_FRAMEBUFFER, readFramebuffer);
                GL33C.glBindFramebuffer(GL33C.GL_DRAW_FRAMEBUFFER, drawFramebuffer);
            }
        }
    }

    /**
     * Copies the target's world depth before the hand is drawn, restoring the
     * bindings it touches.
     */
    private static void saveWorldDepth(RenderTarget target) {
        int activeTexture = GL33C.glGetInteger(GL33C.GL_ACTIVE_TEXTURE);
        int readFramebuffer = GL33C.glGetInteger(GL33C.GL_READ_FRAMEBUFFER_BINDING);
        GL33C.glActiveTexture(GL33C.GL_TEXTURE1);
        int previousTexture = GL33C.glGetInteger(GL33C.GL_TEXTURE_BINDING_2D);
        try {
            // Only the read framebuffer is changed; copyWorldDepth leaves depthTexture bound on
            // unit 1, which is why the previous binding is restored.
            GL33C.glBindFramebuffer(GL33C.GL_READ_FRAMEBUFFER, target.frameBufferId);
            copyWorldDepth(target.viewWidth, target.viewHeight);
        } finally {
            GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, previousTexture);
            GL33C.glActiveTexture(activeTexture);
            GL33C.glBindFramebuffer(GL33C.GL_READ_FRAMEBUFFER, readFramebuffer);
        }
    }

    /**
     * Copies from whatever read framebuffer is bound into the texture on the active unit, so
     * callers bind the read framebuffer and select unit 1 first. Storage is reallocated only when
     * the size changes.
     */
    private static void copyWorldDepth(int w, int h) {
        if (depthTexture == 0) {
            depthTexture = GL33C.glGenTextures();
        }
        GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, depthTexture);
        if (w != depthWidth || h != depthHeight) {
            allocate(GL33C.GL_DEPTH_COMPONENT24, GL33C.GL_DEPTH_COMPONENT,
                    GL33C.GL_UNSIGNED_INT, w, h);
            depthWidth = w;
            depthHeight = h;
        }
        GL33C.glCopyTexSubImage2D(GL33C.GL_TEXTURE_2D, 0, 0, 0, 0, 0, w, h);
    }

    private static void restore(int capability, boolean enabled) {
        if (enabled) {
            GL33C.glEnable(capability);
        } else {
            GL33C.glDisable(capability);
        }
    }

    /**
     * Allocates uninitialized storage for the texture bound on the active unit, with nearest
     * filtering and edge clamping; callers copy into it right after.
     */
    private static void allocate(int internalFormat, int format, int type, int w, int h) {
        GL33C.glTexImage2D(GL33C.GL_TEXTURE_2D, 0, internalFormat, w, h,
                0, format, type, 0L);
        GL33C.glTexParameteri(GL33C.GL_TEXTURE_2D, GL33C.GL_TEXTURE_MIN_FILTER, GL33C.GL_NEAREST);
        GL33C.glTexParameteri(GL33C.GL_TEXTURE_2D, GL33C.GL_TEXTURE_MAG_FILTER, GL33C.GL_NEAREST);
        GL33C.glTexParameteri(GL33C.GL_TEXTURE_2D, GL33C.GL_TEXTURE_WRAP_S, GL33C.GL_CLAMP_TO_EDGE);
        GL33C.glTexParameteri(GL33C.GL_TEXTURE_2D, GL33C.GL_TEXTURE_WRAP_T, GL33C.GL_CLAMP_TO_EDGE);
    }

    private static void initialize() {
        String fragment;
        // The fragment shader is loaded as a classpath resource; a missing resource or read error
        // becomes an IllegalStateException that ends up in renderFailed.
        try (InputStream source = FlashlightRenderer.class
                .getResourceAsStream("/assets/realisticflashlights/shaders/flashlight.fsh")) {
            if (source == null) {
                throw new IllegalStateException("Missing flashlight fragment shader");
            }
            fragment = new String(source.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException error) {
            throw new IllegalStateException("Reading flashlight fragment shader", error);
        }

        int linked = GL33C.glCreateProgram();
        int vertex = 0;
        int pixel = 0;
        try {
            vertex = compile(GL33C.GL_VERTEX_SHADER, VERTEX);
            pixel = compile(GL33C.GL_FRAGMENT_SHADER, fragment);
            GL33C.glAttachShader(linked, vertex);
            GL33C.glAttachShader(linked, pixel);
            GL33C.glLinkProgram(linked);
            if (GL33C.glGetProgrami(linked, GL33C.GL_LINK_STATUS) == GL33C.GL_FALSE) {
                throw new IllegalStateException(GL33C.glGetProgramInfoLog(linked));
            }
        } catch (RuntimeException error) {
            GL33C.glDeleteProgram(linked);
            throw error;
        } finally {
            // Shaders are deleted on success too, since a linked program keeps what it needs.
            if (vertex != 0) {
                GL33C.glDeleteShader(vertex);
            }
            if (pixel != 0) {
                GL33C.glDeleteShader(pixel);
            }
        }

        program = linked;
        vao = GL33C.glGenVertexArrays();
        colorTexture = GL33C.glGenTextures();
        // Sampler uniforms are fixed once to units 0, 1 and 2, matching the units relight binds;
        // relight restores the previously used program afterwards.
        GL33C.glUseProgram(program);
        GL33C.glUniform1i(GL33C.glGetUniformLocation(program, "sceneColor"), 0);
        GL33C.glUniform1i(GL33C.glGetUniformLocation(program, "sceneDepth"), 1);
        GL33C.glUniform1i(GL33C.glGetUniformLocation(program, "beforeHandDepth"), 2);
        projectionUniform = GL33C.glGetUniformLocation(program, "projection");
        inverseProjectionUniform = GL33C.glGetUniformLocation(program, "inverseProjection");
        beamCountUniform = GL33C.glGetUniformLocation(program, "beamCount");
        // Array uniforms are looked up by their first element, and the vector uploads fill
        // consecutive elements from there.
        originsUniform = GL33C.glGetUniformLocation(program, "origins[0]");
        directionsUniform = GL33C.glGetUniformLocation(program, "directions[0]");
        parametersUniform = GL33C.glGetUniformLocation(program, "beamParams[0]");
        handMaskUniform = GL33C.glGetUniformLocation(program, "useHandMask");
        separateHandUniform = GL33C.glGetUniformLocation(program, "separateHand");
        enhancedUniform = GL33C.glGetUniformLocation(program, "enhanced");
        areaCountUniform = GL33C.glGetUniformLocation(program, "areaCount");
        areaPositionsUniform = GL33C.glGetUniformLocation(program, "areaPositions[0]");
        areaColorsUniform = GL33C.glGetUniformLocation(program, "areaColors[0]");
    }

    /**
     * Returns a compiled shader or deletes it and throws with its info log as the message.
     */
    private static int compile(int type, String source) {
        int shader = GL33C.glCreateShader(type);
        GL33C.glShaderSource(shader, source);
        GL33C.glCompileShader(shader);
        if (GL33C.glGetShaderi(shader, GL33C.GL_COMPILE_STATUS) == GL33C.GL_TRUE) {
            return shader;
        }
        String error = GL33C.glGetShaderInfoLog(shader);
        GL33C.glDeleteShader(shader);
        throw new IllegalStateException(error);
    }

    /**
     * Reflective access to Iris's active shader pipeline and its depth texture
     * without the hand; the parts are null when Iris or its internals are missing.
     */
    private record IrisDepth(Object manager, Method pipeline, Class<?> shaderPipeline,
                             Field targets, Method noHand, Method textureId) {
        static IrisDepth find() {
            try {
                Class<?> iris = Class.forName("net.irisshaders.iris.Iris");
                Object manager = iris.getMethod("getPipelineManager").invoke(null);
                Class<?> rendering = Class.forName("net.irisshaders.iris.pipeline.IrisRenderingPipeline");
                Method pipeline = manager.getClass().getMethod("getPipelineNullable");
                Field targets = rendering.getDeclaredField("renderTargets");
                // When the field can't be opened, the pipeline lookup is kept without texture
                // access, so activePipeline still works but beforeHandTexture returns 0.
                if (!targets.trySetAccessible()) {
                    return new IrisDepth(manager, pipeline, rendering, null, null, null);
                }
                Method noHand = targets.getType().getMethod("getDepthTextureNoHand");
                return new IrisDepth(manager, pipeline, rendering, targets, noHand,
                        noHand.getReturnType().getMethod("getTextureId"));
            } catch (ReflectiveOperationException | LinkageError unavailable) {
                return unavailable();
            }
        }

        private static IrisDepth unavailable() {
            return new IrisDepth(null, null, null, null, null, null);
        }

        /**
         * Returns the current pipeline only if it is an IrisRenderingPipeline; any other value, or
         * a reflection failure, counts as no Iris pipeline.
         */
        Object activePipeline() {
            if (manager == null) {
                return null;
            }
            try {
                Object current = pipeline.invoke(manager);
                return shaderPipeline.isInstance(current) ? current : null;
            } catch (ReflectiveOperationException unavailable) {
                return null;
            }
        }

        /**
         * Follows the pipeline's renderTargets field to its no-hand depth texture and that
         * texture's GL id; missing parts or reflection failures give 0, which relight treats as no
         * hand mask.
         */
        int beforeHandTexture(Object current) {
            if (targets == null || current == null) {
                return 0;
            }
            try {
                Object source = noHand.invoke(targets.get(current));
                return (Integer) textureId.invoke(source);
            } catch (ReflectiveOperationException unavailable) {
                return 0;
            }
        }
    }
}
