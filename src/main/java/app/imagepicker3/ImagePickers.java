/*
 * Launches the image picker and turns a picked image file into a multipart upload part.
 * launchPicker builds an ImagePicker inline, posts it as a sticky ImagePickerEvent and starts
 * ImagePickerWrapperActivity, the same sequence as ImagePicker.launch, with an optional new-task
 * flag. pickSingle, pickSingleInNewTask and pickMultiple all funnel into it.
 */
package app.imagepicker3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralevia.page365.util.imagepicker.ImagePickerWrapperActivity;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import app.ui.CollectionHelper;
import app.ui.MimeTypeUtils;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImagePickers {
    /**
     * Returns null when either argument is empty, the file does not exist, or MimeTypeUtils has no
     * type for its path; otherwise the part carries the file under its own file name with that
     * type.
     */
    public static MultipartBody.Part createImagePartFromPath(String partName, String imagePath) {
        MultipartBody.Part parts = null;
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(partName)) {
            File file = new File(imagePath);
            if (file.exists() && MimeTypeUtils.getMimeType(file.getPath()) != null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(file.getPath())), file);
                parts = MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
            }
        }
        return parts;
    }

    public static MultipartBody.Part createImagePart(String partName, ImageEntryEntity entity) {
        // A null entity becomes an empty path, which yields null.
        return createImagePartFromPath(partName, entity != null ? entity.getPath() : "");
    }

    public static void pickSingle(Context context, Consumer<ImageEntryEntity> callback) {
        launchPicker(context, 1, false, items -> deliverFirstEntry(callback, items));
    }

    /**
     * An empty list is delivered as null; otherwise only the first entry is passed on and any
     * others are dropped.
     */
    private static void deliverFirstEntry(Consumer<ImageEntryEntity> callback, ArrayList<ImageEntryEntity> items) throws Exception {
        if (CollectionHelper.Companion.isEmpty(items)) {
            callback.accept(null);
        } else {
            callback.accept(items.get(0));
        }
    }

    public static void pickSingleInNewTask(Context context, Consumer<ImageEntryEntity> callback) {
        launchPicker(context, 1, true, items -> deliverFirstEntryAlt(callback, items));
    }

    private static void deliverFirstEntryAlt(Consumer<ImageEntryEntity> callback, ArrayList<ImageEntryEntity> items) throws Exception {
        if (CollectionHelper.Companion.isEmpty(items)) {
            callback.accept(null);
        } else {
            callback.accept(items.get(0));
        }
    }

    public static void pickMultiple(Context context, int maxCount, Consumer<ArrayList<ImageEntryEntity>> callback) {
        launchPicker(context, maxCount, false, callback);
    }

    /**
     * Exceptions thrown by the consumer are printed and swallowed in both branches, so they do not
     * propagate back into the picker.
     */
    public static void launchPicker(Context context, int maxCount, boolean isNewTask, Consumer<ArrayList<ImageEntryEntity>> callback) {
        EventBus.getDefault().postSticky(new ImagePickerEvent(new ImagePicker.Builder(context, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    try {
                        callback.accept(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPicked(ArrayList<ImageEntryEntity> items) {
                // An empty pick returns before the callback, so the caller hears nothing at all;
                // only cancel delivers null.
                if (CollectionHelper.Companion.isEmpty(items)) {
                    return;
                }

                if (callback != null) {
                    try {
                        callback.accept(items);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setMaxCount(maxCount).build()));
        Intent intent = new Intent(context, ImagePickerWrapperActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an Activity,
        // such as an application or service context.
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
