/*
 * Builds and shows Material alert dialogs, selectable list dialogs, anchored ListPopupWindow lists
 * and text-input dialogs, and edits toolbar menus. Most public entry points funnel into a few
 * builders. Resource-id variants resolve strings and delegate to text variants, which end in
 * createConfirmDialog or createInputDialog. "show" variants pass the built dialog to
 * showDialogSafely, and from there to showIfNotShowing. List dialogs and popups take DialogItem
 * objects. A click runs the item's itemCallback, which gets a DialogInterface and decides on
 * dismissal; otherwise the dialog is dismissed and the item value goes to its result callback.
 * Everything is static, with no shared state; popup widths come from measureListWidth.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialog.BaseActivity;
import app.dialog.BaseDialog;

import com.dralevia.page365.R;
import com.dralevia.page365.service.orders.model.OrderShippingOptionNetwork;

import java.util.List;

import kv.ItemActionCallback;
import callback.ResultCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Stateless holder of static helpers; every method receives the Context, View, Window or Menu it
 * works on.
 */
public class DialogUtils {

    /**
     * Treats a context as dead only when it is null, or when it is a BaseActivity that is
     * finishing or destroyed. Any other context, including plain activities and application
     * contexts, passes as alive.
     */
    private static boolean isActivityAlive(Context context) {

        // A null context is reported as not alive, so callers that gate on this method also return
        // early for null.
        if (context == null) {
            return false;
        } else if (context instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) context;
            if (baseActivity.isFinishing() || baseActivity.isActivityDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the window type with the value setOverlayWindowType writes for the current API
     * level. So it returns true for a window prepared there, and false for a null window or null
     * attributes.
     */
    public static boolean isOverlayWindow(final Window window) {
        if (window != null && window.getAttributes() != null) {
            // TYPE_APPLICATION_OVERLAY = 2038 added in API 26
            // TYPE_SYSTEM_ALERT = 2003 on older versions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return window.getAttributes().type == 2038;
            } else {
                return window.getAttributes().type == 2003;
            }
        }
        return false;
    }

    /**
     * Does nothing for a null dialog or window. Must run before show(), which is how
     * showIfNotShowing calls it.
     */
    public static void applyOverlayIfAllowed(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // From API 23 the overlay type is applied only when Settings.canDrawOverlays grants it.
        // Below that level it is applied unconditionally; if permission is refused the dialog
        // keeps its normal type and still shows.
        boolean needsPermissionForOverlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // app must have the `SYSTEM_ALERT_WINDOW` permission for overlays.
        if (needsPermissionForOverlay) {
            if (Settings.canDrawOverlays(dialog.getContext())) {
                setOverlayWindowType(dialog.getWindow());
            }
        } else {
            setOverlayWindowType(dialog.getWindow());
        }
    }

    /**
     * Uses the same API 26 split as isOverlayWindow, so the two stay consistent; the window must
     * be non-null.
     */
    private static void setOverlayWindowType(Window dialogWindow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY on API >= 26
            dialogWindow.setType(2038);
        } else {
            // TYPE_SYSTEM_ALERT on older versions
            dialogWindow.setType(2003);
        }
    }

    //
    // -------------------------
    // Toolbar Menu Helpers.
    // -------------------------
    //

    public static void clearToolbarMenu(Toolbar toolbar) {
        // A null toolbar or null menu is a no-op.
        if (toolbar != null && toolbar.getMenu() != null) {
            toolbar.getMenu().clear();
        }
    }

    /**
     * Clearing first makes repeated calls replace the menu instead of appending a second copy of
     * its items. The click listener is replaced as well; a null toolbar skips everything.
     */
    public static void inflateToolbarMenu(final Toolbar toolbar, final int menuId, Toolbar.OnMenuItemClickListener listener) {
        if (toolbar != null) {
            clearToolbarMenu(toolbar);
            toolbar.inflateMenu(menuId);
            toolbar.setOnMenuItemClickListener(listener);
        }
    }

    /**
     * Searches the top-level items and one level of submenus, in menu order, and returns the first
     * item with a matching id. A top-level match wins before its submenu is scanned; a null menu
     * or no match returns null. Example: menu [A id 1, B id 2 with submenu [C id 3]] and itemId 3:
     * A misses, B misses but has a submenu, C matches and is returned.
     */
    public static MenuItem findMenuItem(final Menu menu, final int itemId) {
        if (menu == null) {
            return null;
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem menuItem = menu.getItem(i);
            final SubMenu subMenu = menuItem.getSubMenu();
            if (menuItem.getItemId() == itemId) {
                return menuItem;
            } else if (subMenu == null) {
                if (menuItem.getItemId() == itemId) {
                    return menuItem;
                }
            } else {
                // Only the direct children of a submenu are checked; items nested deeper are not
                // reached.
                for (int j = 0; j < subMenu.size(); j++) {
                    final MenuItem subMenuItem = subMenu.getItem(j);
                    if (subMenuItem.getItemId() == itemId) {
                        return subMenuItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Silently ignores ids that findMenuItem cannot find; icon is a drawable resource id.
     */
    public static void setMenuItemIcon(Menu menu, final int itemId, int icon) {
        final MenuItem menuItem = findMenuItem(menu, itemId);
        if (menuItem != null) {
            menuItem.setIcon(icon);
        }
    }

    /**
     * Same lookup as setMenuItemIcon; a missing item leaves the menu unchanged.
     */
    public static void setMenuItemTitle(Menu menu, final int itemId, String title) {
        final MenuItem menuItem = findMenuItem(menu, itemId);
        if (menuItem != null) {
            menuItem.setTitle(title);
        }
    }

    //
    // ----------------------------------------------------------
    // Utility Dialog Helpers.
    // ----------------------------------------------------------
    //

    /**
     * Display a simple confirm dialog with 2 buttons and a text message, also with a Dialog icon.
     */
    public static void showDialogWithIcon(final Context context,
                                          final Integer specifiedTitleResId,
                                          final Integer specifiedMessageResId,
                                          final Integer specifiedPositiveButtonId,
                                          final Integer specifiedNegativeButtonId,
                                          final Integer specifiedIconId,
                                          final ResultCallback<Boolean> resultCallback) {
        // Returns without showing anything, and without calling resultCallback, when there is no
        // context or resources.
        if (context == null || context.getResources() == null) {
            return;
        }
        // Each null resource id becomes null text. createConfirmDialog then skips an empty title
        // or message instead of showing a blank area.
        final String specifiedTitleText = specifiedTitleResId != null ? context.getString(specifiedTitleResId) : null;
        final String specifiedMessageText = specifiedMessageResId != null ? context.getString(specifiedMessageResId) : null;
        final String specifiedPositiveButtonText = specifiedPositiveButtonId != null ? context.getString(specifiedPositiveButtonId) : null;
        final String specifiedNegativeButtonText = specifiedNegativeButtonId != null ? context.getString(specifiedNegativeButtonId) : null;

        // The icon is resolved against this context so themed drawables follow the dialog's theme.
        final Drawable specifiedIcon = specifiedIconId != null ? ContextCompat.getDrawable(context, specifiedIconId) : null;

        // Chain: showConfirmDialog checks the context, createConfirmDialog builds the dialog (or
        // null for a dead activity), and showDialogSafely shows it.
        DialogUtils.showConfirmDialog(context, specifiedTitleText, specifiedMessageText, specifiedPositiveButtonText, specifiedNegativeButtonText, specifiedIcon, resultCallback);
    }

    /**
     * Build a simple confirm dialog with 2 buttons and a text message.
     *
     * @param context      : Activity Context.
     * @param titleText    : The title of the dialog.
     * @param messageText  : The message of the dialog.
     * @param yesText      : The text of the confirm button.
     * @param noText       : The text of the cancel button.
     * @param specifiedIcon : The dialog icon, or null.
     * @param resultHandler : Receives true for the confirm button and false for the cancel button.
     */
    public static Dialog createConfirmDialog(final Context context,
                                             final CharSequence titleText,
                                             final CharSequence messageText,
                                             final String yesText,
                                             final String noText,
                                             final Drawable specifiedIcon,
                                             final ResultCallback<Boolean> resultHandler) {

        // A finishing or destroyed BaseActivity yields null rather than a dialog. The show paths
        // hand that null to showDialogSafely, which ignores it.
        if (!DialogUtils.isActivityAlive(context)) {
            return null;
        }

        // TextUtils.isEmpty treats null and "" alike, so either leaves the builder without a title
        // or message.
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        if (!TextUtils.isEmpty(titleText)) {
            dialogBuilder.setTitle(titleText);
        }
        if (!TextUtils.isEmpty(messageText)) {
            dialogBuilder.setMessage(messageText);
        }
        if (specifiedIcon != null) {
            dialogBuilder.setIcon(specifiedIcon);
        }
        // The callback runs before dismiss. An exception it throws is caught and printed, so the
        // dialog still closes.
        dialogBuilder.setPositiveButton(yesText, (dialog, which) -> {
            if (resultHandler != null) {
                try {
                    resultHandler.onResult(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog.dismiss();
        });
        // Mirrors the positive button but reports false.
        dialogBuilder.setNegativeButton(noText, (dialog, which) -> {
            if (resultHandler != null) {
                try {
                    resultHandler.onResult(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialog.dismiss();
        });
        // Only builds the dialog; callers decide when and how to show it.
        return dialogBuilder.create();
    }

    /**
     * Build a simple confirm dialog with 2 buttons and a text message.
     *
     * @param context      : Activity Context.
     * @param titleText    : The title of the dialog.
     * @param messageText  : The message of the dialog.
     * @param yesText      : The text of the confirm button.
     * @param noText       : The text of the cancel button.
     * @param resultHandler : Receives true for the confirm button and false for the cancel button.
     */
    public static Dialog createConfirmDialogText(final Context context,
                                                 final CharSequence titleText,
                                                 final CharSequence messageText,
                                                 final String yesText,
                                                 final String noText,
                                                 final ResultCallback<Boolean> resultHandler) {

        // Same as createConfirmDialog without an icon.
        return DialogUtils.createConfirmDialog(context, titleText, messageText, yesText, noText, null, resultHandler);
    }

    public static Dialog createConfirmDialogRes(final Context context,
                                                final CharSequence titleText,
                                                final CharSequence messageText,
                                                final Integer yesText,
                                                final Integer noText,
                                                final ResultCallback<Boolean> resultHandler) {
        // context must be non-null here, because getString runs before createConfirmDialog's
        // liveness check. yesText and noText must be non-null because they are unboxed to int.
        return DialogUtils.createConfirmDialogText(context, titleText, messageText, context.getString(yesText), context.getString(noText), resultHandler);
    }

    public static void showConfirmDialog(final Context context,
                                         final CharSequence titleText,
                                         final CharSequence messageText,
                                         final String yesText,
                                         final String noText,
                                         final Drawable specifiedIcon,
                                         final ResultCallback<Boolean> resultHandler) {
        // Guards null only; the liveness check happens inside createConfirmDialog.
        if (context == null) {
            return;
        }
        // showDialogSafely accepts the null that createConfirmDialog returns for a dead activity.
        showDialogSafely(DialogUtils.createConfirmDialog(context, titleText, messageText, yesText, noText, specifiedIcon, resultHandler));
    }

    public static void showConfirmDialogText(final Context context,
                                             final CharSequence titleText,
                                             final CharSequence messageText,
                                             final String yesText,
                                             final String noText,
                                             final ResultCallback<Boolean> resultHandler) {
        // Passes a null icon, so the builder's icon is left unset.
        DialogUtils.showConfirmDialog(context, titleText, messageText, yesText, noText, null, resultHandler);
    }

    public static void showConfirmDialogRes(final Context context,
                                            final CharSequence titleText,
                                            final CharSequence messageText,
                                            final Integer yesText,
                                            final Integer noText,
                                            final ResultCallback<Boolean> resultHandler) {
        // Same preconditions as createConfirmDialogRes: non-null context and non-null button ids,
        // because getString unboxes them.
        DialogUtils.showConfirmDialogText(context, titleText, messageText, context.getString(yesText), context.getString(noText), resultHandler);
    }

    /**
     * Display a simple confirm dialog with 2 buttons and a text message.
     */
    public static void showDialogWithButtons(final Context context,
                                             final Integer specifiedTitleResId,
                                             final Integer specifiedMessageResId,
                                             final Integer specifiedPositiveButtonId,
                                             final Integer specifiedNegativeButtonId,
                                             final ResultCallback<Boolean> resultCallback) {
        // Same as showDialogWithIcon without an icon.
        DialogUtils.showDialogWithIcon(context, specifiedTitleResId, specifiedMessageResId, specifiedPositiveButtonId, specifiedNegativeButtonId, null, resultCallback);
    }

    /**
     * Build a simple confirm dialog with 2 buttons and a text message, also with a Dialog icon.
     */
    public static Dialog createDialogWithIcon(final Context context,
                                              final Integer specifiedTitleResId,
                                              final Integer specifiedMessageResId,
                                              final Integer specifiedPositiveButtonId,
                                              final Integer specifiedNegativeButtonId,
                                              final Integer specifiedIconId,
                                              final ResultCallback<Boolean> resultCallback) {
        // Returns null instead of a dialog when there is no context or resources; callers must
        // check before showing.
        if (context == null || context.getResources() == null) {
            return null;
        }
        // Resolves every id the same way as showDialogWithIcon, so the two stay interchangeable
        // apart from who shows the dialog.
        final String specifiedTitleText = specifiedTitleResId != null ? context.getString(specifiedTitleResId) : null;
        final String specifiedMessageText = specifiedMessageResId != null ? context.getString(specifiedMessageResId) : null;
        final String specifiedPositiveButtonText = specifiedPositiveButtonId != null ? context.getString(specifiedPositiveButtonId) : null;
        final String specifiedNegativeButtonText = specifiedNegativeButtonId != null ? context.getString(specifiedNegativeButtonId) : null;

        final Drawable specifiedIcon = specifiedIconId != null ? ContextCompat.getDrawable(context, specifiedIconId) : null;

        // Can still return null if the context is a finishing or destroyed BaseActivity.
        return DialogUtils.createConfirmDialog(context, specifiedTitleText, specifiedMessageText, specifiedPositiveButtonText, specifiedNegativeButtonText, specifiedIcon, resultCallback);
    }

    /**
     * Build a simple confirm dialog with 2 buttons and a text message.
     */
    public static Dialog createDialogWithButtons(final Context context,
                                                 final Integer specifiedTitleResId,
                                                 final Integer specifiedMessageResId,
                                                 final Integer specifiedPositiveButtonId,
                                                 final Integer specifiedNegativeButtonId,
                                                 final ResultCallback<Boolean> resultCallback) {
        // Same as createDialogWithIcon with a null icon id.
        return DialogUtils.createDialogWithIcon(context, specifiedTitleResId, specifiedMessageResId, specifiedPositiveButtonId, specifiedNegativeButtonId, null, resultCallback);
    }

    /**
     * Shows a dialog with the given title and message, an OK button and a cancel button.
     *
     * @param context : The context of the dialog.
     * @param result : The result callback of the dialog.
     */
    public static void showOkCancelDialog(final Context context, final CharSequence title, final CharSequence message, final ResultCallback<Boolean> result) {
        // Uses the platform OK and Cancel strings, so the button labels follow the system locale.
        DialogUtils.showConfirmDialogRes(context, title, message, android.R.string.ok, android.R.string.cancel, result);
    }

    /**
     * Creates a dialog with the given title and message, an OK button and a cancel button.
     *
     * @param context : The context of the dialog.
     * @param result : The result callback of the dialog.
     */
    public static Dialog createOkCancelDialog(final Context context, final CharSequence title, final CharSequence message, final ResultCallback<Boolean> result) {
        // The returned dialog is not shown and may be null for a dead activity.
        return DialogUtils.createConfirmDialogRes(context, title, message, android.R.string.ok, android.R.string.cancel, result);
    }

    /**
     * Shows a dialog with texts from string resources, an OK button and a cancel button.
     *
     * @param context : The context of the dialog.
     * @param result  : The result callback of the dialog.
     */
    public static void showOkCancelDialogRes(final Context context,
                                             final Integer message,
                                             final Integer title,
                                             final ResultCallback<Boolean> result) {
        // A null context or missing resources means no dialog and no callback.
        if (context == null || context.getResources() == null) {
            return;
        }
        // A null id gives null text, which the dialog then omits.
        final String messageText = message != null ? context.getString(message) : null;
        final String titleText = title != null ? context.getString(title) : null;
        DialogUtils.showOkCancelDialog(context, messageText, titleText, result);
    }

    /**
     * Single Item List Dialog (Click Selectable).
     *
     * @param context : The context of the dialog.
     */
    public static void showSelectableItemList(String title, final List<DialogItem> items, Context context,
                                              final TextItemRenderer textItemRenderer) {
        // A null context returns without a dialog; items is read directly by index on every click.
        if (context == null) {
            return;
        }
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        // The row layout's root must be a TextView, because the base adapter's view is cast to
        // one. The row text comes from the item title, not from the adapter's default toString
        // binding.
        final ArrayAdapter<DialogItem> itemAdapter = new ArrayAdapter<DialogItem>(context, R.layout.simple_list_item_drawable, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView textView = (TextView) super.getView(position, convertView, parent);
                final DialogItem dialogItem = getItem(position);
                if (dialogItem != null) {
                    textView.setText(dialogItem.getTitle());
                }
                // The renderer runs after the title is set, so it can restyle or override it. It
                // is also called when the item is null, and its return value is ignored because
                // this adapter always returns the same TextView.
                if (textItemRenderer != null) {
                    textItemRenderer.renderText(dialogItem, textView);
                }
                return textView;
            }
        };
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }
        // No builder listener is given. The click handler is attached to the list view after
        // create(), because it needs the created dialog for the itemCallback and dismiss calls.
        dialogBuilder.setAdapter(itemAdapter, null);
        final AlertDialog dialog = dialogBuilder.create();
        if (dialog != null) {
            // The clicked position indexes items directly, so the list must not change while the
            // dialog is open. An itemCallback takes priority, receives the dialog, and leaves
            // dismissal to itself. Otherwise the dialog is dismissed first and the value goes to
            // the result callback. An item with neither, or a null entry, just dismisses.
            dialog.getListView().setOnItemClickListener((parent, view1, position, id) -> {
                final DialogItem selectedItem = items.get(position);
                if (selectedItem != null) {
                    if (selectedItem.getItemCallback() != null) {
                        try {
                            selectedItem.getItemCallback().onItemAction(selectedItem.getValue(), dialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (selectedItem.getCallback() != null) {
                        dialog.dismiss();
                        try {
                            selectedItem.getCallback().onResult(selectedItem.getValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            });
            // Shown through showDialogSafely, so an already-showing dialog is not shown twice.
            showDialogSafely(dialog);
        }
    }

    /**
     * Hook for styling each row's TextView after its title is set; the item argument can be null.
     */
    public interface TextItemRenderer {
        View renderText(DialogItem item, TextView textView);
    }

    /**
     * Build the dialog using the provided param.
     *
     * @param context    : The context to build the dialog.
     * @param title      : The title for the dialog.
     * @param message    : The message of the dialog.
     * @param yesText    : The title for the positive button.
     * @param noText     : The title for the negative button.
     * @param iconItem   : The the dialog icon.
     * @param onResult   : The callback action.
     */
    public static void showMessageDialog(final Context context,
                                         final String title,
                                         final String message,
                                         final String yesText,
                                         final String noText,
                                         final int iconItem,
                                         final ResultCallback<Boolean> onResult) {
        // Unlike the confirm helpers, this one shows the dialog directly with show(). It skips the
        // BaseDialog readiness and isShowing checks of showDialogSafely.
        if (!DialogUtils.isActivityAlive(context)) {
            return;
        }
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        if (!TextUtils.isEmpty(title)) {
            // The title is parsed as HTML, so markup characters inside it are interpreted rather
            // than shown literally.
            dialogBuilder.setTitle(Html.fromHtml("<b>" + title + "<b>"));
        }
        if (!TextUtils.isEmpty(message)) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            // The message goes into a custom inflated view instead of setMessage, so its links can
            // be made clickable. It is inflated without a parent, and the dialog supplies the
            // layout.
            final FrameLayout messageView = (FrameLayout) inflater.inflate(R.layout.view_dialog_message_textview, null);

            final TextView messageTextView = (TextView) messageView.findViewById(R.id.textview_dialog_message);
            // HTML parsing collapses plain newlines. Converting them first keeps line breaks, for
            // example "Line1\nLine2" becomes "Line1<br>Line2" and renders on two lines.
            messageTextView.setText(Html.fromHtml(message.replace("\n", "<br>")));
            // LinkMovementMethod is what routes taps to the anchor spans produced by
            // Html.fromHtml.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            messageTextView.setClickable(true);

            messageTextView.setAutoLinkMask(Linkify.ALL);
            messageTextView.setLinksClickable(true);

            dialogBuilder.setView(messageView);
        }
        // iconItem is a drawable resource id and is always applied.
        dialogBuilder.setIcon(iconItem);
        // Each button is added only when its text is non-empty. showInfoIconDialog passes a null
        // noText, for example, so its dialog has one button.
        if (!TextUtils.isEmpty(yesText)) {
            dialogBuilder.setPositiveButton(yesText, (dialog, which) -> {
                // confirmAndDismiss tolerates a null onResult, so icon-only info dialogs can pass
                // none.
                confirmAndDismiss(onResult, dialog, which);
            });
        }
        if (!TextUtils.isEmpty(noText)) {
            dialogBuilder.setNegativeButton(noText, (dialog, which) -> {
                rejectAndDismiss(onResult, dialog, which);
            });
        }
        // Built and shown in one step; the dialog is not returned to the caller.
        final Dialog dialog = dialogBuilder.create();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Build the Dialog using the provided Items.
     *
     * @param title   : The title for the dialog.
     * @param items   : The list of the item in the Dialog.
     * @param context : The context to build the dialog.
     */
    public static void showItemList(String title, final List<DialogItem> items, Context context) {
        // Same as showSelectableItemList with no text renderer.
        DialogUtils.showSelectableItemList(title, items, context, null);
    }

    public static AlertDialog createItemList(String title, final List<DialogItem> items, Context context) {
        // May return null for a null context; the caller shows the result.
        return DialogUtils.createSelectableItemList(title, items, context, null);
    }

    /**
     * Build the Dialog using the provided Items.
     *
     * @param title                  : The title for the dialog.
     * @param items                  : The list of the item in the Dialog.
     * @param context                : The context to build the dialog.
     * @param textItemRenderer       : Optional hook applied to each item's text view.
     */
    public static AlertDialog createSelectableItemList(String title,
                                                       final List<DialogItem> items,
                                                       Context context,
                                                       final TextItemRenderer textItemRenderer) {
        // A null context gives a null dialog rather than an exception.
        if (context == null) {
            return null;
        }
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        // Identical row binding to showSelectableItemList. The row layout root must be a TextView,
        // and the renderer runs after the title is set and may receive a null item.
        final ArrayAdapter<DialogItem> itemAdapter = new ArrayAdapter<DialogItem>(context, R.layout.simple_list_item_drawable, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView textView = (TextView) super.getView(position, convertView, parent);
                final DialogItem dialogItem = getItem(position);
                if (dialogItem != null) {
                    textView.setText(dialogItem.getTitle());
                }
                if (textItemRenderer != null) {
                    textItemRenderer.renderText(dialogItem, textView);
                }
                return textView;
            }
        };

        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }
        // As in showSelectableItemList, the builder gets no listener; clicks are wired onto the
        // created dialog's list view below.
        dialogBuilder.setAdapter(itemAdapter, null);
        final AlertDialog dialog = dialogBuilder.create();
        if (dialog != null) {
            // Dispatch follows the same rules as showSelectableItemList: itemCallback first, then
            // dismiss plus result callback, otherwise plain dismissal.
            dialog.getListView().setOnItemClickListener((parent, view1, position, id) -> {
                handleSelectedItem(items, dialog, parent, view1, position, id);
            });
        }
        // Returned unshown.
        return dialog;
    }

    /**
     * Build the Dialog using the provided Items.
     *
     * @param title                    : The title for the dialog.
     * @param items                    : The list of the item in the Dialog.
     * @param context                  : The context to build the dialog.
     * @param layout                   : The Layout Id of each item view.
     * @param textResourceId           : The text item id.
     * @param itemRenderer             : An Item rendered to connect the ViewRenderer with the Provided Item.
     */
    public static void showItemListWithRenderer(String title,
                                                final List<DialogItem> items,
                                                Context context,
                                                int layout,
                                                int textResourceId,
                                                final ItemViewRenderer itemRenderer) {
        // Only a null context is rejected; there is no activity liveness check here.
        if (context == null) {
            return;
        }
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        // The adapter binds each row through layout and textResourceId, then hands the bound view
        // to itemRenderer. The renderer must be non-null, and the view it returns is the one
        // displayed.
        final ArrayAdapter<DialogItem> itemAdapter = new ArrayAdapter<DialogItem>(context, layout, textResourceId, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final DialogItem dialogItem = getItem(position);
                final View item = super.getView(position, convertView, parent);
                return itemRenderer.render(dialogItem, item);
            }
        };

        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }

        // Here the click arrives through the builder's adapter listener as an index, which
        // handleListItemClick resolves against items.
        dialogBuilder.setAdapter(itemAdapter, (dialog, which) -> handleListItemClick(items, dialog, which));
        // Shown directly, without showDialogSafely's checks.
        final Dialog dialog = dialogBuilder.create();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Build the Dialog using the provided Items.
     *
     * @param items   : The list of the item in the Dialog.
     * @param context : The context to build the dialog.
     */
    public static void showItemListNoTitle(final List<DialogItem> items, Context context) {
        // Passes a null title; the title is skipped because TextUtils.isEmpty(null) is true.
        DialogUtils.showItemList(null, items, context);
    }

    public static AlertDialog createItemListNoTitle(final List<DialogItem> items, Context context) {
        // Returns the unshown dialog, or null for a null context.
        return DialogUtils.createItemList(null, items, context);
    }

    @SuppressLint("RestrictedApi")
    public static ListPopupWindow createRendererPopup(final View anchorView,
                                                      final List<? extends DialogItem> items,
                                                      final int resourceId,
                                                      final int listItemResourceId,
                                                      final RowViewRenderer rowViewRenderer) {
        // anchorView must be non-null. The popup is returned unshown, so the caller must call
        // show().
        final ListPopupWindow popup = new ListPopupWindow(anchorView.getContext());
        // The same three-call sequence (modal, anchored, not always visible) opens every popup in this
        // class.
        popup.setModal(true);
        popup.setAnchorView(anchorView);
        popup.setDropDownAlwaysVisible(false);

        // Each row is bound by the base adapter, then passed to rowViewRenderer together with the
        // popup so that a row can dismiss it.
        final ArrayAdapter itemAdapter = new ArrayAdapter(anchorView.getContext(), resourceId, listItemResourceId, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final View item = super.getView(position, convertView, parent);
                return rowViewRenderer.renderRow(position, item, parent, popup);
            }
        };

        // Width is measured before the adapter is set. measureListWidth calls getView itself, so
        // rowViewRenderer also runs once per row against a throwaway parent during measurement.
        popup.setContentWidth(measureListWidth(itemAdapter, anchorView));
        popup.setAdapter(itemAdapter);
        return popup;
    }

    @SuppressLint("RestrictedApi")
    public static void showPopupItemList(final View anchorView, final List<DialogItem> citiesList) {
        // Nothing is shown for a null anchor or a finishing or destroyed BaseActivity.
        if (anchorView != null && isActivityAlive(anchorView.getContext())) {
            final ListPopupWindow cityListPopup = new ListPopupWindow(anchorView.getContext());
            cityListPopup.setModal(true);
            cityListPopup.setAnchorView(anchorView);
            cityListPopup.setDropDownAlwaysVisible(false);
            // The white background and black text are set together, keeping the rows readable
            // whatever the theme.
            cityListPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

            final ArrayAdapter<DialogItem> adapter = new ArrayAdapter<DialogItem>(anchorView.getContext(), R.layout.simple_list_item_drawable, citiesList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The row layout root must be a TextView; the text is the item title.
                    final TextView item = (TextView) super.getView(position, convertView, parent);
                    item.setTextColor(Color.BLACK);
                    final DialogItem selectedTextItem = getItem(position);
                    if (selectedTextItem != null) {
                        item.setText(selectedTextItem.getTitle());
                    }
                    // The click listener is set on the row view at bind time, so a recycled row
                    // gets its listener replaced with one for its new position.
                    item.setOnClickListener(v -> {
                        final DialogItem selectedItem = citiesList.get(position);
                        if (selectedItem != null) {
                            if (selectedItem.getItemCallback() != null) {
                                try {
                                    // Wraps the popup in a DialogInterface so item callbacks
                                    // written for dialogs can close it; both cancel and dismiss
                                    // just dismiss the popup.
                                    selectedItem.getItemCallback().onItemAction(selectedItem.getValue(), new DialogInterface() {
                                        @Override
                                        public void cancel() {
                                            cityListPopup.dismiss();
                                        }

                                        @Override
                                        public void dismiss() {
                                            cityListPopup.dismiss();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (selectedItem.getCallback() != null) {
                                // The popup is dismissed before the result callback, so a callback
                                // that opens another popup is not covered by this one.
                                cityListPopup.dismiss();
                                try {
                                    selectedItem.getCallback().onResult(selectedItem.getValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                cityListPopup.dismiss();
                            }
                        } else {
                            cityListPopup.dismiss();
                        }
                    });
                    return item;
                }
            };
            // Measured, set and shown in that order. measureListWidth binds every row once,
            // including the click listeners, on views that are then discarded.
            cityListPopup.setContentWidth(measureListWidth(adapter, anchorView));
            cityListPopup.setAdapter(adapter);
            cityListPopup.show();
        }
    }

    @SuppressLint("RestrictedApi")
    public static void showShippingOptionPopup(final View anchorView, final List<DialogItem<OrderShippingOptionNetwork>> shippingOptionsList) {
        // No null or liveness checks; anchorView must be non-null and the list and its titles must
        // be non-null.
        final ListPopupWindow shippingOptionPopup = new ListPopupWindow(anchorView.getContext());

        shippingOptionPopup.setModal(true);
        shippingOptionPopup.setAnchorView(anchorView);
        shippingOptionPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        // Resource 0 is passed because getView inflates its own layout and never calls
        // super.getView.
        final ArrayAdapter<DialogItem<OrderShippingOptionNetwork>> adapter = new ArrayAdapter<DialogItem<OrderShippingOptionNetwork>>(anchorView.getContext(), 0, shippingOptionsList) {
            @Override
            public DialogItem<OrderShippingOptionNetwork> getItem(int position) {
                return shippingOptionsList.get(position);
            }

            @Override
            public int getCount() {
                return shippingOptionsList.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final DialogItem<OrderShippingOptionNetwork> item = getItem(position);

                // Inflates only when there is no view to recycle, attaching layout params from the
                // parent without adding the view to it.
                if (convertView == null) {
                    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.item_shipping_option_list, parent, false);
                }
                final ImageView imgBadge = (ImageView) convertView.findViewById(R.id.imageViewCourierBadge);
                final TextView textViewAddress = (TextView) convertView.findViewById(R.id.textViewName);

                // The badge is hidden for a null value and otherwise shown only when the value's
                // boolean check returns true.
                if (item.getValue() == null) {
                    imgBadge.setVisibility(View.GONE);
                } else {
                    imgBadge.setVisibility(item.getValue().isPage365Express() ? View.VISIBLE : View.GONE);
                }
                // getTitle must be non-null because it is trimmed.
                textViewAddress.setText(item.getTitle().trim());

                // The popup always closes on click. Only the result callback is consulted; an
                // itemCallback on these items is not used here.
                convertView.setOnClickListener(v -> {
                    shippingOptionPopup.dismiss();
                    if (item.getCallback() == null) {
                        return;
                    }
                    try {
                        item.getCallback().onResult(item.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                return convertView;
            }
        };
        shippingOptionPopup.setContentWidth(measureListWidth(adapter, anchorView));
        shippingOptionPopup.setAdapter(adapter);
        shippingOptionPopup.show();
    }

    /**
     * Returns the widest row's measured width plus the pixel value of 16 from
     * DimensionUtils.dpToPx, which the popup uses as its content width. Example: rows measuring
     * 120, 180 and 150 px, with dpToPx giving 32, yields 212. An empty adapter yields the padding
     * alone.
     */
    private static int measureListWidth(final ListAdapter adapter, final View anchorView) {
        // A spec of size 0 with mode 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural
        // width without constraint.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        final int adapterCount = adapter.getCount();
        int popupWidth = 0;
        int lastRowTypeId = 0;
        View adapterItemView = null;
        ViewGroup viewHolder = null;
        for (int i = 0; i < adapterCount; i++) {
            final int rowTypeId = adapter.getItemViewType(i);
            // One view is reused across rows of the same view type. The reused view is cleared
            // when the type changes, so the adapter is never handed a convert view of the wrong
            // type.
            if (rowTypeId != lastRowTypeId) {
                lastRowTypeId = rowTypeId;
                adapterItemView = null;
            }
            // A single FrameLayout is created lazily as the parent for every getView call; it only
            // gives inflation its layout params and is never displayed.
            if (viewHolder == null) {
                viewHolder = new FrameLayout(anchorView.getContext());
            }
            adapterItemView = adapter.getView(i, adapterItemView, viewHolder);
            adapterItemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int rowItemWidth = adapterItemView.getMeasuredWidth();

            if (rowItemWidth > popupWidth) {
                popupWidth = rowItemWidth;
            }
        }
        // Padding is added once for the whole list, not per row.
        final int popupPaddingLeftRight = DimensionUtils.dpToPx(anchorView.getContext(), 16);
        return popupWidth + popupPaddingLeftRight;
    }

    /**
     * Receives the item and the view the base adapter bound. Its return value is the row that is
     * displayed.
     */
    public interface ItemViewRenderer {
        View render(DialogItem item, View convertView);
    }

    /**
     * Uses the field's hint as the dialog title and its current text as the initial input. The
     * entered string goes only to onFinishedListener; the EditText itself is not updated.
     */
    public static void showEditTextDialog(final EditText editText,
                                          final ResultCallback<String> onFinishedListener,
                                          int... inputTypes) {
        if (editText == null) {
            return;
        }
        // inputTypes are forwarded unchanged and combined by createInputDialog.
        DialogUtils.showInputDialogPlain(editText.getContext(), editText.getHint(), editText.getText(), onFinishedListener, inputTypes);
    }

    public static void showInputDialogPlain(final Context context,
                                            final CharSequence dialogTitle,
                                            final CharSequence inputValue,
                                            final ResultCallback<String> onInputEntered,
                                            int... inputTypes) {
        // Same as showInputDialog with no icon.
        DialogUtils.showInputDialog(context, dialogTitle, inputValue, null, onInputEntered, inputTypes);
    }

    public static Dialog createInputDialogPlain(final Context context,
                                                final CharSequence dialogTitle,
                                                final CharSequence inputValue,
                                                final ResultCallback<String> onInputEntered,
                                                int... inputTypes) {
        // Returns the unshown dialog, or null for a null context.
        return DialogUtils.createInputDialog(context, dialogTitle, inputValue, null, onInputEntered, inputTypes);
    }

    public static void showInputDialog(final Context context,
                                       final CharSequence dialogTitle,
                                       final CharSequence inputValue,
                                       final Drawable icon,
                                       final ResultCallback<String> onInputEntered,
                                       int... inputTypes) {
        // A null context yields no dialog and no callback.
        if (context == null) {
            return;
        }
        final Dialog dialog = DialogUtils.createInputDialog(context, dialogTitle, inputValue, icon, onInputEntered, inputTypes);
        // createInputDialog has no liveness check, so the dialog is built even for a finishing
        // activity and then passes through showDialogSafely.
        showDialogSafely(dialog);
    }

    public static void showInfoIconDialog(final Context context, final String titleText, final String messageText, final String yesText) {
        // A single-button message dialog with the info icon and no result callback.
        showMessageDialog(context, titleText, messageText, yesText, null, R.drawable.ic_info_gray_24dp, null);
    }

    public static void showInfoDialogRes(final Context context, int titleText, int messageText, int yesText) {
        // context must be non-null, because getString runs before showInfoDialog's liveness check.
        DialogUtils.showInfoDialog(context, context.getString(titleText), context.getString(messageText), context.getString(yesText));
    }

    public static void showInfoDialog(final Context activity, final String titleText, final String messageText, final String yesText) {
        // A dead BaseActivity shows nothing; createInfoDialog itself does not check.
        if (!DialogUtils.isActivityAlive(activity)) {
            return;
        }
        final Dialog dialog = DialogUtils.createInfoDialog(activity, titleText, messageText, yesText);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * A BaseDialog whose delegate is not ready is silently not shown. Any other dialog goes
     * straight to the overlay show path.
     */
    public static void showDialogAsOverlay(Dialog infoDialog) {
        if (infoDialog == null) {
            return;
        }
        if (infoDialog instanceof BaseDialog) {
            BaseDialog baseDialog = (BaseDialog) infoDialog;
            if (baseDialog.isDelegateReady()) {
                showIfNotShowing(true, baseDialog);
            }
        } else {
            showIfNotShowing(true, infoDialog);
        }
    }

    /**
     * Same gating as showDialogAsOverlay, but without the overlay window type.
     */
    public static void showDialogSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog instanceof BaseDialog) {
            BaseDialog baseDialog = (BaseDialog) dialog;

            if (baseDialog.isDelegateReady()) {
                showIfNotShowing(false, baseDialog);
            }
        } else {
            showIfNotShowing(false, dialog);
        }
    }

    /**
     * Skips dialogs that are already showing, which avoids a second show(), and dialogs with no
     * window. For overlays the window type is set before show() so it takes effect.
     */
    public static void showIfNotShowing(boolean overlaying, Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing() && dialog.getWindow() != null) {
            if (overlaying && dialog.getWindow() != null) {
                applyOverlayIfAllowed(dialog);
            }
            dialog.show();
        }
    }

    /**
     * No liveness or null checks; showInfoDialog checks the activity first. The positive button
     * only dismisses, and the dialog always carries the done icon.
     */
    private static AlertDialog createInfoDialog(final Context activity, final String titleText, final String messageText, final String yesText) {
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
        if (!TextUtils.isEmpty(titleText)) {
            dialogBuilder.setTitle(Html.fromHtml("<b>" + titleText + "<b>"));
        }
        if (!TextUtils.isEmpty(messageText)) {
            dialogBuilder.setMessage(messageText);
        }
        dialogBuilder.setIcon(R.drawable.ic_done_green_24dp);
        dialogBuilder.setPositiveButton(yesText, (dialog, which) -> dialog.dismiss());

        return dialogBuilder.create();
    }

    /**
     * A list entry pairing a display title with a value of type T. Clicks deliver the value either
     * to callback or, with priority, to itemCallback together with the owning dialog or popup.
     */
    public static class DialogItem<T> {
        private ResultCallback<T> callback;
        /**
         * Optional and unset by the constructor. When present, the click handlers call it instead
         * of callback and do not dismiss, so it must dismiss through the DialogInterface it
         * receives.
         */
        private ItemActionCallback<T, DialogInterface> itemCallback;
        private String title;
        private T value;

        /**
         * callback may be null; an item with neither callback just closes the list when clicked.
         */
        public DialogItem(String title, T value, ResultCallback<T> callback) {
            this.title = title;
            this.callback = callback;
            this.value = value;
        }

        public ResultCallback<T> getCallback() {
            return callback;
        }

        public ItemActionCallback<T, DialogInterface> getItemCallback() {
            return itemCallback;
        }

        public T getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns this so it can be chained onto the constructor. The return type is the raw
         * DialogItem, so the generic type is lost at the call site.
         */
        public DialogItem setItemCallback(ItemActionCallback<T, DialogInterface> itemCallback) {
            this.itemCallback = itemCallback;
            return this;
        }
    }

    /**
     * Receives the popup along with the row, so a row can dismiss the ListPopupWindow itself.
     */
    public interface RowViewRenderer {
        View renderRow(int position, View convertView, ViewGroup parent, ListPopupWindow popup);
    }

    /**
     * The dialog is dismissed before the entered text is delivered. Any exception from onResult,
     * including one from a null onInputEntered, is caught and printed.
     */
    private static void submitEditText(ResultCallback<String> onInputEntered,
                                       final EditText editText,
                                       DialogInterface dialog,
                                       int which) {
        dialog.dismiss();
        try {
            onInputEntered.onResult(editText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel only closes the dialog; onInputEntered is not called.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static Dialog createInputDialog(final Context context,
                                           final CharSequence dialogTitle,
                                           final CharSequence inputValue,
                                           final Drawable icon,
                                           final ResultCallback<String> onInputEntered,
                                           int... inputTypes) {
        // A null context returns null instead of a dialog.
        if (context == null) {
            return null;
        }
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        final View editTextView = LayoutInflater.from(context).inflate(R.layout.view_edittext_in_alert_dialog, null);
        final EditText editText = (EditText) editTextView.findViewById(R.id.edittext_in_alert_dialog);

        // Up to three flags are ORed into the input type; any beyond the third are ignored, and
        // with none the layout's default stays. Example: TYPE_CLASS_NUMBER and
        // TYPE_NUMBER_FLAG_DECIMAL give a decimal number field.
        if (inputTypes.length == 1) {
            editText.setInputType(inputTypes[0]);
        } else if (inputTypes.length == 2) {
            editText.setInputType(inputTypes[0] | inputTypes[1]);
        } else if (inputTypes.length >= 3) {
            editText.setInputType(inputTypes[0] | inputTypes[1] | inputTypes[2]);
        }
        // The initial value is set after the input type so it is shown under the chosen type.
        editText.setText(inputValue);
        dialogBuilder.setView(editTextView);
        if (icon != null) {
            dialogBuilder.setIcon(icon);
        }
        // The title is set even when null.
        dialogBuilder.setTitle(dialogTitle);
        // The lambda captures this dialog's EditText, so OK reads whatever the user typed at the
        // moment of the click.
        dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> submitEditText(onInputEntered, editText, dialog, which));
        dialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelDialog(dialog, which));
        return dialogBuilder.create();
    }

    /**
     * Reports true, then dismisses. A null result is skipped, and a throwing callback is printed
     * so the dialog still closes.
     */
    private static void confirmAndDismiss(ResultCallback<Boolean> result, DialogInterface dialog, int which) {
        if (result != null) {
            try {
                result.onResult(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }

    /**
     * Reports false under the same null and exception handling as confirmAndDismiss.
     */
    private static void rejectAndDismiss(ResultCallback<Boolean> result, DialogInterface dialog, int which) {
        if (result != null) {
            try {
                result.onResult(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }

    /**
     * Shared click dispatch for createSelectableItemList. position indexes items directly, and
     * each element is cast to DialogItem, so the list must hold only DialogItem or null entries.
     */
    private static void handleSelectedItem(final List items, final AlertDialog dialog, AdapterView<?> parent, View view1, int position, long id) {
        final DialogItem selectedItem = (DialogItem<?>) items.get(position);
        if (selectedItem != null) {
            // itemCallback wins and receives the dialog without it being dismissed. Otherwise the
            // dialog closes before callback gets the value, and an item with neither just closes
            // it.
            if (selectedItem.getItemCallback() != null) {
                try {
                    selectedItem.getItemCallback().onItemAction(selectedItem.getValue(), dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (selectedItem.getCallback() != null) {
                dialog.dismiss();
                try {
                    selectedItem.getCallback().onResult(selectedItem.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Same dispatch as handleSelectedItem, but fed by the builder's adapter listener, where which
     * is the clicked position in items.
     */
    private static void handleListItemClick(final List items, DialogInterface dialog, int which) {
        final DialogItem selectedItem = (DialogItem<?>) items.get(which);
        if (selectedItem != null) {
            // The same precedence as handleSelectedItem is kept here, so both list dialogs treat
            // DialogItem callbacks identically.
            if (selectedItem.getItemCallback() != null) {
                try {
                    selectedItem.getItemCallback().onItemAction(selectedItem.getValue(), dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (selectedItem.getCallback() != null) {
                dialog.dismiss();
                try {
                    selectedItem.getCallback().onResult(selectedItem.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }
}
