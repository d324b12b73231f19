// Stand-in for Minecraft's API: a framebuffer with a colour and a depth texture, made with real GL calls.
package com.mojang.blaze3d.pipeline;

import org.lwjgl.opengl.GL33C;

public class RenderTarget {
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public final boolean useDepth;
    public int frameBufferId = -1;
    protected int colorTextureId = -1;
    protected int depthBufferId = -1;

    public RenderTarget(boolean useDepth) { this.useDepth = useDepth; }

    public void resize(int width, int height, boolean clearError) {
        destroyBuffers();
        createBuffers(width, height, clearError);
    }

    /**
     * clearError is ignored here and the new buffers are left uncleared, unlike the game's target,
     * which clears them at the end of createBuffers.
     */
    public void createBuffers(int width, int height, boolean clearError) {
        this.width = viewWidth = width;
        this.height = viewHeight = height;
        frameBufferId = GL33C.glGenFramebuffers();
        colorTextureId = texture(GL33C.GL_RGBA8, GL33C.GL_RGBA, GL33C.GL_UNSIGNED_BYTE);
        GL33C.glBindFramebuffer(GL33C.GL_FRAMEBUFFER, frameBufferId);
        GL33C.glFramebufferTexture2D(GL33C.GL_FRAMEBUFFER, GL33C.GL_COLOR_ATTACHMENT0, GL33C.GL_TEXTURE_2D, colorTextureId, 0);
        if (useDepth) {
            depthBufferId = texture(GL33C.GL_DEPTH_COMPONENT, GL33C.GL_DEPTH_COMPONENT, GL33C.GL_FLOAT);
            GL33C.glFramebufferTexture2D(GL33C.GL_FRAMEBUFFER, GL33C.GL_DEPTH_ATTACHMENT, GL33C.GL_TEXTURE_2D, depthBufferId, 0);
        }
        int status = GL33C.glCheckFramebufferStatus(GL33C.GL_FRAMEBUFFER);
        if (status != GL33C.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("Framebuffer incomplete: " + status);
        }
        GL33C.glBindFramebuffer(GL33C.GL_FRAMEBUFFER, 0);
    }

    private int texture(int internalFormat, int format, int type) {
        int texture = GL33C.glGenTextures();
        GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, texture);
        GL33C.glTexParameteri(GL33C.GL_TEXTURE_2D, GL33C.GL_TEXTURE_MIN_FILTER, GL33C.GL_NEAREST);
        GL33C.glTexParameteri(GL33C.GL_TEXTURE_2D, GL33C.GL_TEXTURE_MAG_FILTER, GL33C.GL_NEAREST);
        GL33C.glTexImage2D(GL33C.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, 0L);
        GL33C.glBindTexture(GL33C.GL_TEXTURE_2D, 0);
        return texture;
    }

    public void destroyBuffers() {
        if (frameBufferId > -1) {
            GL33C.glDeleteFramebuffers(frameBufferId);
            GL33C.glDeleteTextures(colorTextureId);
            if (depthBufferId > -1) {
                GL33C.glDeleteTextures(depthBufferId);
            }
            frameBufferId = colorTextureId = depthBufferId = -1;
        }
    }

    public int getDepthTextureId() { return depthBufferId; }

    public void bindWrite(boolean setViewport) {
        GL33C.glBindFramebuffer(GL33C.GL_FRAMEBUFFER, frameBufferId);
        if (setViewport) {
            GL33C.glViewport(0, 0, viewWidth, viewHeight);
        }
    }

}
