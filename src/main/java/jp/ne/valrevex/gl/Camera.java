/*
 * Holds a virtual camera's position, yaw, pitch and roll angles, near and far clip distances,
 * horizontal field of view and up vector as plain settable values. It computes no matrices itself,
 * so whatever reads it must turn these values into view and projection transforms.
 */
package jp.ne.valrevex.gl;

/**
 * 仮想カメラ
 *
 */
public class Camera
{
  private float mX,mY,mZ;
  private float mYaw,mPitch,mRoll;
  private float mFovx,mNear,mFar;
  
  /**
   * The up vector defaults to +z until setUpVector replaces it.
   */
  private float[] mUpVector = {0,0,1};
  
  public Camera()
  {
    // Defaults are a near plane of 0.1, a far plane of 500 and a fovx of 50, kept until setFov or
    // the single setters replace them.
    mNear = .1f;
    mFar = 500;
    mFovx = 50;
  }

  public void setPosition(float pX,float pY,float pZ)
  {
    mX = pX;
    mY = pY;
    mZ = pZ;
  }
  public float getX()
  {
    return mX;
  }
  public void setX(float pX)
  {
    mX = pX;
  }
  public float getY()
  {
    return mY;
  }
  public void setY(float pY)
  {
    mY = pY;
  }
  public float getZ()
  {
    return mZ;
  }
  public void setZ(float pZ)
  {
    mZ = pZ;
  }

  public void setAngle(float pYaw,float pPitch,float pRoll)
  {
    mYaw = pYaw;
    mPitch = pPitch;
    mRoll = pRoll;
  }
  public void setYaw(float pYaw)
  {
    mYaw = pYaw;
  }
  public float getYaw()
  {
    return mYaw;
  }
  public void setPitch(float pPitch)
  {
    mPitch = pPitch;
  }
  public float getPitch()
  {
    return mPitch;
  }
  public void setRoll(float pRoll)
  {
    mRoll = pRoll;
  }
  public float getRoll()
  {
    return mRoll;
  }

  /**
   * Takes near, far and fovx in that order.
   */
  public void setFov(float pNear,float pFar,float pFovx)
  {
    mNear = pNear;
    mFar = pFar;
    mFovx = pFovx;
  }
  public void setNear(float pNear)
  {
    mNear = pNear;
  }
  public float getNear()
  {
    return mNear;
  }
  public void setFar(float pFar)
  {
    mFar = pFar;
  }
  public float getFar()
  {
    return mFar;
  }
  public void setFovx(float pFovx)
  {
    mFovx = pFovx;
  }
  public float getFovx()
  {
    return mFovx;
  }
  public void setUpVector(float pX,float pY,float pZ)
  {
    mUpVector[0] = pX;
    mUpVector[1] = pY;
    mUpVector[2] = pZ;
  }
  public float[] getUpVector()
  {
    // Returns a copy, so changing the returned array leaves the camera unchanged; the getUp
    // accessors read single components directly.
    return mUpVector.clone();
  }
  public float getUpX()
  {
    return mUpVector[0];
  }
  public float getUpY()
  {
    return mUpVector[1];
  }
  public float getUpZ()
  {
    return mUpVector[2];
  }
}
