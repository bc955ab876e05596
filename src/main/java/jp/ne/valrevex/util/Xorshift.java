/*
 * Xorshift generator whose int casts keep each step within 32 bits; the no-argument constructor
 * seeds w from the current time in milliseconds.
 */
package jp.ne.valrevex.util;

import java.util.Date;

public class Xorshift
{

	private long x = 123456789;
	private long y = 362436069;
	private long z = 521288629;
	private long w;
	
	public Xorshift(int seed){
		this.w = (long)seed;
	}
	public Xorshift()
	{
		this((int)(new Date().getTime()));
	}

	public long rand() {
		int t = (int)(x ^ ((int)x << 11));
		x = y;
		y = z;
		z = w;
		w = ((int)w ^ ((int)w >>> 19)) ^ (t ^ (t >>> 8));
		// w always holds an int value, so the result lies in 0..2^31 inclusive.
		return (w < 0 ? -w : w);
	}
}
