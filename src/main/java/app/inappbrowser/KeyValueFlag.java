/*
 * Holds a string key and value together with a Boolean flag that may be null.
 */
package app.inappbrowser;

public class KeyValueFlag {
  public final String key;
  public final String value;
  public final Boolean flag;

  public KeyValueFlag(String key, String value, Boolean flag) {
    this.key = key;
    this.value = value;
    this.flag = flag;
  }
}
