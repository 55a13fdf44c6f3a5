/*
 * Wraps any value so that equality and hashing come from the wrapped value, making two wrappers
 * equal whenever their wrapped values are equal.
 */
package org.brametro.tools;

/** wrap an object in order to provide equality and hash code
 * 
 *
 * @param <T> the object type
 */
public class Adapter<T>
{
  private final T adaptee;
  
  /** constructor
   * 
   * @param adaptee
   */
  public Adapter(T adaptee)
  {
    this.adaptee = adaptee;
  }

  public T getAdaptee()
  {
    return adaptee;
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof Adapter)) {
      return false;
    }
    Adapter<?> o = (Adapter<?>)obj;
    // A null adaptee throws NullPointerException here and in hashCode. Comparing with anything
    // that is not an Adapter, including null, gives false.
    return adaptee.equals(o.getAdaptee());
  }
  
  @Override
  public int hashCode()
  {
    return adaptee.hashCode();
  }
}
