package jp.ne.valrevex.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * A w×h rectangle centred on its position in the model XY plane, drawn as a 4-vertex triangle
 * strip from its own VBO and IBO. Every instance is registered in sTexBoards.
 */
public class TexBoard extends Model {
	public static final int FLOAT_SIZE = 4;
	public static final int SHORT_SIZE = 2;
	protected Texture mTexture;
	protected int mVBO; //Vertex Buffer Object
	protected int mIBO; //Index Buffer Object
	protected float mAlpha;
	protected int mIndicesTotal; //IBO parameter
	private volatile boolean mFinalized;
	private static ArrayList<TexBoard>sTexBoards = new ArrayList<>();
	public TexBoard(float w,float h) {
		this(w, h, 1, 1);
	}
	/**
	 * tw and th are the u and v extents: 1, 1 spans the texture once. Larger values go past the
	 * edge, and the result depends on the texture's wrap mode.
	 */
	public TexBoard(float w,float h, float tw, float th) {
		this(w, h, 0,0,0, tw, th);
	}
	public TexBoard(float w,float h, float x, float y,float z, float tw, float th) {
		translate(x, y, z);
		setScale(1, 1, 1);
		mAlpha = 1.0f;

    	final float[] vertices=new float[]{  //vertex coordinate (x, y, z) and tex coord (u, v)
    			-1, 1, 0,   0, 0,
    			-1, -1,  0,  0, th, //tex coord is reversed (up and down)
    			1,  1,  0,   tw, 0,
    			1,  -1,  0,   tw, th
    	};
    	// Scales the ±1 corners to ±w/2 and ±h/2, e.g. w 4 and h 2 give x in [-2, 2] and y in [-1,
    	// 1]. u and v are left as they are.
    	for ( int i = 0; i < vertices.length; i+=5 ) {
    		vertices[ i ] *= w/2;
    		vertices[ i+1 ] *= h/2;
    	}
    	mIndicesTotal = 4;
    	//create data buffer using direct memory
    	//copy from array to direct memory
    	FloatBuffer fbuffer = ByteBuffer.allocateDirect(vertices.length * FLOAT_SIZE)
        		.order(ByteOrder.nativeOrder()).asFloatBuffer();
    	((Buffer) fbuffer.put(vertices)).position(0);
    	ShortBuffer indices = ByteBuffer.allocateDirect(mIndicesTotal * SHORT_SIZE) //short means 16bit
        		.order(ByteOrder.nativeOrder()).asShortBuffer();
    	((Buffer) indices.put(new short[]{0,1,2, 3})).position(0);

    	//create vertex buffer object.
    	final int[] buffer=new int[2]; //0:vbo, 1:ibo
		// The constructor makes GL calls, so boards must be created on the GL thread.
		GLES20.glGenBuffers(2, buffer, 0);
		mVBO = buffer[0];
		mIBO = buffer[1];

		// Bind to the VBO
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVBO);
		// Transfer data from fbuffer to VBO buffer.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertices.length * FLOAT_SIZE, fbuffer, 
			    GLES20.GL_STATIC_DRAW);
		// Unbind from the VBO, then bind to the IBO.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIBO);
		GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndicesTotal * SHORT_SIZE, indices, //short means 16bit
			    GLES20.GL_STATIC_DRAW);
		// Unbind from the IBO.
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		// The static list keeps every board reachable until finalize() removes it.
		sTexBoards.add(this);
	}
	public void setTexture(Texture texture) {
		mTexture = texture;
	}
	public void setAlpha(float a) { mAlpha = a; }
	public float getAlpha() { return mAlpha; }
	public Texture getTexture() { return mTexture; }
    public void draw() {
    	// Draws nothing until both a program and a texture are set.
    	if ( mProgram == 0 || mTexture == null ) {
    		return;
    	}

	    // Add program to OpenGL ES environment
	    GLES20.glUseProgram(mProgram);
	    // Get the shader variable handles
	    final int muMMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMMatrix");
	    final int muVMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uVMatrix");
	    final int muPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uPMatrix");
	    final int maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
	    final int maTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
	    final int uMaterialHandle = GLES20.glGetUniformLocation(mProgram, "uMaterial");
	    
	    //calc model matrix
        Matrix.setIdentityM(mModelMatrix, 0);
        // Post-multiplied, so vertices get roll (about y), pitch (x) and yaw (z) first, then
        // scale, screen rotation, and translation last.
        Matrix.translateM(mModelMatrix, 0, mX, mY, mZ);
        Matrix.rotateM(mModelMatrix, 0, mScreenRotation, 0, 0, 1);
        Matrix.scaleM(mModelMatrix, 0, mScaleX, mScaleY, mScaleZ );
        //rotate around each axis
        Matrix.rotateM(mModelMatrix, 0, mYaw, 0, 0, 1);
        Matrix.rotateM(mModelMatrix, 0, mPitch, 1, 0, 0);
        Matrix.rotateM(mModelMatrix, 0, mRoll, 0, 1, 0);
	    
    	//set model
	    GLES20.glUniformMatrix4fv(muMMatrixHandle, 1, false, mModelMatrix, 0);	    
        //set view and projection
	    GLES20.glUniformMatrix4fv(muVMatrixHandle, 1, false, mViewMatrix, 0);
	    GLES20.glUniformMatrix4fv(muPMatrixHandle, 1, false, mProjectionMatrix, 0);    

        // White RGB leaves the texture colour; only alpha varies per board.
        float[] material = new float[] { 1f, 1f, 1f, mAlpha };
	    GLES20.glUniform4fv(uMaterialHandle, 1, material, 0);
	    
	    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture.getTexture());

		// Bind to the VBO
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVBO);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIBO);
        // Set enabled.
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTextureHandle);
        
        //attach vertex position data from the VBO
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false,
        		5 * FLOAT_SIZE, 0);
        //attach texture coordinate data, which follows the position in each vertex
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false,
        		5 * FLOAT_SIZE, 3 * FLOAT_SIZE);
        
        //start vbo draw
		GLES20.glDrawElements( GLES20.GL_TRIANGLE_STRIP, mIndicesTotal, 
				GLES20.GL_UNSIGNED_SHORT, 0 ); //short means 16bit

		// Disable arrays.
		GLES20.glDisableVertexAttribArray(maTextureHandle);
		GLES20.glDisableVertexAttribArray(maPositionHandle);
		// Release the VBO
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	    
    }
    /**
     * Deletes GL buffers, so it must run on the GL thread.
     */
    @Override
    public void finalize() {
		if ( mFinalized ) {
			return;
		}
		mFinalized = true;
		// Finally, delete the VBO and IBO.
		GLES20.glDeleteBuffers(2, new int[] {mVBO, mIBO}, 0);
		sTexBoards.remove(this);
    }
    public static void finalizeAll() {
    	// Runs backwards because finalize removes the board from sTexBoards; a forward loop would
    	// skip entries.
    	for ( int i = sTexBoards.size()-1; i >= 0; i-- ) {
    		TexBoard board = sTexBoards.get(i);
    		board.finalize();
    	}
    }
}
