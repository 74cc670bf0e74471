package app.rx.operators;

/**
 * Stores the buffer settings as given; none of them are validated here.
 */
public final class ObservableOnBackpressureBuffer<T> extends UpstreamObservable<T, T> {
  final int bufferSize;
  final boolean unbounded;
  final boolean delayError;
  final kv.a_2 onOverflow;
  public ObservableOnBackpressureBuffer(ev.d_2<T> source,
      int bufferSize, boolean unbounded, boolean delayError, kv.a_2 onOverflow) {
    super(source);
    this.bufferSize = bufferSize;
    this.delayError = delayError;
    this.unbounded = unbounded;
    this.onOverflow = onOverflow;
  }
}
