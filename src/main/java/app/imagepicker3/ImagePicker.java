/*
 * Carries a picker request: the Builder fixes the context, the callback and a maximum count that
 * defaults to 1. launch wraps the request in ImagePickerEvent, posts it as a sticky EventBus event
 * and then starts ImagePickerWrapperActivity.
 */
package app.imagepicker3;

import android.content.Context;
import android.content.Intent;

import com.dralevia.page365.util.imagepicker.ImagePickerWrapperActivity;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * An image picker request.
 */
public final class ImagePicker {
  public final Context context;
  public final int maxCount;
  public final ImagePickerCallback callback;

  private ImagePicker(Builder builder) {
    context = builder.context;
    maxCount = builder.maxCount;
    callback = builder.callback;
  }

  public interface ImagePickerCallback {
    void onCancel();

    void onPicked(ArrayList<ImageEntryEntity> items);
  }

  public static class Builder {
    private final Context context;
    private final ImagePickerCallback callback;
    private int maxCount = 1;

    public Builder(Context context, ImagePickerCallback callback) {
      this.context = context;
      this.callback = callback;
    }

    public Builder setMaxCount(int val) {
      maxCount = val;
      return this;
    }

    public ImagePicker build() {
      return new ImagePicker(this);
    }
  }

  public void launch() {
    // Posting sticky before starting the activity keeps the event stored, so a subscriber that
    // registers later, once the activity is up, still receives it.
    EventBus.getDefault().postSticky(new ImagePickerEvent(this));

    final Intent intent = new Intent(context, ImagePickerWrapperActivity.class);
    context.startActivity(intent);
  }
}
