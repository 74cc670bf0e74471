/*
 * Applies drop-on-backpressure to the upstream Flowable. Items that arrive while the Subscriber
 * has no outstanding request go to the drop consumer, which is this object, and its empty accept()
 * discards them.
 */
package app.rx.operators;

public final class ObservableSubscribeNoop<T>
  extends UpstreamObservable<T, T>
  implements io.reactivex.functions.Consumer<T> {
  /**
   * Points at this instance, whose accept() ignores every value.
   */
  final io.reactivex.functions.Consumer<? super T> observer = this;
  public ObservableSubscribeNoop(io.reactivex.Flowable<T> source) {
    super(source);
  }
	/**
	 * The drop operator calls this once per discarded item; the empty body makes dropping silent.
	 */
	@Override
	public void accept(T t) {

	}

  @Override
  protected void subscribeActual(org.reactivestreams.Subscriber<? super T> s) {
    new io.reactivex.internal.operators.flowable.FlowableOnBackpressureDrop<>(upstream, observer).subscribe(s);
  }
}
