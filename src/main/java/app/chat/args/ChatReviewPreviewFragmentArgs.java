/*
 * Reads a screen's three navigation arguments from a Bundle into a key-to-value map and exposes
 * them through typed getters. Chat items are optional and default to null. Customer name and
 * customer image URL are required, and fromBundle throws if either key is absent. Instances come
 * only from fromBundle, since the constructor is private and there is no builder or toBundle.
 */
package app.chat.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralevia.page365.flow.storeback.conversation.chat.main.presentation.chatitem.ChatItemUiModelImpl;

import java.util.HashMap;

import androidx.navigation.NavArgs;

public class ChatReviewPreviewFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ChatReviewPreviewFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ChatReviewPreviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ChatReviewPreviewFragmentArgs __result = new ChatReviewPreviewFragmentArgs();
    // Set before the parcelable array is read, so the chat item class can be resolved while
    // unmarshalling.
    bundle.setClassLoader(ChatReviewPreviewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ChatItemUiModelImpl")) {
      ChatItemUiModelImpl[] chatItems;
      // The Parcelable[] from the Bundle can't be cast to the element type, so its entries are
      // copied into a typed array. A foreign element type makes arraycopy throw
      // ArrayStoreException.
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
      __result.arguments.put("ChatItemUiModelImpl", null);
    }
    if (bundle.containsKey("CustomerName")) {
      String customerName;
      customerName = bundle.getString("CustomerName");
      __result.arguments.put("CustomerName", customerName);
    }
    else {
      // Only the key's presence is checked; its value, even null, is stored unchanged.
      throw new IllegalArgumentException("Required argument \"CustomerName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("CustomerImageUrl")) {
      String customerImageUrl;
      customerImageUrl = bundle.getString("CustomerImageUrl");
      __result.arguments.put("CustomerImageUrl", customerImageUrl);
    }
    else {
      // The checks run in order, so when both strings are missing the error names CustomerName.
      throw new IllegalArgumentException("Required argument \"CustomerImageUrl\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public ChatItemUiModelImpl[] getChatItems() {
    return (ChatItemUiModelImpl[]) arguments.get("ChatItemUiModelImpl");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCustomerImageUrl() {
    return (String) arguments.get("CustomerImageUrl");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getCustomerName() {
    return (String) arguments.get("CustomerName");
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
    ChatReviewPreviewFragmentArgs that = (ChatReviewPreviewFragmentArgs) object;
    if (arguments.containsKey("ChatItemUiModelImpl") != that.arguments.containsKey("ChatItemUiModelImpl")) {
      return false;
    }
    // Chat item arrays are compared with the array's own equals, which is by reference, while
    // strings are compared by content.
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
    // Arrays.hashCode hashes the array's elements and returns 0 for null.
    result = 31 * result + java.util.Arrays.hashCode(getChatItems());
    result = 31 * result + (getCustomerName() != null ? getCustomerName().hashCode() : 0);
    result = 31 * result + (getCustomerImageUrl() != null ? getCustomerImageUrl().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ChatReviewPreviewFragmentArgs{"
        + "ChatItemUiModelImpl=" + getChatItems()
        + ", CustomerName=" + getCustomerName()
        + ", CustomerImageUrl=" + getCustomerImageUrl()
        + "}";
  }
}
