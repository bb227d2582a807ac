/*
 * Creates OpenGL ES 2.0 textures from drawable resources and keeps the resulting id. loadTexture
 * generates a handle, decodes the bitmap, binds it, sets filtering and repeat wrapping, uploads it
 * and can build mipmaps. The constructors call it and throw when it returns 0; the form taking a
 * low-quality resource first retries with that resource. Every GLES20 call needs a current GL
 * context on the calling thread.
 */
package com.garmelio.kolesov.plasticinetown;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
	private int textureId;

	public Texture(final GL10 unused, android.content.res.Resources resources, int textureResource, int lowQualityResource, boolean mipmap) {
		
		final int[] textureHandle = new int[1];
		GLES20.glGenTextures(1, textureHandle, 0);
		
		// An id of 0 means glGenTextures produced no handle, so the low-quality resource is tried
		// next.
		this.textureId = loadTexture(resources, textureResource, mipmap);
		if (this.textureId == 0) {
			this.textureId = loadTexture(resources, lowQualityResource, mipmap);
		};
		if (this.textureId == 0) {
			throw new RuntimeException("Error loading texture."); 
		}		
		
	}
	
	public Texture(final GL10 unused, android.content.res.Resources resources, int textureResource, boolean mipmap) {
		final int[] textureHandle = new int[1];
		GLES20.glGenTextures(1, textureHandle, 0);
		this.textureId = loadTexture(resources, textureResource, mipmap);
		if (this.textureId == 0) {
			throw new RuntimeException("Error loading texture."); 
		}		
	}	
	
	public int getId() {
		return this.textureId;
	}	
	
	/**
	 * Returns the new handle, or 0 without decoding anything when generation failed; on success
	 * the texture is still bound on return.
	 */
	public static int loadTexture(final android.content.res.Resources resources,
			final int resourceId, boolean mipmap)
	{
		final int[] textureHandle = new int[1];

		GLES20.glGenTextures(1, textureHandle, 0);

		if (textureHandle[0] != 0)
		{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Keeps the bitmap at its stored pixel size instead of scaling it for screen density.
			options.inScaled = false;   // No pre-scaling

			// Read in the resource
			final Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId, options);

			// Bind to the texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
			
			// Set filtering
			if (!mipmap) {
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			} else {
				// The trilinear filter samples mipmap levels, which exist only after
				// glGenerateMipmap below.
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
			}
			
		    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			
			
			// Set wrapping
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
			
			// Load the bitmap into the bound texture.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

			// Recycle the bitmap, since its data has been loaded into OpenGL.
			bitmap.recycle();
			
			
			if (mipmap) {
			   // Must follow texImage2D, since the mipmaps are built from the level-0 image just
			   // uploaded.
			   GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
			}
		}
		return textureHandle[0];
	}

}
