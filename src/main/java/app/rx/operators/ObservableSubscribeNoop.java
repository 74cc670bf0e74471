package app.rx.operators;

public final class ObservableSubscribeNoop<T>
  extends UpstreamObservable<T, T>
  implements kv.f_2<T> {
  /**
   * Points at this instance, whose a() ignores every value.
   */
  final kv.f_2<? super T> observer = this;
  public ObservableSubscribeNoop(ev.d_2<T> source) {
    super(source);
  }
	@Override
	public void a(T t) {

	}
}
