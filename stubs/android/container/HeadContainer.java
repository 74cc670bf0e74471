/*
 * Stand-in for the chat-heads library's container (see heads.FloatingHead): holds the heads in a
 * window of the HeadWindowController, a row of round icons over the selected head's page. A tap on
 * a head expands the container on it when collapsed; when expanded, a tap selects another head or
 * collapses on the selected one.
 */
package container;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import arrangement.Arrangement;
import arrangement.CollapsedArrangement;
import arrangement.ExpandedArrangement;
import heads.FloatingHead;
import heads.FloatingHeadAdapter;
import heads.FloatingHeadListener;

public class HeadContainer<T extends Serializable> {
    private final Context context;
    private final HeadWindowController controller;
    private final LinearLayout hostView;
    private final LinearLayout headRow;
    private final FrameLayout pageFrame;
    private final DismissTarget dismissTarget;
    private final List<FloatingHead<T>> heads = new ArrayList<>();
    private FloatingHeadAdapter<T> adapter;
    private FloatingHeadListener<T> listener;
    private FloatingHead<T> selected;
    private Arrangement arrangement = new CollapsedArrangement();
    private boolean active;

    public HeadContainer(Context context, HeadWindowController controller) {
        this.context = context;
        this.controller = controller;
        int headSize = dp(56);
        hostView = new LinearLayout(context);
        hostView.setOrientation(LinearLayout.VERTICAL);
        headRow = new LinearLayout(context);
        headRow.setOrientation(LinearLayout.HORIZONTAL);
        headRow.setMinimumHeight(headSize);
        pageFrame = new FrameLayout(context);
        pageFrame.setBackgroundColor(Color.WHITE);
        dismissTarget = new DismissTarget(context);
        hostView.addView(headRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, headSize));
        hostView.addView(pageFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        hostView.addView(dismissTarget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        controller.attach(hostView);
        layout();
    }

    public void setViewAdapter(FloatingHeadAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setListener(FloatingHeadListener<T> listener) {
        this.listener = listener;
    }

    /** Whether the heads answer taps. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public View getHostView() {
        return hostView;
    }

    public List<FloatingHead<T>> getHeads() {
        return Collections.unmodifiableList(new ArrayList<>(heads));
    }

    public FloatingHead<T> findHead(T key) {
        for (FloatingHead<T> head : heads) {
            if (head.getKey().equals(key)) return head;
        }
        return null;
    }

    /**
     * Adds a head for the key unless one is there. Sticky heads survive a drag to the dismiss
     * target, which this stand-in leaves out, so the flag changes nothing here.
     */
    public void addHead(T key, boolean sticky, boolean animated) {
        if (findHead(key) != null) return;
        FloatingHead<T> head = new FloatingHead<>(context, key);
        head.setImageDrawable(adapter.getIconDrawable(key));
        head.setContentDescription(key.toString());
        head.setOnClickListener(view -> onHeadTapped(head));
        heads.add(head);
        headRow.addView(head, new LinearLayout.LayoutParams(dp(56), dp(56)));
        if (selected == null) selected = head;
        layout();
        if (listener != null) listener.onHeadAdded(key);
    }

    public void selectHead(FloatingHead<T> head) {
        if (!heads.contains(head) || head == selected) return;
        if (selected != null && arrangement.showsPage()) {
            adapter.detachView(selected.getKey(), selected, pageFrame);
        }
        selected = head;
        layout();
    }

    public void removeHead(T key, boolean userTriggered) {
        FloatingHead<T> head = findHead(key);
        if (head == null) return;
        boolean wasSelected = head == selected;
        adapter.destroyView(key, head, pageFrame);
        heads.remove(head);
        headRow.removeView(head);
        if (wasSelected) selected = heads.isEmpty() ? null : heads.get(heads.size() - 1);
        if (heads.isEmpty()) arrangement = new CollapsedArrangement();
        layout();
        if (listener != null) listener.onHeadRemoved(key, wasSelected);
    }

    public void setArrangement(Class<? extends Arrangement> type, Bundle extras) {
        Arrangement next;
        try {
            next = type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
        if (arrangement.showsPage() && selected != null && !next.showsPage()) {
            adapter.detachView(selected.getKey(), selected, pageFrame);
        }
        Arrangement old = arrangement;
        arrangement = next;
        layout();
        if (listener != null) listener.onArrangementChanged(old, next);
    }

    public Arrangement getArrangement() {
        return arrangement;
    }

    public void setHeadsVisible(boolean visible) {
        hostView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public DismissTarget getDismissTarget() {
        return dismissTarget;
    }

    private void onHeadTapped(FloatingHead<T> head) {
        if (!active) return;
        if (!arrangement.showsPage()) {
            selectHead(head);
            setArrangement(ExpandedArrangement.class, null);
        } else if (head == selected) {
            setArrangement(CollapsedArrangement.class, null);
        } else {
            selectHead(head);
        }
    }

    /** Shows the heads and the page the arrangement asks for. */
    private void layout() {
        boolean expanded = arrangement.showsPage();
        for (FloatingHead<T> head : heads) {
            head.setVisibility(expanded || head == selected ? View.VISIBLE : View.GONE);
        }
        pageFrame.setVisibility(expanded && selected != null ? View.VISIBLE : View.GONE);
        if (expanded && selected != null && pageFrame.getChildCount() == 0 && adapter != null) {
            adapter.attachView(selected.getKey(), selected, pageFrame);
        }
        controller.setExpanded(hostView, expanded);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** The place heads are dragged to be dismissed, shown at the bottom while dragging. */
    public static class DismissTarget extends TextView {
        DismissTarget(Context context) {
            super(context);
            setText("\u2715");
            setGravity(Gravity.CENTER);
            setVisibility(View.GONE);
        }

        public void hide(boolean animate, boolean immediately) {
            setVisibility(View.GONE);
        }
    }
}
