// Stand-in for Minecraft's API: a loaded model; the stand-in keeps only its display transforms.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;

@FunctionalInterface
public interface BakedModel {
    ItemTransforms getTransforms();
}
