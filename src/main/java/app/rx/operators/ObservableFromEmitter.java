package app.rx.operators;

/**
 * Holds only the subscribe callback and has no upstream source.
 */
public final class ObservableFromEmitter<T> extends ev.d_2<T> {
  private final ev.g_2<T> onSubscribe;
  public ObservableFromEmitter(ev.g_2<T> observableSource) {
    this.onSubscribe = observableSource;
  }
}
