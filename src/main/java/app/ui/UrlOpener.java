/*
 * Static helpers that hand URLs, phone numbers, map coordinates, PDFs, text and images to other
 * apps through implicit intents, custom tabs and share choosers. Most entry points first pass the
 * context or activity through isContextUsable or isActivityUsable, so nothing starts from a null,
 * finishing or no longer alive activity. Several methods take a flag that adds
 * FLAG_ACTIVITY_NEW_TASK, which a start from a non-Activity context needs. Failed launches fall
 * back: a custom tab to a plain view intent, the Maps app to a web maps link, and a PDF viewer to
 * the Google Docs viewer page.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.dralevia.page365.R;

import app.dialog.BaseDialogFragment;
import app.dialog.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import callback.ResultCallback;

import app.pdfprint.OnlinePrinterFragment;

import androidx.browser.customtabs.CustomTabsIntent;

public class UrlOpener {
    /**
     * Compresses the bitmap to JPEG at quality 100 and writes it to one fixed file in the external
     * storage root, so each call overwrites the previous image. Compression errors are swallowed
     * and write errors only printed; the File is returned in either case.
     */
    private static File writeBitmapToTempFile(Bitmap b)
    {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            b.compress(Bitmap.CompressFormat.JPEG, 100, bao);
        } catch (Exception e) {}
        File tmp = new File(Environment.getExternalStorageDirectory()+File.separator + "temporary_file.jpg");

        try {
            // createNewFile does nothing when the file exists, and opening the FileOutputStream
            // truncates it before writing.
            tmp.createNewFile();
            FileOutputStream fo = new FileOutputStream(tmp);
            fo.write(bao.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tmp;
    }
    /**
     * The Philippines-English locale gets its own Messenger page, and every other locale gets the
     * default one.
     */
    public static void openMessengerPage(Context context) {
        if (AppLocaleManager.isEnglishPhilippines(context))
            openLink(context, "https://m.me/demostoreph");
        else
            openLink(context, "https://m.me/demostore");
    }

    public static void dialPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone) || context == null) return;
        Uri number = Uri.parse("tel:" + phone);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, number));
    }

    private static boolean isUsableFor(Activity activity, String url) {
        return isActivityUsable(activity) && !TextUtils.isEmpty(url);
    }
    public static boolean isContextUsable(Context context) {
        if (context == null)
            return false;

        // For an Activity the fixed non-empty URL makes isUsableFor reduce to isActivityUsable;
        // any other non-null context, such as the application context, counts as usable.
        if (context instanceof Activity)
            return isUsableFor((Activity) context, "https://m.me/demostore");

        return true;
    }

    /**
     * A null or finishing activity is unusable; a BaseActivity also defers to its own
     * isContextAlive, while any other activity type passes.
     */
    public static boolean isActivityUsable(Activity activity) {
        if (activity == null || activity.isFinishing())
            return false;

        if (activity instanceof BaseActivity)
            return ((BaseActivity)activity).isContextAlive();

        return true;
    }

    public static void openAppSettings(Context context) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name opens the settings screen on this app's
        // details page; no usability check is made, so a null context throws here.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        i.setData(uri);
        context.startActivity(i);
    }

    public static void openNavigation(BaseActivity activity, double latitude, double longitude) {
        // Example: latitude 14.5 and longitude 121.0 give "google.navigation:q=14.5,121.0", which
        // asks the Maps app for turn-by-turn navigation.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + latitude + "," + longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");

        if (isActivityUsable(activity)) {
            // resolveActivity returns null when no installed app accepts the Maps-only intent; the
            // web maps link, with the point as destination address, is used then.
            if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                startActivityIfActive(activity, mapIntent);
            } else {
                String uri = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude;
                startActivityIfActive(activity, new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri)));
            }
        }
    }

    public static void openWebPage(Context context, String url) {
        openCustomTab(context, url, false);
    }
    /**
     * fromApplicationContext adds FLAG_ACTIVITY_NEW_TASK, which starting an activity from a
     * non-Activity context requires.
     */
    public static void openCustomTab(Context context, String url, boolean fromApplicationContext) {
        if (!isContextUsable(context) || TextUtils.isEmpty(url)) return;

        Uri uri = null;
        if (URLUtil.isValidUrl(url))
            uri = Uri.parse(url);
        else if (!url.startsWith("http://") || !url.startsWith("https://"))
            uri = Uri.parse("http://" + url);

        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                    .build();
            if (fromApplicationContext)
                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            customTabsIntent.launchUrl(context, uri);
        } catch (Exception e) {
            // If the custom tab launch throws, this retries with a plain ACTION_VIEW intent on the
            // original, unprefixed URL; if no app handles that either, nothing happens.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (fromApplicationContext)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (isContextUsable(context))
                    context.startActivity(intent);
            } catch (ActivityNotFoundException ex) { }
        }
    }

    public static void openLink(Context context, String url) {
        openLinkWithFlags(context, url, false);
    }

    /**
     * The system picks the handler for the ACTION_VIEW intent; an ActivityNotFoundException is not
     * caught here and reaches the caller.
     */
    public static void openLinkWithFlags(Context context, String url, boolean newActivity) {
        if (!isContextUsable(context)) return;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag is added only when newActivity is set and the context is an Activity.
        if (newActivity && context instanceof Activity)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public static void openPdf(Activity activity, String pdfUrl) {
        if (!isUsableFor(activity, pdfUrl)) return;

        if (!pdfUrl.contains(".pdf"))
            pdfUrl = pdfUrl + ".pdf";

        try {
            Uri path = Uri.parse(pdfUrl);

            Intent pdfIntent = new Intent(Intent.ACTION_VIEW, path);
            pdfIntent.setDataAndType(path, "application/pdf");
            activity.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            // When no app opens PDFs, falls back to the Google Docs viewer page in a custom tab,
            // with the PDF URL appended as is.
            openWebPage(activity, "http://docs.google.com/viewer?url=" + pdfUrl);
        }
    }

    /**
     * Same flow as openPdf but for any context: the viewer intent always carries
     * FLAG_ACTIVITY_NEW_TASK, and the fallback tab is opened with the new-task flag too.
     */
    public static void openPdfInNewTask(Context context, String pdfUrl) {
        if (!isContextUsable(context) || TextUtils.isEmpty(pdfUrl)) return;

        if (!pdfUrl.contains(".pdf"))
            pdfUrl = pdfUrl + ".pdf";

        try {
            Uri path = Uri.parse(pdfUrl);

            Intent pdfIntent = new Intent(Intent.ACTION_VIEW, path);
            pdfIntent.setDataAndType(path, "application/pdf");
            pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            openCustomTab(context, "http://docs.google.com/viewer?url=" + pdfUrl, true);
        }
    }

    public static void attachRequest(BaseDialogFragment parent, String requestId, ResultCallback<String> callback) {
        // Does nothing for a null parent, a parent that cannot show a dialog now, or an empty
        // request id; otherwise it pushes an OnlinePrinterFragment built with the callback.
        if (parent == null || !parent.canShowDialog() || TextUtils.isEmpty(requestId)) return;

        parent.pushFragment(OnlinePrinterFragment.create(requestId, callback));
    }

    public static void shareImage(Context context, Bitmap bp)
    {
        if (isContextUsable(context) && bp != null) {
            Intent share = new Intent(Intent.ACTION_SEND);
            // setFlags replaces all flags with the read grant, letting the receiving app read the
            // content URI.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("image/jpeg");

            // The temp file is exposed as a content URI through the app's FileProvider authority
            // rather than as a raw file path.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                    "com.dralevia.page365.provider", writeBitmapToTempFile(bp)));

            context.startActivity(Intent.createChooser(share, "Share Image"));
        }
    }

    public static void shareText(Context context, String shareBody) {
        shareTextWithFlags(context, shareBody, false);
    }

    public static void shareTextWithFlags(Context context, String shareBody, boolean newActivity) {
        if (!isContextUsable(context) || TextUtils.isEmpty(shareBody)) return;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        sendIntent.setType("text/plain");
        // The chooser title comes from a string resource; newActivity flags the chooser rather
        // than the inner send intent, because the chooser is what gets started.
        Intent chooser = Intent.createChooser(sendIntent, context.getText(R.string.com_facebook_share_button_text));
        if (newActivity)
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(chooser);
    }

    /**
     * An intent for an unusable activity is dropped without notice.
     */
    public static void startActivityIfActive(BaseActivity activity, Intent i) {
        if (UrlOpener.isActivityUsable(activity))
            activity.startActivity(i);
    }

    public static void startActivityOfClass(BaseActivity activity, Class activityClass) {
        // The explicit intent is built before the usability check, so a null activity already
        // throws in the Intent constructor.
        startActivityIfActive(activity, new Intent(activity, activityClass));
    }
}
