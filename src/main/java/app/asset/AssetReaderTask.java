package app.asset;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import loader.Loader;
import loader.Registry;
import loader.StreamSource;

/**
 * Loads one named asset into a StreamSource and registers it.
 */
final class AssetReaderTask extends Loader {

  private final Context context;
  private final String assetName;

  AssetReaderTask(Context context, String assetName) {
    this.context = context;
    this.assetName = assetName;
  }

  @Override
  protected void load() {
    InputStream in = null;
    StreamSource buffer = null;
    try {
      in = context.getAssets().open(assetName);
      buffer = new StreamSource(in);
    } catch (IOException ex) {
      // A missing asset is treated as fatal, not a recoverable error.
      throw new IllegalStateException(assetName + " missing from assets", ex);
    } finally {
      // The stream is closed after StreamSource is built, so the source must finish reading in its
      // constructor.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // Ignore
        }
      }
    }

    Registry.register(buffer);
  }
}
