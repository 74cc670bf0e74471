/*
 * Base class holding the upstream Flowable; a null source fails at construction with a
 * NullPointerException saying "source is null".
 */
package app.rx.operators;

abstract class UpstreamObservable<T, R> extends io.reactivex.Flowable<R> {
  protected final io.reactivex.Flowable<T> upstream;

  UpstreamObservable(io.reactivex.Flowable<T> source) {
    this.upstream = io.reactivex.internal.functions.ObjectHelper.requireNonNull(source, "source is null");
  }
}
