/*
 * Wraps a synchronized ArrayList with array-style helpers. get returns null instead of throwing,
 * remove returns the element or null, and splice deletes a run of elements.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SKMArray<T>
{
  private List<T> mArray =
        Collections.synchronizedList(new ArrayList<T>());
  /**
   * Returns the live list. Under Collections.synchronizedList rules, callers must synchronize on
   * it while iterating.
   */
  public List<T> getArray() {
    return mArray;
  }

  public void add(T t) {
    mArray.add(t);
  }

  public void add(int index, T t) {
    mArray.add(index, t);
  }

  /**
   * Any exception, such as index -1 or index >= size, gives null, so a stored null looks the same
   * as a bad index.
   */
  public T get(int index) {
    try {
      return mArray.get(index);
    } catch (Exception e) {
      return null;
    }
  }

  public T[] toArray() {
    return (T[]) mArray.toArray();
  }

  public int size() {
    return mArray.size();
  }

  public T removeAt(int index) {
    return mArray.remove(index);
  }

  public T remove(T t) {
    if (mArray.remove(t)) {
      return t;
    } else {
      return null;
    }
  }

  /**
   * For example, splice(2, 3) on [a,b,c,d,e,f] leaves [a,b,f]. Each removal takes the lock
   * separately, so the run is not removed atomically.
   */
  public void splice(int index, int length) {
    //要素indexからlength個削除する
    for (int i = 0; i < length; i++) {//削除すると後ろが詰まるので常にindexを削除
      mArray.remove(index);
    }
  }

  public int indexOf(T t) {//tのある場所を返す
    return mArray.indexOf(t);
  }

  public boolean contains(T t) {
    return mArray.contains(t);
  }

  public void clear() {
    mArray.clear();
  }
}
