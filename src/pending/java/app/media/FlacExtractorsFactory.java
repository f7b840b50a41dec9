package app.media;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import java.util.Map;

import extractors.ExtractorsHelper;

public final class FlacExtractorsFactory implements ExtractorsFactory {
  @Override
  public final Extractor[] createExtractors() {
    return FlacExtractor.a();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    // Delegates to the shared helper, passing this factory along with the URI and map.
    return ExtractorsHelper.createExtractors(this, uri, map);
  }
}
