/*
 * Row contract for list entries: title, subtitle, footer, date, a typed value and check and expand
 * state, plus the count it redeclares from CountProvider.
 */
package item;

import com.dralevia.page365.service.chat.model.chat.Message;

import java.util.Calendar;

import app.counting.CountProvider;

public interface ListItem<T> extends CountProvider {
	@Override
	int count();
	Message getMessage();
	boolean isHighlighted();
	Calendar getDate();
	T getValue();
	boolean isCheckable();
	boolean isChecked();
	boolean isExpanded();
	String getSubtitle();
	String getTitle();
	void setChecked(boolean checked);
	String getFooter();
}
