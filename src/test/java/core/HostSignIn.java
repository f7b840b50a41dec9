package core;

import android.app.Activity;

import club.prisavia.PurchaseEventListener;

import java.util.Map;

/** The host's sign-in in the tests: never signed in; it counts the SDK's token requests. */
public class HostSignIn implements PurchaseEventListener {
  public int tokenRequests;

  @Override public boolean isLoggedIn() { return false; }
  @Override public void getOAuthToken() { tokenRequests++; }
  @Override public void showSignIn(Map<String, ?> params) { }
  @Override public void initMfa(Map<String, ?> params, Activity activity) { }
  @Override public void updateLogin() { }
}
