/*
 * Receives pairs of string keys and values through one store method.
 */
package app.delegate;

public interface KeyValueSink {

  void store(String key, String value);

}
