package sectioned;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that connects a {@link SectionItem} to the click listeners.
 * <p>
 * Call {@link #bind(SectionItem, SectionClickListener, SectionLongClickListener)} to set up the listeners.
 */
public class SectionViewHolder extends RecyclerView.ViewHolder {
	private SectionClickListener clickListener;
	private SectionLongClickListener longClickListener;
	private SectionItem item;
	/**
	 * Created once per holder and reused across binds.
	 */
	private View.OnClickListener viewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Skips clicks while the holder has no adapter position, such as after its item was
			// removed.
			if (clickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
				clickListener.onItemClick(getItem(), view);
			}
		}
	};
	private View.OnLongClickListener viewLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			if (longClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
				return longClickListener.onItemLongClick(getItem(), view);
			}
			// False leaves the long click unconsumed.
			return false;
		}
	};

	public SectionViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Binds the click listeners to the {@link #itemView}
	 *
	 * @param item              the item bound to this ViewHolder
	 * @param clickListener     the clickListener, or null
	 * @param longClickListener the longClickListener, or null
	 */
	public void bind(SectionItem item, SectionClickListener clickListener, SectionLongClickListener longClickListener) {
		this.item = item;
		// A listener is stored and attached only when it is non-null and the item allows that
		// gesture.
		if (clickListener != null && item.isClickable()) {
			itemView.setOnClickListener(viewClickListener);
			this.clickListener = clickListener;
		}
		if (longClickListener != null && item.isLongClickable()) {
			itemView.setOnLongClickListener(viewLongClickListener);
			this.longClickListener = longClickListener;
		}
	}

	/**
	 * @return the {@link SectionItem} that was bound to the ViewHolder
	 */
	public SectionItem getItem() {
		return item;
	}

	/**
	 * Unbinds the click listeners from {@link #itemView} and nulls references
	 */
	public void unbind() {
		// Clears only what bind attached, judged by the same item flags. The listener check
		// short-circuits, so calling this before any bind never touches the null item.
		if (clickListener != null && item.isClickable()) {
			itemView.setOnClickListener(null);
		}
		if (longClickListener != null && item.isLongClickable()) {
			itemView.setOnLongClickListener(null);
		}
		item = null;
		clickListener = null;
		longClickListener = null;
	}
}
