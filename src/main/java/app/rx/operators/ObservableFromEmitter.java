/*
 * Adapts an Observable into a Flowable. Each subscription wraps the held source in RxJava's
 * FlowableFromObservable, which applies no backpressure of its own, and subscribes the Subscriber
 * to it.
 */
package app.rx.operators;

public final class ObservableFromEmitter<T> extends io.reactivex.Flowable<T> {
  private final io.reactivex.Observable<T> onSubscribe;
  public ObservableFromEmitter(io.reactivex.Observable<T> observableSource) {
    this.onSubscribe = observableSource;
  }

  @Override
  protected void subscribeActual(org.reactivestreams.Subscriber<? super T> s) {
    new io.reactivex.internal.operators.flowable.FlowableFromObservable<>(onSubscribe).subscribe(s);
  }
}
