/*
 * The host arrives with the item, so one callback can serve several kinds of host.
 */
package kv;

/** Gets a chosen item together with the host it was chosen in (a dialog, a popup). */
public interface ItemActionCallback<T, H> {
    void onItemAction(T item, H host);
}
