package autofill.inline;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.autofill.inline.UiVersions;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@RequiresApi(api = Build.VERSION_CODES.R)
public final class InlineUiBundles {

  /**
   * Key for the version list. Each style Bundle is stored under its own version string.
   */
  private static final String VERSION_KEY = "androidx.autofill.inline.ui.version:key";

  private InlineUiBundles() {
    // Non-instantiable.
  }

  /** Gets the versions listed in the Bundle that this library supports. */
  @NonNull
  public static List<String> getSupportedVersions(@NonNull Bundle bundle) {
    // Returns an empty list, never null, when the key is absent. The Bundle's order is kept, and
    // unsupported versions are dropped.
    final List<String> supportedVersions = new ArrayList<>();
    final ArrayList<String> versions = bundle.getStringArrayList(VERSION_KEY);
    if (versions != null) {
      for (String version : versions) {
        if (isSupportedVersion(version)) {
          supportedVersions.add(version);
        }
      }
    }
    return supportedVersions;
  }

  /**
   * Returns whether this version is supported by the library.
   */
  public static boolean isSupportedVersion(@Nullable String version) {
    return UiVersions.getUiVersions().contains(version);
  }

  /**
   * Gets the style Bundle from the UI Bundle.
   *
   * @param bundle the UI Bundle.
   * @param version the UI version.
   * @return null if the style is not found.
   */
  @Nullable
  public static Bundle getStyleBundle(@NonNull Bundle bundle, @NonNull String version) {
    // Null when no style was put under this version.
    return bundle.getBundle(version);
  }

  /** Puts each style's Bundle under its version, and the list of versions, into the Bundle. */
  public static void putStyles(
      @NonNull List<UiVersions.Style> styles, @NonNull Bundle bundle) {
    // A duplicate version is listed twice, and the later style's Bundle overwrites the earlier one
    // under the same key.
    final ArrayList<String> versions = new ArrayList<>();
    for (UiVersions.Style style : styles) {
      String key = style.getVersion();
      versions.add(style.getVersion());
      bundle.putBundle(key, style.getBundle());
    }
    // An empty styles list still writes an empty version list.
    bundle.putStringArrayList(VERSION_KEY, versions);
  }

  /** Puts the supported versions into the Bundle. */
  public static void putSupportedVersions(@NonNull Bundle bundle) {
    // Writes only the version list and no style Bundles, so getStyleBundle returns null for every
    // version until putStyles runs.
    bundle.putStringArrayList(
        VERSION_KEY, new ArrayList<>(UiVersions.getUiVersions()));
  }
}
