/*
 * Lazily creates one shared NullTable on first request, then returns it.
 */
package schema.buffer;

public abstract class TableProvider {
  private static TableProvider instance;

  public static TableProvider getInstance() {
    if(instance == null) instance = new NullTable();
    return instance;
  }
}
