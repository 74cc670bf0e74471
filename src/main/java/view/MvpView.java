/*
 * View side of a presenter pair, typed by its presenter class.
 */
package view;

public interface MvpView<T> {
	void showError(String error);
	void setRefreshing(boolean active);
	void setEnabled(boolean enabled);
	void setPresenter(T presenter);
}
