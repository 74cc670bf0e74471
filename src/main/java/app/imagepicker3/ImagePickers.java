package app.imagepicker3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dralevia.page365.util.imagepicker.ImagePickerWrapperActivity;
import com.dralevia.page365.util.imagepicker.viewmodel.ImageEntryEntity;

import j00.c_2;

import java.io.File;
import java.util.ArrayList;

import app.ui.CollectionHelper;
import app.ui.MimeTypeHelper;
import kv.f_2;
import sz.c0_2;
import sz.x_2;
import sz.y_2;

public class ImagePickers {
    /**
     * Returns null when the path or part name is empty, the file doesn't exist, or no MIME type is
     * known. Callers must handle null.
     */
    public static y_2.c_2 createImagePartFromPath(String partName, String imagePath) {
        y_2.c_2 parts = null;
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(partName)) {
            File file = new File(imagePath);
            if (file.exists() && MimeTypeHelper.getMimeType(file.getPath()) != null) {
                c0_2 requestFile = c0_2.create(x_2.g(MimeTypeHelper.getMimeType(file.getPath())), file);
                parts = y_2.c_2.b(partName, file.getName(), requestFile);
            }
        }
        return parts;
    }

    public static y_2.c_2 createImagePart(String partName, ImageEntryEntity entity) {
        // A null entity maps to an empty path, which gives null.
        return createImagePartFromPath(partName, entity != null ? entity.getPath() : "");
    }

    /**
     * Picks one image in the caller's task. Delivers the first item, or null if none were picked.
     */
    public static void pickSingle(Context context, f_2<ImageEntryEntity> callback) {
        launchPicker(context, 1, false, items -> deliverFirstEntry(callback, items));
    }

    private static void deliverFirstEntry(f_2<ImageEntryEntity> callback, ArrayList<ImageEntryEntity> items) throws Exception {
        if (CollectionHelper.instance.isEmpty(items)) {
            callback.a(null);
        } else {
            callback.a(items.get(0));
        }
    }

    /**
     * Same as pickSingle, but the activity starts in a new task. This is for contexts outside an
     * activity.
     */
    public static void pickSingleInNewTask(Context context, f_2<ImageEntryEntity> callback) {
        launchPicker(context, 1, true, items -> deliverFirstEntryAlt(callback, items));
    }

    private static void deliverFirstEntryAlt(f_2<ImageEntryEntity> callback, ArrayList<ImageEntryEntity> items) throws Exception {
        if (CollectionHelper.instance.isEmpty(items)) {
            callback.a(null);
        } else {
            callback.a(items.get(0));
        }
    }

    /**
     * The callback gets null on cancel. An empty pick never reaches it.
     */
    public static void pickMultiple(Context context, int maxCount, f_2<ArrayList<ImageEntryEntity>> callback) {
        launchPicker(context, maxCount, false, callback);
    }

    public static void launchPicker(Context context, int maxCount, boolean isNewTask, f_2<ArrayList<ImageEntryEntity>> callback) {
        // The request is posted before the activity starts, so the activity can find it when it
        // opens.
        c_2.c().o(new ImagePickerEvent(new ImagePicker.Builder(context, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    try {
                        // Cancel reports null, which single-pick wrappers pass through unchanged.
                        callback.a(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPicked(ArrayList<ImageEntryEntity> items) {
                // An empty or null result is dropped silently. The callback gets neither items nor
                // null.
                if (CollectionHelper.instance.isEmpty(items)) {
                    return;
                }

                if (callback != null) {
                    try {
                        callback.a(items);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setMaxCount(maxCount).build()));
        Intent intent = new Intent(context, ImagePickerWrapperActivity.class);
        if (isNewTask) {
            // Needed when starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
