/*
 * Gathers up to four coloured point lights for each rendered frame from three kinds of source near
 * the camera: lit glow sticks lying as item entities, burning signal flares, and players holding a
 * lit stick. collect builds them and upload then writes them into uniforms of the shader program
 * that is currently bound. Each position becomes an offset from the camera rotated into view
 * space. Sources beyond 40 blocks are dropped, and the rest are sorted nearest first and cut to
 * four.
 */
package com.example.realisticflashlights.client;

import com.example.realisticflashlights.SignalFlare;
import com.example.realisticflashlights.SignalLights;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Vector3f;
import org.lwjgl.opengl.GL33C;

/** Collects nearby glow sticks and signal flares as view-space point lights for the shader. */
final class AreaLights {
    /**
     * Also sets the length of the uniform arrays that upload writes: 4 vec4 each.
     */
    private static final int MAX_SOURCES = 4;
    /**
     * Used as the half-size of the search box and also as the spherical cut in add, so box corners
     * up to about 69 blocks away are still dropped.
     */
    private static final double TRACK_DISTANCE = 40.0;

    private AreaLights() {}

    static List<Source> collect(Minecraft mc, RenderLevelStageEvent event, float partialTick) {
        Vec3 camera = event.getCamera().getPosition();
        AABB nearby = AABB.ofSize(camera, TRACK_DISTANCE * 2, TRACK_DISTANCE * 2, TRACK_DISTANCE * 2);
        long now = mc.level.getGameTime();
        List<Source> visible = new ArrayList<>();

        for (ItemEntity item : mc.level.getEntitiesOfClass(ItemEntity.class, nearby,
                entity -> SignalLights.glowingStick(entity.getItem(), now))) {
            // The light sits 0.17 blocks above the item entity.
            add(visible, event, item.getPosition(partialTick).add(0, 0.17, 0),
                stickFade(SignalLights.deadline(item.getItem()) - now), false);
        }

        for (SignalFlare flare : mc.level.getEntitiesOfClass(SignalFlare.class, nearby,
                entity -> SignalLights.deadline(entity.getItem()) > now)) {
            // Flares get their pulsing, fading intensity from FlareGlow rather than stickFade.
            add(visible, event, flare.getPosition(partialTick), FlareGlow.sample(flare, partialTick), true);
        }

        for (AbstractClientPlayer player : mc.level.players()) {
            // Skips spectators, invisible players and players beyond the radius, measured from
            // their feet position.
            if (player.isSpectator() || player.isInvisible() || player.distanceToSqr(camera) > TRACK_DISTANCE * TRACK_DISTANCE) continue;
            // The main hand takes precedence over the offhand.
            ItemStack hand = player.getMainHandItem();
            // Falls back to the offhand only when the main hand is not a lit stick.
            if (!SignalLights.glowingStick(hand, now)) hand = player.getOffhandItem();
            if (!SignalLights.glowingStick(hand, now)) continue;
            // Puts the light 0.27 blocks ahead of the eyes along the view and 0.26 blocks below
            // them.
            Vec3 forwardHand = player.getEyePosition(partialTick)
                .add(player.getViewVector(partialTick).scale(0.27)).add(0, -0.26, 0);
            add(visible, event, forwardHand, stickFade(SignalLights.deadline(hand) - now), false);
        }

        // Sorts by the squared length of the view-space offset, nearest first.
        visible.sort(Comparator.comparingDouble(source -> source.position.lengthSquared()));
        // Returns a subList view, not a copy, when there are more than four sources.
        return visible.size() <= MAX_SOURCES ? visible : visible.subList(0, MAX_SOURCES);
    }

    private static float stickFade(long remaining) {
        // Full strength until the last 240 ticks, then linear: 120 ticks left gives 0.5.
        return Math.min(1.0F, remaining / 240.0F);
    }

    private static void add(List<Source> visible, RenderLevelStageEvent event, Vec3 position, float intensity, boolean flare) {
        // Measured from the camera, so transformDirection, which ignores translation, can rotate
        // it into view space.
        Vec3 offset = position.subtract(event.getCamera().getPosition());
        if (offset.lengthSqr() > TRACK_DISTANCE * TRACK_DISTANCE) return;
        Vector3f view = event.getModelViewMatrix().transformDirection((float) offset.x, (float) offset.y,
            (float) offset.z, new Vector3f());
        // Flares reach 15 blocks at 1.85 times their sampled intensity; sticks reach 9 blocks at
        // 1.15 times.
        visible.add(new Source(view, flare ? 15.0F : 9.0F, intensity * (flare ? 1.85F : 1.15F), flare));
    }

    record Source(Vector3f position, float range, float intensity, boolean flare) {
        void write(float[] positions, float[] colors, int index) {
            // Each source fills four floats at index times 4: xyz and range in positions, rgb and
            // intensity in colors. index must be below MAX_SOURCES.
            int v = index * 4;
            positions[v] = position.x;
            positions[v + 1] = position.y;
            positions[v + 2] = position.z;
            positions[v + 3] = range;
            // Flares glow red, sticks green.
            colors[v] = flare ? 1.0F : 0.20F;
            colors[v + 1] = flare ? 0.16F : 1.0F;
            colors[v + 2] = flare ? 0.09F : 0.36F;
            colors[v + 3] = intensity;
        }
    }

    static void upload(List<Source> sources, int countUniform, int positionsUniform, int colorsUniform) {
        // The count is sent even when it is zero, so lights from the last frame are not left
        // active.
        GL33C.glUniform1i(countUniform, sources.size());
        if (sources.isEmpty()) return;
        // Arrays are always full length, and unused slots stay zero.
        float[] positions = new float[MAX_SOURCES * 4];
        float[] colors = new float[MAX_SOURCES * 4];
        for (int i = 0; i < sources.size(); i++) sources.get(i).write(positions, colors, i);
        GL33C.glUniform4fv(positionsUniform, positions);
        GL33C.glUniform4fv(colorsUniform, colors);
    }
}
