package jp.ne.valrevex.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Static helpers only. The private constructor blocks instances and subclasses outside this class.
 */
public abstract class Shader {

	public static final String LOG_TAG = "Shader";
	private Shader() {}

	/**
	 * Creates and compiles a shader.
	 * 
	 * @param context 
	 * 			The context used to load the raw resource.
	 * @param type
	 *            The shader type.
	 * @param resId
	 *            The resource ID of the raw text file about the shader program.
	 * @return The shader object handler.
	 */
	private static int loadShader(Context context, int type, int resId) {
		// Every helper returns 0 on failure, since 0 is never a valid GL shader or program name.
		String shaderSrc = loadTextResource(context, resId);
		if ( shaderSrc == null ) {
			Log.d(LOG_TAG, "open shader failed "+type+": "+resId);
			return 0;
		}
		return loadShaderProc(type, shaderSrc);
	}
	
	private static int loadShader(int type, String filename) {
		String shaderSrc = loadTextResource(filename);
		if ( shaderSrc == null ) {
			Log.d(LOG_TAG, "open shader failed "+type+": "+filename);
			return 0;
		}
		return loadShaderProc(type, shaderSrc);		
	}
	/**
	 * Makes GL calls, so it must run on a thread with a current GL context.
	 */
	private static int loadShaderProc(int type, String shaderSrc) {
		int shader = GLES20.glCreateShader(type);			
		if ( shader == 0 ) {
			return 0;
		}
		// Pass in the shader source.
		GLES20.glShaderSource(shader, shaderSrc);
		
		// Compile the shader.
		GLES20.glCompileShader(shader);

		// Get the compilation status.
		final int[] compileStatus = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

		// If the compilation failed, delete the shader.
		if (compileStatus[0] == 0) {
			// On failure the info log is printed before the shader is deleted, since it cannot be
			// read afterwards.
			Log.e(LOG_TAG, "compile shader failed "+type+":");
			Log.e(LOG_TAG, GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			shader = 0;
		}
		return shader;
	}
	/**
	 * Reads a text file into a string.
	 *
	 * @param filename
	 *            The path of the file.
	 * @return The file contents, or null if it could not be read.
	 */
	private static String loadTextResource(String filename) {
		BufferedReader inStream = null;
		String body = "";

		try {
			inStream = new BufferedReader(new FileReader( filename ) );

			String nextLine;

			while ((nextLine = inStream.readLine()) != null) {
				// readLine strips line ends. The '\n' is added back so directives and // comments
				// stay on their own lines.
				body += nextLine + '\n';
			}

		} catch (Exception ex) {
			// Any read error gives null, never partial text. An empty file gives "" and still goes
			// on to compilation.
			return null;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
		return body;
	}
	private static String loadTextResource(Context context, int resId) {
		BufferedReader inStream = null;
		String body = "";

		try {
			inStream = new BufferedReader(new InputStreamReader(context
					.getResources().openRawResource(resId)));

			String nextLine;

			while ((nextLine = inStream.readLine()) != null) {
				body += nextLine + '\n';
			}

		} catch (Exception ex) {
			return null;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
		return body;
	}
	
	/**
	 * Creates the shader program.
	 * 
	 * @param context
	 *            Application context.
	 * @param vertexShaderId
	 *            The vertex shader resource ID.
	 * @param fragmentShaderId
	 *            The fragment shader resource ID.
	 * @return OpenGL ES shader program ID.
	 */
	public static int createProgram(Context context, int vertexShaderId,
			int fragmentShaderId) {
		int vertexShader = loadShader(context, GLES20.GL_VERTEX_SHADER, vertexShaderId);
		if ( vertexShader == 0 ) {
			return 0;
		}
		int fragmentShader = loadShader(context, GLES20.GL_FRAGMENT_SHADER, fragmentShaderId);				
		if ( fragmentShader == 0 ) {
			GLES20.glDeleteShader(vertexShader);
			return 0;
		}
		// Create the program and attach shaders.
		int program = createProgram( vertexShader, fragmentShader);
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		return program;

	}
	/**
	 * Creates the shader program.
	 * 
	 * @param vertexFileName
	 *            The vertex shader file path.
	 * @param fragmentFileName
	 *            The fragment shader file path.
	 * @return OpenGL ES shader program ID.
	 */
	public static int createProgram(String vertexFileName, String fragmentFileName) {
		int vertexShader = loadShader( GLES20.GL_VERTEX_SHADER, vertexFileName);
		if ( vertexShader == 0 ) {
			return 0;
		}
		int fragmentShader = loadShader( GLES20.GL_FRAGMENT_SHADER, fragmentFileName ); 
		if ( fragmentShader == 0 ) {
			GLES20.glDeleteShader(vertexShader);
			return 0;
		}
		// Create the program and attach shaders.
		int program = createProgram( vertexShader, fragmentShader );
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		return program;

	}
	/**
	 * Returns 0 if glCreateProgram fails, or after deleting the program when linking fails.
	 */
	private static int createProgram(int vertexShader,int fragmentShader ) {
		final int program = GLES20.glCreateProgram();
		if ( program != 0 ) {
			GLES20.glAttachShader(program, vertexShader);
			checkGLError("glAttachShader(vp)");
			GLES20.glAttachShader(program, fragmentShader);
			checkGLError("glAttachShader(fp)");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			if (linkStatus[0] != GLES20.GL_TRUE) {
				Log.d(LOG_TAG , "Could not link program: ");
				Log.d(LOG_TAG , GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				return 0;
			}
		}
		return program;
	}
	public static void checkGLError(String glOperation) {
		// Each glGetError call returns and clears one flag, so the loop drains all queued errors.
		for (int error = GLES20.glGetError(); error != GLES20.GL_NO_ERROR; error = GLES20
				.glGetError()) {
			Log.e(LOG_TAG, glOperation + ": glError " + error);
		}
	}
}
