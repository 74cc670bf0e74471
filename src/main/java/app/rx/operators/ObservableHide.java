package app.rx.operators;

/**
 * Adds no state beyond the source kept by UpstreamObservable.
 */
public final class ObservableHide<T> extends UpstreamObservable<T, T> {
  public ObservableHide(ev.d_2<T> source) {
    super(source);
  }
}
