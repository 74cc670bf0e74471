/*
 * Holds typed references to the views of an away-edit form rooted at a LinearLayout, covering
 * reply options, date-time and message fields, picker controls and an on/off switch. bind is the
 * only caller of the private constructor, so it is the only way to get an instance. It looks up
 * thirteen children by id and throws a NullPointerException naming the first id it cannot find.
 * Otherwise it passes them all to the constructor. Every field is final and set once, so a binding
 * stays tied to the root it was built from.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import com.dralevia.page365.R;
import com.dralevia.page365.custom.view.ToggleableRadioButton;
import com.rengwuxian.materialedittext.MaterialEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AwayEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleableRadioButton privateCheckbox;

  @NonNull
  public final ToggleableRadioButton publicCheckbox;

  @NonNull
  public final ToggleableRadioButton inboxCheckbox;

  @NonNull
  public final MaterialEditText endDateEdit;

  @NonNull
  public final MaterialEditText startDateEdit;

  @NonNull
  public final MaterialEditText messageEdit;

  @NonNull
  public final ImageView pickerIcon;

  @NonNull
  public final LinearLayout pickerContainer;

  @NonNull
  public final RadioGroup commentRadioGroup;

  @NonNull
  public final RadioGroup pickerRadioGroup;

  @NonNull
  public final AppCompatRadioButton pickerButton;

  @NonNull
  public final AppCompatRadioButton pickerButton24Hours;

  @NonNull
  public final SwitchCompat enabledSwitch;

  /**
   * Called only from bind, after every argument has been found non-null there. It stores each
   * argument as given.
   */
  private AwayEditBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleableRadioButton privateCheckbox,
      @NonNull ToggleableRadioButton publicCheckbox, @NonNull ToggleableRadioButton inboxCheckbox,
      @NonNull MaterialEditText endDateEdit, @NonNull MaterialEditText startDateEdit,
      @NonNull MaterialEditText messageEdit, @NonNull ImageView pickerIcon,
      @NonNull LinearLayout pickerContainer, @NonNull RadioGroup commentRadioGroup,
      @NonNull RadioGroup pickerRadioGroup, @NonNull AppCompatRadioButton pickerButton,
      @NonNull AppCompatRadioButton pickerButton24Hours, @NonNull SwitchCompat enabledSwitch) {
    this.rootView = rootView;
    this.privateCheckbox = privateCheckbox;
    this.publicCheckbox = publicCheckbox;
    this.inboxCheckbox = inboxCheckbox;
    this.endDateEdit = endDateEdit;
    this.startDateEdit = startDateEdit;
    this.messageEdit = messageEdit;
    this.pickerIcon = pickerIcon;
    this.pickerContainer = pickerContainer;
    this.commentRadioGroup = commentRadioGroup;
    this.pickerRadioGroup = pickerRadioGroup;
    this.pickerButton = pickerButton;
    this.pickerButton24Hours = pickerButton24Hours;
    this.enabledSwitch = enabledSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwayEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookup order decides which id is reported when several views are missing. For example,
    // if both the message field and the enabled switch are absent, the break after the message
    // lookup fires first, and the error names edittext_away_edit_message.
    missingId: {
      id = R.id.checkbox_away_edit_reply_comment_private;
      ToggleableRadioButton privateCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (privateCheckbox == null) {
        break missingId;
      }

      id = R.id.checkbox_away_edit_reply_comment_public;
      ToggleableRadioButton publicCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (publicCheckbox == null) {
        break missingId;
      }

      id = R.id.checkbox_away_edit_reply_inbox;
      ToggleableRadioButton inboxCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (inboxCheckbox == null) {
        break missingId;
      }

      id = R.id.edittext_away_edit_datetime_end;
      MaterialEditText endDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (endDateEdit == null) {
        break missingId;
      }

      id = R.id.edittext_away_edit_datetime_start;
      MaterialEditText startDateEdit = ViewBindings.findChildViewById(rootView, id);
      if (startDateEdit == null) {
        break missingId;
      }

      id = R.id.edittext_away_edit_message;
      MaterialEditText messageEdit = ViewBindings.findChildViewById(rootView, id);
      if (messageEdit == null) {
        break missingId;
      }

      id = R.id.imageview_away_edit_datetime_picker_icon;
      ImageView pickerIcon = ViewBindings.findChildViewById(rootView, id);
      if (pickerIcon == null) {
        break missingId;
      }

      id = R.id.linearlayout_away_edit_datetime_picker_container;
      LinearLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerContainer == null) {
        break missingId;
      }

      id = R.id.radiogroup_away_edit_comment;
      RadioGroup commentRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (commentRadioGroup == null) {
        break missingId;
      }

      id = R.id.radiogroup_away_edit_datetime_picker;
      RadioGroup pickerRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (pickerRadioGroup == null) {
        break missingId;
      }

      // The variable's declared type is the cast target. If the view under this id were not an
      // AppCompatRadioButton, the assignment would throw ClassCastException instead of taking the
      // break below.
      id = R.id.switch_away_edit_datetime_picker;
      AppCompatRadioButton pickerButton = ViewBindings.findChildViewById(rootView, id);
      if (pickerButton == null) {
        break missingId;
      }

      id = R.id.switch_away_edit_datetime_picker_24_hours;
      AppCompatRadioButton pickerButton24Hours = ViewBindings.findChildViewById(rootView, id);
      if (pickerButton24Hours == null) {
        break missingId;
      }

      id = R.id.switch_away_edit_enabled;
      SwitchCompat enabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitch == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means bind also fails, with ClassCastException, when
      // handed a view of another type, even after all children were found.
      return new AwayEditBinding((LinearLayout) rootView, privateCheckbox, publicCheckbox,
          inboxCheckbox, endDateEdit, startDateEdit, messageEdit, pickerIcon, pickerContainer,
          commentRadioGroup, pickerRadioGroup, pickerButton, pickerButton24Hours, enabledSwitch);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
