/*
 * Checks how InlineUiBundles stores inline-suggestion styles in a Bundle. putStyles keeps each
 * style's bundle under its version but lists only supported versions. putSupportedVersions lists
 * the versions without storing any style bundles. An empty Bundle yields an empty list.
 */
package autofill.inline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.autofill.inline.UiVersions;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InlineUiBundlesTest {

  /**
   * Builds a minimal Style whose bundle carries only a "marker" string, so each lookup can be
   * traced back to the style it came from.
   */
  private static UiVersions.Style style(String version, String marker) {
    return new UiVersions.Style() {
      @Override public Bundle getBundle() {
        Bundle b = new Bundle();
        b.putString("marker", marker);
        return b;
      }
      @Override public String getVersion() { return version; }
    };
  }

  @Test
  public void keepsEachStyleUnderItsVersionAndListsOnlySupportedVersions() {
    Bundle ui = new Bundle();
    // The unknown version comes first, so a result holding only version 1 shows that unsupported
    // versions are filtered out, not just placed later.
    List<UiVersions.Style> styles = Arrays.asList(style("unknown:v9", "old"), style(UiVersions.INLINE_UI_VERSION_1, "v1"));
    InlineUiBundles.putStyles(styles, ui);
    assertEquals(Arrays.asList(UiVersions.INLINE_UI_VERSION_1), InlineUiBundles.getSupportedVersions(ui));
    assertEquals("v1", InlineUiBundles.getStyleBundle(ui, UiVersions.INLINE_UI_VERSION_1).getString("marker"));

    Bundle versionsOnly = new Bundle();
    InlineUiBundles.putSupportedVersions(versionsOnly);
    assertEquals(Arrays.asList(UiVersions.INLINE_UI_VERSION_1), InlineUiBundles.getSupportedVersions(versionsOnly));
    assertNull(InlineUiBundles.getStyleBundle(versionsOnly, UiVersions.INLINE_UI_VERSION_1));
    assertEquals(List.of(), InlineUiBundles.getSupportedVersions(new Bundle()));
  }
}
