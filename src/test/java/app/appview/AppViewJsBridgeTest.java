/*
 * Sends JSON strings through AppViewJsBridge to an AnalyticsListener2 whose cart, action and
 * page-view callbacks append their arguments to one list in call order. The cart test reads the
 * cart, the products and the attributes at positions 0, 1 and 2. The second test expects only the
 * action map, which shows that a cart whose currency is blank reaches no listener.
 */
package app.appview;

import static org.junit.Assert.assertEquals;

import analytics.commerce.Product;
import analytics.commerce.Transaction;
import checkout.Cart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AppViewJsBridgeTest {
  /**
   * JUnit 4 builds a new test instance for each test method, so this list starts empty in every
   * test and positions can be asserted directly.
   */
  private final List<Object> received = new ArrayList<>();
  private final AppViewJsBridge bridge = new AppViewJsBridge(new AnalyticsListener2() {
    @Override public void onCart(Cart cart, List<Product> products, Map<String, String> attributes) {
      received.add(cart);
      received.add(products);
      received.add(attributes);
    }
    // Transactions record nothing here, so a transaction callback could not shift the positions
    // the tests read.
    @Override public void onTransaction(Transaction transaction, List<Product> products, Map<String, String> attributes) { }
    @Override public void onAction(Map<String, String> action) { received.add(action); }
    @Override public void didViewPage(Map<String, String> pageView) { received.add(pageView); }
  });

  @Test
  public void cartEventKeepsOnlyPresentNonCartAttributes() {
    // The empty string and the empty list are not in the expected attributes. The cart's total
    // fields form the Cart, the item's section stays on the product, and its productVariant moves
    // into the flattened attributes.
    bridge.appviewAddToCartEvent("{\"page\":\"edp\",\"empty\":\"\",\"list\":[],\"cart\":{\"id\":\"C1\","
        + "\"total\":{\"cartID\":\"C1\",\"basePrice\":80.0,\"currency\":\"USD\"},"
        + "\"item\":[{\"productInfo\":{\"productID\":\"P1\",\"productName\":\"GA\",\"productVariant\":\"Adult\",\"section\":\"101\"},"
        + "\"price\":{\"basePrice\":40.0},\"quantity\":2}]}}");
    // The id comes from cart.id, the price 80.0 and the currency USD come from total, and the
    // second constructor argument is null.
    assertEquals(new Cart("C1", null, 80.0, "USD"), received.get(0));
    Product product = ((List<Product>) received.get(1)).get(0);
    assertEquals("P1", product.getId());
    assertEquals(Map.of("productInfo.section", "101"), product.getAttributes());
    assertEquals(Map.of("digitalData.page", "edp", "digitalData.cart.id", "C1",
        "digitalData.cart.item[0].productInfo.productVariant", "Adult", "digitalData.appPlatform", "CCP"), received.get(2));
  }

  @Test
  public void cartWithoutCurrencyIsDropped() {
    // The currency is a single space, so the bridge drops this cart. The action's number 2 then
    // arrives as the string "2".
    bridge.appviewAddToCartEvent("{\"cart\":{\"total\":{\"basePrice\":80.0,\"currency\":\" \"}}}");
    bridge.appviewLogAction("{\"action\":\"tap\",\"n\":2}");
    // One entry, the action map, proves that the dropped cart added nothing, not even its products
    // or attributes.
    assertEquals(1, received.size());
    assertEquals(Map.of("action", "tap", "n", "2"), received.get(0));
  }
}
