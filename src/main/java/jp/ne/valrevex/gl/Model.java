/*
 * Holds one drawable object's position, yaw, pitch, roll, scale, screen rotation and shader
 * program, plus its model, view and projection matrices. Subclasses such as TexBoard rebuild the
 * model matrix from these fields when drawing. View and projection are passed in by reference, so
 * they can share the arrays that GLViewBase updates.
 */
package jp.ne.valrevex.gl;

import android.opengl.Matrix;

public class Model {
	protected int mProgram; //OpenGl shader program
	protected float mX;
	protected float mY;
	protected float mZ;
	protected float mYaw;
	protected float mPitch;
	protected float mRoll;
	/**
	 * Scales start at 0 until set, so an object collapses to nothing unless setScale is called, as
	 * TexBoard does with 1, 1, 1.
	 */
	protected float mScaleX;
	protected float mScaleY;
	protected float mScaleZ;
	protected float mScreenRotation;
	protected float[] mModelMatrix; //model matrix
	protected float[] mViewMatrix; //view matrix
	protected float[] mProjectionMatrix; //projection matrix

	/**
	 * With identity matrices, drawing before setViewMatrix or setProjectionMatrix still gets valid
	 * matrices.
	 */
	public Model() {
		//init model matrix
		mModelMatrix = new float[16];
		Matrix.setIdentityM(mModelMatrix, 0);
		mViewMatrix = new float[16];
		Matrix.setIdentityM(mViewMatrix, 0);
		mProjectionMatrix = new float[16];
		Matrix.setIdentityM(mProjectionMatrix, 0);
	}
	public void setShader(int program) { mProgram = program; }
	public int getShader() { return mProgram; }

	public void setX(float x) { mX = x; }
	public float getX() { return mX; }
	public void setY(float y) { mY = y; }
	public float getY() { return mY; }
	public void setZ(float z) { mZ = z; }
	public float getZ() { return mZ; }
	
	/**
	 * Sets an absolute position rather than adding an offset.
	 */
	public void translate(float x, float y, float z) {
		setX(x);
		setY(y);
		setZ(z);
	}
	public void setYaw(float yaw) { mYaw = yaw; }
	public float getYaw() { return mYaw; }
	public void setPitch(float pitch) { mPitch = pitch; }
	public float getPitch() { return mPitch; }
	public void setRoll(float roll) { mRoll = roll; }
	public float getRoll() { return mRoll; }
	public void setYPR(float yaw, float pitch, float roll) {
		setYaw(yaw);
		setPitch(pitch);
		setRoll(roll);
	}
	public void setScaleX(float x) { mScaleX = x; }
	public float getScaleX() { return mScaleX; }
	public void setScaleY(float y) { mScaleY = y; }
	public float getScaleY() { return mScaleY; }
	public void setScaleZ(float z) { mScaleZ = z; }
	public float getScaleZ() { return mScaleZ; }
	public void setScale(float x, float y, float z) {
		setScaleX(x);
		setScaleY(y);
		setScaleZ(z);
	}
	public void setScale(float scale) {
		setScaleX(scale);
		setScaleY(scale);
		setScaleZ(scale);
	}
	/**
	 * TexBoard passes this to Matrix.rotateM in degrees about z, before scale and the yaw, pitch
	 * and roll rotations.
	 */
	public void setScreenRotation(float rotation) { mScreenRotation = rotation; }
	public float getScreenRotation() { return mScreenRotation; }

	public float[] getModelMatrix() {
		return mModelMatrix;
	}
	public void setViewMatrix(float[] matrix) {
		// Stores the caller's array itself, so later writes to it, such as GLViewBase.paint
		// rewriting its view matrix, are seen here.
		mViewMatrix = matrix;
	}
	public float[] getViewMatrix() {
		return mViewMatrix;
	}
	public void setProjectionMatrix(float[] matrix) {
		mProjectionMatrix = matrix;
	}
	public float[] getProjectionMatrix() {
		return mProjectionMatrix;
	}
}
