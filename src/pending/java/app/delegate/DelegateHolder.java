/*
 * Accepts the inner delegate that DelegateRegistry.commitConfig supplies at commit.
 */
package app.delegate;

public interface DelegateHolder {

  void setDelegate(BaseDelegate delegate);
}
