/*
 * Applies RxJava's buffering backpressure strategy to the upstream Flowable, passing the stored
 * settings through on each subscription.
 */
package app.rx.operators;

public final class ObservableOnBackpressureBuffer<T> extends UpstreamObservable<T, T> {
  /**
   * When unbounded is false, this is the fixed capacity. When it is true, the queue grows without
   * limit and this value sizes its internal chunks.
   */
  final int bufferSize;
  final boolean unbounded;
  /**
   * When true, an upstream error is delivered only after the buffered items have been drained.
   */
  final boolean delayError;
  /**
   * Runs when a bounded buffer overflows, just before the stream fails with a backpressure error.
   */
  final io.reactivex.functions.Action onOverflow;
  public ObservableOnBackpressureBuffer(io.reactivex.Flowable<T> source,
      int bufferSize, boolean unbounded, boolean delayError, io.reactivex.functions.Action onOverflow) {
    super(source);
    this.bufferSize = bufferSize;
    this.delayError = delayError;
    this.unbounded = unbounded;
    this.onOverflow = onOverflow;
  }

  @Override
  protected void subscribeActual(org.reactivestreams.Subscriber<? super T> s) {
    new io.reactivex.internal.operators.flowable.FlowableOnBackpressureBuffer<>(upstream, bufferSize, unbounded, delayError, onOverflow).subscribe(s);
  }
}
