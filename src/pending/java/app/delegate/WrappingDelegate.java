/*
 * Wraps the delegate registered for a parent class and narrows entries to type E for subclasses.
 * The five query methods go through protected overridable methods whose defaults forward to the
 * inner delegate. dispatchCallback, dispatchEvent, bindStore and releaseItem run the inner
 * delegate first and then a hook that does nothing by default. detachItem reverses this and runs
 * onDetach before the inner delegate, and both releaseItem and detachItem call flush first.
 */
package app.delegate;

public abstract class WrappingDelegate<E> extends BaseDelegate
    implements DelegateHolder {

  /**
   * Null until commitConfig calls setDelegate; every forwarding method dereferences it.
   */
  private BaseDelegate delegate;

  protected String describeEntry(E entry) {
    return delegate.describe(entry);
  }

  protected CastSessionImpl resolveHandleFor(E entry) {
    return delegate.resolveHandle(entry);
  }

  @annotation.MaybeNull 
  public String describeLabel(E entry) {
    return delegate.lookupLabel(entry);
  }

  protected String formatKey(E entry) {
    return delegate.resolveName(entry);
  }

  protected void applyValue(E entry, String value) {
    delegate.applyProperty(entry, value);
  }

  protected void onStore(E entry, KeyValueSink store) {
  }

  protected void onCallback(
      E entry, common.Callback<Object> callback) {
  }

  protected void onEvent(E entry, TokenStore event) {
  }

  protected void onRelease(E entry) {
  }

  protected void onDetach(E entry) {
  }

  @Override
  public final String describe(Object entry) {
    // The cast to E is unchecked and erased, so an entry of the wrong type does not fail here,
    // only inside a subclass override that uses it as E.
    return describeEntry((E) entry);
  }

  @Override
  public final CastSessionImpl resolveHandle(Object entry) {
    return resolveHandleFor((E) entry);
  }

  @Override
  public final String lookupLabel(Object entry) {
    return describeLabel((E) entry);
  }

  @Override
  public final String resolveName(Object entry) {
    return formatKey((E) entry);
  }

  @Override
  public final void applyProperty(Object entry, String value) {
    applyValue((E) entry, value);
  }

  @Override
  public final void dispatchCallback(
      Object entry, common.Callback<Object> callback) {
    delegate.dispatchCallback(entry, callback);
    onCallback((E) entry, callback);
  }

  @Override
  public final void dispatchEvent(Object entry, TokenStore event) {
    delegate.dispatchEvent(entry, event);
    onEvent((E) entry, event);
  }

  @Override
  public final void bindStore(Object entry, KeyValueSink store) {
    delegate.bindStore(entry, store);
    onStore((E) entry, store);
  }

  @Override
  public final void releaseItem(Object entry) {
    flush();
    delegate.releaseItem(entry);
    onRelease((E) entry);
  }

  @Override
  public final void detachItem(Object entry) {
    flush();
    onDetach((E) entry);
    delegate.detachItem(entry);
  }

  final BaseDelegate getDelegate() {
    return delegate;
  }

  @Override
  public void setDelegate(BaseDelegate delegate) {
    common.Checks.checkNotNull(delegate);
    // Passing the same inner delegate again is accepted; passing a different one once a delegate
    // is set throws IllegalStateException.
    if (delegate != this.delegate) {
      if (this.delegate != null) {
        throw new IllegalStateException();
      }
      this.delegate = delegate;
    }
  }
}
