/*
 * Wraps the upstream Flowable in RxJava's FlowableHide for each subscriber. This hides the
 * source's identity, so downstream operators cannot cast back to it or fuse with it.
 */
package app.rx.operators;

public final class ObservableHide<T> extends UpstreamObservable<T, T> {
  public ObservableHide(io.reactivex.Flowable<T> source) {
    super(source);
  }

  @Override
  protected void subscribeActual(org.reactivestreams.Subscriber<? super T> s) {
    new io.reactivex.internal.operators.flowable.FlowableHide<>(upstream).subscribe(s);
  }
}
