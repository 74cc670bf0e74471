/*
 * Wraps one string as both title and value, with a date fixed at construction. Subtitle and footer
 * are empty strings rather than null, setChecked does nothing, so isChecked stays false, and the
 * count is always 3.
 */
package item;

import com.dralevia.page365.service.chat.model.chat.Message;

import java.util.Calendar;

public class TextListItem implements ListItem<String> {
	private String text;
	private final Calendar date;
	
	public TextListItem(String text, Calendar date) {
		this.text = text;
		this.date = date;
	}
	
	@Override
	public String getTitle() {
		return text;
	}
	
	@Override
	public String getValue() {
		return text;
	}
	
	@Override
	public Calendar getDate() {
		return date;
	}
	
	@Override
	public int count() {
		return 3;
	}
	
	@Override
	public Message getMessage() {
		return null;
	}
	
	@Override
	public boolean isHighlighted() {
		return false;
	}
	
	@Override
	public boolean isCheckable() {
		return false;
	}
	
	@Override
	public boolean isChecked() {
		return false;
	}
	
	@Override
	public boolean isExpanded() {
		return false;
	}
	
	@Override
	public String getSubtitle() {
		return "";
	}
	
	@Override
	public void setChecked(boolean checked) {}
	
	@Override
	public String getFooter() {
		return "";
	}
}
