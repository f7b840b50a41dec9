/*
 * Maps classes to delegates and resolves a class to the delegate of its nearest registered
 * ancestor. Calls must follow a fixed order: beginConfig, then setHost and register, then
 * commitConfig, and only after that getDelegate. The commit step links each DelegateHolder to the
 * delegate of its parent class and gives every delegate the registry's host.
 */
package app.delegate;

import java.util.IdentityHashMap;
import java.util.Map;

public final class DelegateRegistry {

  /**
   * IdentityHashMap compares by reference; for Class keys this matches equality, and containsValue
   * also matches delegates by identity.
   */
  private final Map<Class<?>, BaseDelegate> delegates = new IdentityHashMap<>();

  private boolean configuring;

  private BaseDelegate.Host host;

  public DelegateRegistry() {
  }

  // Walks up the class hierarchy until a registered delegate is found.
  @annotation.MaybeNull
  private BaseDelegate findDelegateFor(Class<?> cls) {
    // Example: with only Object registered, a lookup for String checks String, then Object, and
    // returns Object's delegate; interfaces have no superclass, so only the exact interface is
    // checked.
    while (cls != null) {
      BaseDelegate result = delegates.get(cls);
      if (result != null) {
        return result;
      }
      cls = cls.getSuperclass();
    }
    return null;
  }

  public DelegateRegistry beginConfig() {
    common.Checks.checkFalse(configuring);
    configuring = true;
    return this;
  }

  public DelegateRegistry commitConfig() {
    common.Checks.checkTrue(configuring);
    common.Checks.checkNotNull(host);
    configuring = false;
    for (Map.Entry<Class<?>, BaseDelegate> entry : delegates.entrySet()) {
      BaseDelegate delegate = entry.getValue();
      Class<?> cls = entry.getKey();
      if (delegate instanceof DelegateHolder) {
        DelegateHolder holder = (DelegateHolder) delegate;
        // The lookup starts at the superclass so a holder never links to itself; a holder with no
        // registered ancestor gets null.
        holder.setDelegate(findDelegateFor(cls.getSuperclass()));
      }
      entry.getValue().setHost(host);
    }
    return this;
  }

  public DelegateRegistry register(Class<?> cls, BaseDelegate delegate) {
    common.Checks.checkNotNull(cls);
    common.Checks.checkNotNull(delegate);
    common.Checks.checkFalse(delegate.hasHost());
    common.Checks.checkTrue(configuring);
    if (delegates.containsKey(cls)) {
      throw new UnsupportedOperationException();
    }
    if (delegates.containsValue(delegate)) {
      throw new UnsupportedOperationException();
    }
    delegates.put(cls, delegate);
    return this;
  }

  @annotation.MaybeNull
  public BaseDelegate getDelegate(Class<?> cls) {
    common.Checks.checkNotNull(cls);
    common.Checks.checkFalse(configuring);
    return findDelegateFor(cls);
  }

  public DelegateRegistry setHost(BaseDelegate.Host host) {
    common.Checks.checkNotNull(host);
    common.Checks.checkTrue(configuring);
    common.Checks.checkNull(this.host);
    this.host = host;
    return this;
  }

}
