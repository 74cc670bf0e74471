package app.imagepicker3;

/**
 * Event that represents a new image picker request.
 */
public final class ImagePickerEvent {
  /**
   * The request passed on to the picker screen.
   */
  public final ImagePicker request;

  public ImagePickerEvent(ImagePicker request) {
    this.request = request;
  }
}
