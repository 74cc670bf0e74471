package app.asset;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

/**
 * Loads one named asset into a TzdbZoneRulesProvider and registers it.
 */
final class AssetReaderTask extends ZoneRulesInitializer {

  private final Context context;
  private final String assetName;

  AssetReaderTask(Context context, String assetName) {
    this.context = context;
    this.assetName = assetName;
  }

  @Override
  protected void initializeProviders() {
    InputStream in = null;
    TzdbZoneRulesProvider buffer = null;
    try {
      in = context.getAssets().open(assetName);
      buffer = new TzdbZoneRulesProvider(in);
    } catch (IOException ex) {
      // A missing asset is treated as fatal, not a recoverable error.
      throw new IllegalStateException(assetName + " missing from assets", ex);
    } finally {
      // The stream is closed after the provider is built, so the source must finish reading in its
      // constructor.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // Ignore
        }
      }
    }

    ZoneRulesProvider.registerProvider(buffer);
  }
}
