package jp.ne.valrevex.util.andr_applet;

import java.util.BitSet;

/**
 * この組み合わせクラスです。
 * 配列の要素のM個を取り出す組み合わせを取得します。
 * 全て取得できたか調べるには hasNext()メソッドを使います。
 * M個取り出した配列はnext()で取得できます。
 * <pre>
 * 次のように使います。
 * <code>
 *			SKMArray<String> dmy=new SKMArray<String>();
 *			dmy.add("a");
 *			dmy.add("b");
 *			dmy.add("c");
 *			dmy.add("d");
 *			SKMCombination comb=new SKMCombination(dmy,2); // dmyから2つ取る組み合わせ
 *			while(comb.hasNext()){
 *				Object[] aaa=comb.next();
 *				for(int i=0;i<aaa.length;i++){
 *					System.out.println(i+".."+aaa[i]); // aaaには2つの文字列が入っている
 *				}
 *			}
 * </code>
 * </pre>
 */
public class SKMCombination<T> {
	/**
	 * Bit i marks item i as taken. Bit mTotal is a sentinel that is set once every combination has
	 * been produced.
	 */
	private T[] mItems;
	private int mTotal;
	private Object[] mArray; // nextのときに戻す変数
	private BitSet mBitSet; // それぞれの要素が取られるか否かのBit

	/**
	 * コンストラクタ
	 * @param sourceArray 元の配列
	 * @param numToTake S個取得する組み合わせを生成します。
	 */
	public SKMCombination(SKMArray<T> sourceArray,int numToTake)
	{
		this(sourceArray.toArray(),numToTake);
	}
	/**
	 * コンストラクタ
	 * @param sourceArray 元の配列
	 * @param numToTake S個取得する組み合わせを生成します。
	 */
	public SKMCombination(T[] sourceArray,int numToTake)
	{
		mItems = sourceArray;
		mTotal = mItems.length;
		mArray = new Object[numToTake];
		// One extra bit holds the sentinel.
		mBitSet = new BitSet(mTotal+1);
		// The first combination is the first numToTake items. If numToTake exceeds the item count,
		// the sentinel is set and hasNext is false at once.
		for (int i = 0; i < numToTake; i++)
		{
			mBitSet.set(i);
		}
	}
	/**
	 * まだ組み合わせが存在するかチェックします。
	 * @return まだあるならtrue
	 */
	public boolean hasNext()
	{
		return !mBitSet.get(mTotal);
	}

	private int findOne(BitSet bitSet)
	{
		for (int i = 0; i <= mTotal; i++)
		{
			if (bitSet.get(i)) return i;
		}
		return -1;
	}

	private int increment(BitSet bitSet, int from)
	{
		int i = from;
		int result = 0;
		while (bitSet.get(i))
		{
			bitSet.clear(i);
			i++;
			result++;
		}
		bitSet.set(i);
		return result;
	}

	/**
	 * 組み合わせを取り出します。
	 * @return 組み合わせ
	 */
	public Object[] next()
	{
		int j = 0;
		// Call this only while hasNext is true. Otherwise bit mTotal is set and mItems[mTotal] is
		// read.
		for (int i = 0; i <= mTotal; i++)
		{
			if (mBitSet.get(i))
			{
				mArray[j] = mItems[i];
				j++;
			}
		}
		// Carry the lowest run of ones up one place, then refill all but one of them from bit 0.
		// For 4 items taking 2: {0,1} becomes {0,2}, then {1,2}, then {0,3}.
		int p = findOne(mBitSet);
		if (p < 0) { mBitSet.set(mTotal); return mArray; } // taking zero items: the one empty combination
		int q = increment(mBitSet, p) - 1;
		for (int i = 0; i < q; i++)
		{
			mBitSet.set(i);
		}
		// The same array is refilled on each call, so copy it if it must be kept.
		return mArray;
	}
}
