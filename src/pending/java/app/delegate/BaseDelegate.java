/*
 * Abstract base for delegates that take all their scheduling from a host set once after
 * construction, plus a helper that parses quoted attribute strings. isActive, post, postImmediate,
 * postDelayed, flush and execute all forward to the host, so each of them throws
 * NullPointerException until setHost has run, which DelegateRegistry.commitConfig does.
 */
package app.delegate;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDelegate implements SavePasswordCall {

  private Host host;

  protected BaseDelegate() {
  }

  // Parses space-separated key="value" pairs; key and value text share one buffer.
  protected static Map<String, String> parseAttributes(String str) {
    // Trace for a="1" b="2": the '=' moves "a" into lastKey, the closing quote moves "1" into
    // lastValue, the unquoted space puts a=1, and the final check after the loop puts b=2.
    StringBuilder buffer = new StringBuilder();
    boolean quote = false;
    int len = str.length();
    String lastKey = "";
    String lastValue = "";
    Map<String, String> result = new HashMap<>();
    for (int i = 0; i < len; ++i) {
      char c = str.charAt(i);
      if (c == '=') {
        lastKey = buffer.toString();
        buffer.setLength(0);
      } else if (c == '"') {
        if (quote) {
          lastValue = buffer.toString();
          buffer.setLength(0);
        }
        quote = !quote;
      } else if (c == ' ' && !quote) {
        result.put(lastKey, lastValue);
      } else {
        buffer.append(c);
      }
    }
    if (!lastKey.isEmpty() && !lastValue.isEmpty()) {
      result.put(lastKey, lastValue);
    }
    return result;
  }

  protected final Host getHost() {
    return host;
  }

  final void setHost(Host host) {
    // The second check allows only one host per delegate, so a later call with any host is
    // rejected.
    common.Checks.checkNotNull(host);
    common.Checks.checkNull(this.host);
    this.host = host;
  }

  final boolean hasHost() {
    return host != null;
  }

  @Override
  public final boolean isActive() {
    return getHost().isActive();
  }

  @Override
  public final void post(Runnable r) {
    getHost().post(r);
  }

  @Override
  public final void postImmediate(Runnable r) {
    getHost().postImmediate(r);
  }

  @Override
  public final void postDelayed(Runnable r, long delayMillis) {
    getHost().postDelayed(r, delayMillis);
  }

  @Override
  public final void flush() {
    getHost().flush();
  }

  @Override
  public final <V> V execute(common.Task<V> task) {
    return getHost().execute(task);
  }


  public interface Host extends common.Dispatcher {

    void setAttribute(Object entry, String extra, String data);

    void setProperty(Object entry, String data);

    @annotation.MaybeNull BaseDelegate findDelegate(
        @annotation.MaybeNull Object entry);

  }

}
