package app.rx.operators;

/**
 * Adds no state beyond the source kept by UpstreamObservable.
 */
public final class ObservableWrapper<T> extends UpstreamObservable<T, T> {
  public ObservableWrapper(ev.d_2<T> source) {
    super(source);
  }
}
