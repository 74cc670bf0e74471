/*
 * Base for Disposables whose cleanup must happen on the Android main thread; subclasses put that
 * cleanup in onDispose, and dispose guarantees it starts at most once.
 */
package app.rx.disposable;

import android.os.Looper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MainThreadDisposable implements Disposable {

    private final AtomicBoolean disposed = new AtomicBoolean();

    public final boolean isDisposed() {
        return disposed.get();
    }

    // Runs onDispose() once, posting it to the main thread when called from another thread.
    @Override
    public final void dispose() {
        // compareAndSet lets only the first caller, even among concurrent ones, switch the flag
        // and go on; every later call returns at once.
        if (!disposed.compareAndSet(false, true)) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            onDispose();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    onDispose();
                }
            });
        }
    }

    protected abstract void onDispose();
}
