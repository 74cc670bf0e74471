package app.rx.operators;

/**
 * Base for single-source operators; subclasses read the stored upstream.
 */
abstract class UpstreamObservable<T, R> extends ev.d_2<R> {
  protected final ev.d_2<T> upstream;

  UpstreamObservable(ev.d_2<T> source) {
    this.upstream = mv.b_2.e(source, "source is null");
  }
}
