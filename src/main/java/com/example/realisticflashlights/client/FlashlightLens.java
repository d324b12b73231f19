package com.example.realisticflashlights.client;

import com.example.realisticflashlights.RealisticFlashlights;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Captures the lens pose of lit flashlights and helmets while they are rendered during a frame,
 * so the light can later be placed at the lens and aimed along it.
 */
public final class FlashlightLens {

    /** Poses captured outside first-person hand rendering, keyed by stack identity. */
    private static final Map<ItemStack, Pose> WORLD = new IdentityHashMap<>();
    /** Poses captured during first-person hand rendering, keyed by stack identity. */
    private static final Map<ItemStack, Pose> HAND = new IdentityHashMap<>();
    /**
     * False outside beginFrame/endFrame, so accepts rejects every render between frames and
     * nothing is stored.
     */
    private static boolean capturing;

    private FlashlightLens() {}

    /**
     * Captured lens point and a point ahead of it; the projection is kept only for first-person
     * captures, which use their own projection matrix.
     */
    private record Pose(Vector3f lens, Vector3f ahead, Matrix4f projection) {}

    /** Clears both maps and starts capturing for this frame. */
    public static void beginFrame() {
        WORLD.clear();
        HAND.clear();
        // Set only after the clears, so the frame starts with no poses from the previous one.
        capturing = true;
    }

    /** Stops capturing and releases the captured poses. */
    public static void endFrame() {
        capturing = false;
        WORLD.clear();
        HAND.clear();
    }

    /** Drops the world poses; hand poses are kept. */
    static void clearShadowPass() {
        // World poses captured after this call replace the dropped ones, while first-person poses
        // captured earlier still serve find.
        WORLD.clear();
    }

    /** Returns the stack the player holds in the hand rendered on the given side, following the main arm. */
    private static ItemStack renderedHand(AbstractClientPlayer player, boolean leftHand) {
        // The main hand is rendered on the main-arm side: a left main arm with leftHand true gives
        // the main hand, a right main arm with leftHand true gives the offhand.
        return leftHand == (player.getMainArm() == HumanoidArm.LEFT)
                ? player.getMainHandItem()
                : player.getOffhandItem();
    }

    /** Whether this render of the stack is a lit lamp whose lens pose should be captured. */
    public static boolean accepts(AbstractClientPlayer player, ItemStack stack, ItemDisplayContext context, boolean leftHand) {
        if (!capturing || !RealisticFlashlights.isOn(stack)) {
            return false;
        }
        return switch (context) {
            case HEAD -> RealisticFlashlights.isHelmet(stack);
            case FIRST_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND,
                    THIRD_PERSON_RIGHT_HAND, THIRD_PERSON_LEFT_HAND ->
                    RealisticFlashlights.isFlashlight(stack) && renderedHand(player, leftHand).is(stack.getItem());
            default -> false;
        };
    }

    /**
     * Applies the model's display transform to a copy of the current pose and stores the resulting
     * lens position and a point ahead of it, in the map for this display context.
     */
    public static void capture(AbstractClientPlayer player, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                PoseStack input, BakedModel model) {
        // A fresh stack keeps the caller's pose untouched; only the pose matrix is copied.
        PoseStack out = new PoseStack();
        out.last().pose().set(input.last().pose());

        model.getTransforms().getTransform(context).apply(leftHand, out);
        // Shifts to the model's corner origin, so the offsets below are in model sixteenths.
        out.translate(-0.5, -0.5, -0.5);

        boolean helmet = RealisticFlashlights.isHelmet(stack);
        boolean carbide = RealisticFlashlights.isCarbide(stack);
        float y = helmet ? 11.5f : carbide ? 10.7f : 8.0f;
        float z = helmet ? -1.3f : carbide ? 1.1f : 0.66f;

        Matrix4f modelView = new Matrix4f(RenderSystem.getModelViewMatrix()).mul(out.last().pose());
        // The lens sits 0.04 sixteenths behind z and the ahead point 4 sixteenths further along
        // -z. A flashlight (z 0.66) gives 0.62/16 and -3.38/16.
        Vector3f lens = modelView.transformPosition(0.5f, y / 16.0f, (z - 0.04f) / 16.0f, new Vector3f());
        Vector3f ahead = modelView.transformPosition(0.5f, y / 16.0f, (z - 4.04f) / 16.0f, new Vector3f());

        Map<ItemStack, Pose> poses = context.firstPerson() ? HAND : WORLD;
        // Hand items are keyed by the held stack instance because the maps compare by identity,
        // and find must be called with that same instance. A second capture of the same key
        // replaces the first.
        poses.put(
                helmet ? stack : renderedHand(player, leftHand),
                new Pose(lens, ahead, context.firstPerson() ? new Matrix4f(RenderSystem.getProjectionMatrix()) : null)
        );
    }

    /**
     * Returns the captured pose of the stack, or null if none is usable. First-person poses are
     * re-projected from their own projection into the given one.
     */
    static PoseData find(ItemStack stack, boolean hand, Matrix4f terrainProjection) {
        Pose pose = (hand ? HAND : WORLD).get(stack);
        if (pose == null) {
            return null;
        }
        if (pose.projection == null) {
            return data(pose.lens, pose.ahead);
        }
        // Non-finite results from inverting or dividing by w are rejected in data.
        Matrix4f inverse = new Matrix4f(terrainProjection).invert();
        return data(
                alignProjection(pose.lens, pose.projection, terrainProjection, inverse),
                alignProjection(pose.ahead, pose.projection, terrainProjection, inverse)
        );
    }

    /** Keeps the point's screen position under the bake projection, with its depth under the terrain projection. */
    private static Vector3f alignProjection(Vector3f point, Matrix4f bakeProjection, Matrix4f terrainProjection, Matrix4f inverse) {
        Vector4f clip = bakeProjection.transform(new Vector4f(point, 1.0f));
        Vector4f terrainClip = terrainProjection.transform(new Vector4f(point, 1.0f));
        // Screen x and y come from the bake projection, depth from the terrain projection, and the
        // result is unprojected through the terrain inverse.
        Vector4f aligned = inverse.transform(new Vector4f(
                clip.x / clip.w,
                clip.y / clip.w,
                terrainClip.z / terrainClip.w,
                1.0f
        ));
        return new Vector3f(aligned.x / aligned.w, aligned.y / aligned.w, aligned.z / aligned.w);
    }

    private static PoseData data(Vector3f lens, Vector3f ahead) {
        Vec3 origin = new Vec3(lens.x, lens.y, lens.z);
        Vec3 endpoint = new Vec3(ahead.x, ahead.y, ahead.z);
        // A lens and ahead point that coincide give a near-zero direction, which the length check
        // rejects.
        Vec3 direction = endpoint.subtract(origin).normalize();
        return lens.isFinite() && ahead.isFinite()
                       && !(direction.lengthSqr() < 0.1)
                ? new PoseData(origin, direction)
                : null;
    }

    /** Lens position and aiming direction. */
    record PoseData(Vec3 origin, Vec3 direction) {
    }
}
