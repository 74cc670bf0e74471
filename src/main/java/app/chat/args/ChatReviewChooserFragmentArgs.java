/*
 * Holds a screen's three navigation arguments in one key-to-value map: chat items, customer name
 * and customer image URL. They arrive either from a Bundle through fromBundle or from the nested
 * builder, and toBundle writes them back under the same keys. Every argument is optional and may
 * be null. The chat items are stored under the Bundle key "ChatItemUiModelImpl", not under their
 * getter's name, so other code that reads or writes the Bundle must use these exact keys.
 */
package app.chat.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.chatitem.ChatItemUiModelImpl;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class ChatReviewChooserFragmentArgs implements NavArgs {
  /**
   * A raw map keyed by the Bundle key strings; each getter casts the stored value back to its
   * type.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ChatReviewChooserFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ChatReviewChooserFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so later builder calls don't change args that were already
    // built, though the array and strings themselves are shared.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ChatReviewChooserFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ChatReviewChooserFragmentArgs __result = new ChatReviewChooserFragmentArgs();
    // The class loader must be set before parcelables are read, so that the chat item class can be
    // found when the Bundle is unmarshalled.
    bundle.setClassLoader(ChatReviewChooserFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ChatItemUiModelImpl")) {
      ChatItemUiModelImpl[] chatItems;
      // getParcelableArray returns a Parcelable[] that can't be cast to ChatItemUiModelImpl[], so
      // the elements are copied into a new array of the right type. arraycopy throws
      // ArrayStoreException if any element is of another type.
      Parcelable[] __array = bundle.getParcelableArray("ChatItemUiModelImpl");
      if (__array != null) {
        chatItems = new ChatItemUiModelImpl[__array.length];
        System.arraycopy(__array, 0, chatItems, 0, __array.length);
      }
      else {
        chatItems = null;
      }
      __result.arguments.put("ChatItemUiModelImpl", chatItems);
    }
    else {
      // A missing key is stored as null, so after fromBundle all three keys are present, just as
      // in args built with explicit nulls.
      __result.arguments.put("ChatItemUiModelImpl", null);
    }
    if (bundle.containsKey("CustomerName")) {
      String customerName;
      customerName = bundle.getString("CustomerName");
      __result.arguments.put("CustomerName", customerName);
    }
    else {
      __result.arguments.put("CustomerName", null);
    }
    if (bundle.containsKey("CustomerImageUrl")) {
      String customerImageUrl;
      customerImageUrl = bundle.getString("CustomerImageUrl");
      __result.arguments.put("CustomerImageUrl", customerImageUrl);
    }
    else {
      __result.arguments.put("CustomerImageUrl", null);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public ChatItemUiModelImpl[] getChatItems() {
    return (ChatItemUiModelImpl[]) arguments.get("ChatItemUiModelImpl");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getCustomerImageUrl() {
    return (String) arguments.get("CustomerImageUrl");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getCustomerName() {
    return (String) arguments.get("CustomerName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Args from the builder may lack keys that were never set. toBundle still writes such a key
    // with a null value, so a round trip through fromBundle yields all three keys.
    if (arguments.containsKey("ChatItemUiModelImpl")) {
      ChatItemUiModelImpl[] chatItems = (ChatItemUiModelImpl[]) arguments.get("ChatItemUiModelImpl");
      __result.putParcelableArray("ChatItemUiModelImpl", chatItems);
    }
    else {
      __result.putParcelableArray("ChatItemUiModelImpl", null);
    }
    if (arguments.containsKey("CustomerName")) {
      String customerName = (String) arguments.get("CustomerName");
      __result.putString("CustomerName", customerName);
    }
    else {
      __result.putString("CustomerName", null);
    }
    if (arguments.containsKey("CustomerImageUrl")) {
      String customerImageUrl = (String) arguments.get("CustomerImageUrl");
      __result.putString("CustomerImageUrl", customerImageUrl);
    }
    else {
      __result.putString("CustomerImageUrl", null);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    @SuppressWarnings("unchecked")
    ChatReviewChooserFragmentArgs that = (ChatReviewChooserFragmentArgs) object;
    // Key presence is compared as well as the value, so builder args with an unset key differ from
    // args holding an explicit null for it.
    if (arguments.containsKey("ChatItemUiModelImpl") != that.arguments.containsKey("ChatItemUiModelImpl")) {
      return false;
    }
    if (getChatItems() != null ? !getChatItems().equals(that.getChatItems()) : that.getChatItems() != null) {
      return false;
    }
    if (arguments.containsKey("CustomerName") != that.arguments.containsKey("CustomerName")) {
      return false;
    }
    if (getCustomerName() != null ? !getCustomerName().equals(that.getCustomerName()) : that.getCustomerName() != null) {
      return false;
    }
    if (arguments.containsKey("CustomerImageUrl") != that.arguments.containsKey("CustomerImageUrl")) {
      return false;
    }
    if (getCustomerImageUrl() != null ? !getCustomerImageUrl().equals(that.getCustomerImageUrl()) : that.getCustomerImageUrl() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Arrays.hashCode gives 0 for a null array.
    result = 31 * result + java.util.Arrays.hashCode(getChatItems());
    result = 31 * result + (getCustomerName() != null ? getCustomerName().hashCode() : 0);
    result = 31 * result + (getCustomerImageUrl() != null ? getCustomerImageUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ChatReviewChooserFragmentArgs{"
        + "ChatItemUiModelImpl=" + getChatItems()
        + ", CustomerName=" + getCustomerName()
        + ", CustomerImageUrl=" + getCustomerImageUrl()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class ChatReviewChooserFragmentArgsBuilder {
    private final HashMap arguments = new HashMap();

    public ChatReviewChooserFragmentArgsBuilder() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ChatReviewChooserFragmentArgs build() {
      // build can be called repeatedly, and each call takes a snapshot of the current entries.
      ChatReviewChooserFragmentArgs result = new ChatReviewChooserFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ChatReviewChooserFragmentArgsBuilder setChatItems(@Nullable ChatItemUiModelImpl[] chatItems) {
      this.arguments.put("ChatItemUiModelImpl", chatItems);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ChatReviewChooserFragmentArgsBuilder setCustomerImageUrl(@Nullable String customerImageUrl) {
      this.arguments.put("CustomerImageUrl", customerImageUrl);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ChatReviewChooserFragmentArgsBuilder setCustomerName(@Nullable String customerName) {
      this.arguments.put("CustomerName", customerName);
      return this;
    }
  }
}
