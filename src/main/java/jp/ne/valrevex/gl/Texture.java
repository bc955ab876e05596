/*
 * Loads bitmaps into OpenGL ES 2.0 textures and records each texture's size and name. Every
 * instance adds itself to a static list when it is built. finalize deletes the GL texture and
 * removes the instance from that list, and finalizeAll does this for every instance in the list.
 * load decodes a stream with linear filtering and, if GL reports an error, uploads the pixels by
 * hand as RGBA. genTexture uploads a bitmap that is already decoded.
 */
package jp.ne.valrevex.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class Texture {
	/**
	 * Holds every constructed instance until its finalize removes it; finalizeAll walks this list.
	 */
	private static ArrayList<Texture> sTextures = new ArrayList<Texture>();
	private int mWidth;
	private int mHeight;
	/**
	 * -1 means no texture name has been stored yet, and finalize then skips the GL delete.
	 */
	private int mTexture = -1;
	public Texture(){
		sTextures.add(this);
	}
	/**
	 * Opens the raw resource, hands it to load(InputStream), then closes the stream and ignores
	 * any close failure; returns the texture name or -1.
	 */
	public int load(Context context,int id){
		InputStream stream = context.getResources().openRawResource(id);
		int res = load(stream);
		try {
			stream.close();
		} catch (Exception e) {
			
		}
		return res;
	}
	
	public int load(InputStream stream){
		Bitmap bmp = null;
		int[] textures = new int[1];
		try{
			bmp = BitmapFactory.decodeStream(stream);
			mWidth = bmp.getWidth();
			mHeight = bmp.getHeight();
			// Create Linear Filtered Texture
			GLES20.glGenTextures(1, textures, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
			
			// Fall back to uploading raw RGBA pixels if texImage2D failed
			int error = GLES20.glGetError();
			if (error != 0){
				int[] pixels = new int[mWidth * mHeight];
				bmp.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
				for (int i = 0; i < pixels.length; i++){
					int p = pixels[i];
					// Swaps the red and blue bytes of each ARGB pixel and keeps alpha and green,
					// e.g. 0xFF112233 becomes 0xFF332211.
					pixels[i] = (p & 0xFF00FF00) | ((p >> 16) & 0xFF) | ((p & 0xFF) << 16);
				}
				IntBuffer buff = IntBuffer.wrap(pixels);
				buff.position(0);
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,mWidth,mHeight,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,buff);
			}
			bmp.recycle();
			mTexture = textures[0];
			return textures[0];
			
		}
		catch (Exception e)
		{
			// On failure, deletes any generated texture name so none is left behind and returns
			// -1; mTexture keeps its earlier value.
			Log.e("Texture", e.getMessage());
			if (textures[0] != 0)
				GLES20.glDeleteTextures(1, textures, 0);
			return -1;
		}
	}
	public int getWidth(){
		return mWidth;
	}
	public int getHeight(){
		return mHeight;
	}
	public int getTexture(){
		return mTexture;
	}
	public int genTexture(Bitmap bmp){
		mWidth = bmp.getWidth();
		mHeight = bmp.getHeight();
		int[] textures = new int[1];
		
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		
		// Unlike load, minification uses nearest filtering, and no error fallback follows the
		// upload.
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
    	GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
		mTexture = textures[0];
		return mTexture;
	}
	@Override
	public void finalize(){
		if (sTextures.contains(this)){
			if (mTexture != -1){
				GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
			}
			sTextures.remove(this);
		}
	}
	public static void finalizeAll(){
		// Runs backwards because finalize removes each entry, which would shift later indices in a
		// forward loop.
		for (int i = sTextures.size() - 1; i >= 0; i--){
			sTextures.get(i).finalize();
		}
	}
}
