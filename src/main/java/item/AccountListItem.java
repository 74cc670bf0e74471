/*
 * Adapts an OrderUpdate to ListItem. Its creation time is parsed once in the constructor for
 * getDate and formatted again on each getTitle call. The item is never checkable, highlighted or
 * expanded, has no message, subtitle or footer, and always reports a count of 4.
 */
package item;

import com.dralevia.page365.service.chat.model.chat.Message;

import java.util.Calendar;

import app.chat3.OrderUpdate;
import app.ui.DateTimeUtils;

public class AccountListItem implements ListItem<OrderUpdate> {
	private OrderUpdate orderUpdate;
	private Calendar date;
	
	public AccountListItem(OrderUpdate orderUpdate) {
		this.orderUpdate = orderUpdate;
		// Parsed once here, so getDate returns the same Calendar on each call.
		date = DateTimeUtils.parseIsoCalendar(orderUpdate.getCreatedAt());
	}
	
	@Override
	public String getTitle() {
		return DateTimeUtils.toDisplayTime(orderUpdate.getCreatedAt());
	}
	
	@Override
	public OrderUpdate getValue() {
		return orderUpdate;
	}
	
	@Override
	public Calendar getDate() {
		return date;
	}
	
	@Override
	public int count() {
		// Fixed count of 4, against 3 in TextListItem.
		return 4;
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
		return null;
	}
	
	@Override
	public void setChecked(boolean checked) {}
	
	@Override
	public String getFooter() {
		return null;
	}
}
