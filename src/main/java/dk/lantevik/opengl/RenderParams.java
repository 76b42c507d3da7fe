package dk.lantevik.opengl;

/**
 * What the GL context can do, filled by SurfaceRenderer when the surface is created.
 */
public final class RenderParams {
    public long threadId;
    /**
     * Every flag is false and both strings are null until filled.
     */
    public boolean drawTexture, vertexBufferObjects, generateMipmap, textureNonPowerOfTwo, notPixelFlinger, ready;
    public String version, rendererName;
}
