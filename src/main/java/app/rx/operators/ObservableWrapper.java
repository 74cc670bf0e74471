/*
 * Subscribes each Subscriber straight to the upstream Flowable, adding no behavior beyond a
 * distinct type.
 */
package app.rx.operators;

public final class ObservableWrapper<T> extends UpstreamObservable<T, T> {
  public ObservableWrapper(io.reactivex.Flowable<T> source) {
    super(source);
  }

  @Override
  protected void subscribeActual(org.reactivestreams.Subscriber<? super T> s) {
    upstream.subscribe(s);
  }
}
