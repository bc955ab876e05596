/*
 * Builds a flat rectangle in the x-y plane. At construction it uploads the four corner vertices
 * and the strip indices to GL buffer objects, then draws with the program, view and projection
 * matrices held by Model. Every instance is added to a static list so finalizeAll can delete all
 * boards' buffers at once. The constructor and draw issue GLES20 calls, so both need a current GL
 * context on the calling thread.
 */
package jp.ne.valrevex.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * 板(板ポリ)を表す
 * デフォルトでは0,0に、x,y平面に立つ
 */
public class Board extends Model
{
  public static final int FLOAT_SIZE = 4;
  public static final int SHORT_SIZE = 2;

  private volatile boolean mFinalized;
  /**
   * Every constructed board stays here until it is finalized, so finalizeAll can reach it.
   */
  private static ArrayList<Board> sBoards = new ArrayList<>();

  
  private float mSizeX,mSizeY;
  
  private int mIBO,mVBO;
  private int mIndicesTotal;
  
  private float[] mColor;
  
  public Board(float pSizeX,float pSizeY)
  {
    this(pSizeX,pSizeY,0,0,0);
  }
  public Board(float pSizeX,float pSizeY,float pX,float pY,float pZ)
  {
    mSizeX = pSizeX;
    mSizeY = pSizeY;
    
    // 色の設定
    mColor = new float[]{0,0,0,1};

    // Unit corners at ±1, ordered top-left, bottom-left, top-right, bottom-right, the order a
    // triangle strip needs to cover the quad with two triangles.
    float[] vertexData = {
      -1,1,0,
      -1,-1,0,
       1,1,0,
       1,-1,0,   
    };
    // Each corner is scaled by half the size, then offset; for size 4x2 at (1,0,0), corner
    // (-1,1,0) becomes (-2+1, 1, 0) = (-1,1,0).
    for(int i = 0 ; i < vertexData.length ; i += 3)
    {
      vertexData[i] *= pSizeX / 2;
      vertexData[i + 1] *= pSizeY / 2;
      vertexData[i] += pX;
      vertexData[i + 1] += pY;
      vertexData[i + 2] += pZ;
      
    }
    short[] indexData = {0,1,2,3};
    
    mIndicesTotal = indexData.length;

    FloatBuffer vertexBuff = ByteBuffer.allocateDirect(vertexData.length * FLOAT_SIZE).
                                        order(ByteOrder.nativeOrder()).asFloatBuffer();
    vertexBuff.put(vertexData).position(0);

    ShortBuffer indexBuff = ByteBuffer.allocateDirect(indexData.length * SHORT_SIZE).
        order(ByteOrder.nativeOrder()).asShortBuffer();
    indexBuff.put(indexData).position(0);

    // Both buffers are generated together and unbound after upload, so later GL calls don't write
    // into them.
    int[] buffers = new int[2];
    GLES20.glGenBuffers(2,buffers,0);
    mVBO = buffers[0];
    mIBO = buffers[1];
    
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,mVBO);
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,vertexData.length * FLOAT_SIZE,vertexBuff,GLES20.GL_STATIC_DRAW);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);

    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,mIBO);
    GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER,indexData.length * SHORT_SIZE,indexBuff,GLES20.GL_STATIC_DRAW);
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,0);
    
    sBoards.add(this);
  }
  public float getSizeX()
  {
    return mSizeX;
  }
  public float getSizeY()
  {
    return mSizeY;
  }

  public void setColor(float pRed,float pGreen,float pBlue,float pAlpha)
  {
    mColor[0] = pRed;
    mColor[1] = pGreen;
    mColor[2] = pBlue;
    mColor[3] = pAlpha;
  }
  public void draw()
  {
    // Nothing is drawn while the model has no shader program, that is, while mProgram is 0.
    if(mProgram == 0) return;

    GLES20.glUseProgram(mProgram);
    
    // ShaderのHandle
    final int modelIndex = GLES20.glGetUniformLocation(mProgram,"uMMatrix");
    final int viewIndex = GLES20.glGetUniformLocation(mProgram,"uVMatrix");
    final int projectionIndex = GLES20.glGetUniformLocation(mProgram,"uPMatrix");
    final int positionIndex = GLES20.glGetAttribLocation(mProgram,"aPosition");
    final int materialIndex = GLES20.glGetUniformLocation(mProgram,"uMaterial");

    final int DIM = 3;
    // The model matrix is rebuilt on each draw: translate, then screen rotation and roll about z,
    // pitch about x and yaw about y, then scale, so the scale acts on the vertices first.
    Matrix.setIdentityM(mModelMatrix,0);
    Matrix.translateM(mModelMatrix,0,mX,mY,mZ);
    Matrix.rotateM(mModelMatrix,0,mScreenRotation,0,0,1);
    Matrix.rotateM(mModelMatrix,0,mRoll,0,0,1);
    Matrix.rotateM(mModelMatrix,0,mPitch,1,0,0);
    Matrix.rotateM(mModelMatrix,0,mYaw,0,1,0);
    Matrix.scaleM(mModelMatrix, 0, mScaleX, mScaleY, mScaleZ);
    
    GLES20.glUniformMatrix4fv(modelIndex,1,false,mModelMatrix,0);
    GLES20.glUniformMatrix4fv(viewIndex,1,false,mViewMatrix,0);
    GLES20.glUniformMatrix4fv(projectionIndex,1,false,mProjectionMatrix,0);
    // mColor goes to uMaterial as RGBA and defaults to opaque black.
    GLES20.glUniform4fv(materialIndex,1,mColor,0);
    
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,mVBO);
    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,mIBO);
    GLES20.glEnableVertexAttribArray(positionIndex);
    GLES20.glVertexAttribPointer(positionIndex,DIM,GLES20.GL_FLOAT,false,DIM * FLOAT_SIZE,0);
    // Four indices as a triangle strip form the two triangles of the quad.
    GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP,mIndicesTotal,GLES20.GL_UNSIGNED_SHORT,0);
    GLES20.glDisableVertexAttribArray(positionIndex);

    GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,0);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);
  }
  
  /* (非 Javadoc)
   * @see java.lang.Object#finalize()
   */
  @Override
  public void finalize()
  {
    // The flag ensures a second call, whether from finalizeAll or from garbage collection, does
    // not delete the buffers again.
    if(mFinalized)
    {
      return;
    }
    mFinalized = true;
    GLES20.glDeleteBuffers(2,new int[]{mVBO,mIBO},0);
    sBoards.remove(this);
  }
  public static void finalizeAll()
  {
    // The loop runs backwards because each finalize removes its board from sBoards, shrinking the
    // list under it.
    for(int i = sBoards.size() - 1 ; i >= 0 ; i--)
    {
      sBoards.get(i).finalize();
    }
  }

}
