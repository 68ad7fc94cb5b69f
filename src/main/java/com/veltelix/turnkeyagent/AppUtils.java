package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.veltelix.turnkeycore.JsonHttpClient;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

/**
 * Static helpers shared by the screens: panel animations, permission checks, logout, statistics,
 * date spans, image shrinking, the call and investment stores, place autocomplete and the pie
 * charts.
 */
public final class AppUtils {

    /**
     * The chart legend colours: red, orange, yellow, light green, green, blue and dark grey. Pie
     * slices take them in order, and legendIconFor picks one by title.
     */
    private static final int[] LEGEND_COLORS = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF9CCC65, 0xFF43A047, 0xFF1E88E5, 0xFF616161
    };

    // Logout
    // ===========================

    /**
     * Signs out at once: runs the same steps as the confirmation's OK button, which end the task.
     * context must be an Activity.
     */
    public static void logout(Context context) {
        new LogoutClickListener((Activity) context).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Asks first; only OK signs out (LogoutClickListener), Cancel leaves everything as it is.
     * context must be an Activity.
     */
    public static void confirmLogout(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Log Out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Log Out", new LogoutClickListener((Activity) context))
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    // Permissions
    // ===========================

    /**
     * Returns true when every permission is granted. Otherwise it returns false and asks for them:
     * when the user turned the request down before, a dialog explains why and its OK button runs
     * the request listener; else the permissions are requested at once under the listener's code.
     * The answer arrives in the activity's onRequestPermissionsResult.
     */
    private static boolean checkPermissions(Context context, Context host, String[] permissions, int requestCode,
                                            String title, String message, DialogInterface.OnClickListener request) {
        final Activity activity = (Activity) host;
        boolean granted = true;
        boolean explain = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (granted) {
            return true;
        }
        if (explain && request != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", request)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return false;
    }

    /**
     * READ_CONTACTS, asked under code 98 (ContactsPermissionListener). host must be an Activity.
     */
    public static boolean checkContactsPermission(Context context, Context host) {
        return checkPermissions(context, host, new String[] {Manifest.permission.READ_CONTACTS}, 98,
                "Contacts Permission", "Your contacts are read to suggest the people you can invite.",
                new ContactsPermissionListener((Activity) host));
    }

    /**
     * CALL_PHONE, asked under code 97 (CallPhonePermissionListener). host must be an Activity.
     */
    public static boolean checkPhonePermission(Context context, Context host) {
        return checkPermissions(context, host, new String[] {Manifest.permission.CALL_PHONE}, 97,
                "Phone Permission", "Calls are placed from the app, so it needs permission to make phone calls.",
                new CallPhonePermissionListener((Activity) host));
    }

    /**
     * Both ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION, asked under code 99
     * (LocationPermissionListener). host must be an Activity.
     */
    public static boolean checkLocationPermission(Context context, Context host) {
        return checkPermissions(context, host,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 99,
                "Location Permission", "Your location is used to show the homes around you on the map.",
                new LocationPermissionListener((Activity) host));
    }

    /**
     * WRITE_EXTERNAL_STORAGE for client documents, asked under code 95 (StoragePermissionListener).
     * host must be an Activity.
     */
    public static boolean checkStoragePermission(Context context, Context host) {
        return checkPermissions(context, host, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 95,
                "Storage Permission", "Documents are saved to your device's storage before they open.",
                new StoragePermissionListener((Activity) host));
    }

    /**
     * WRITE_EXTERNAL_STORAGE for PDFs, asked under code 97 (StorageRetryPermissionListener). context
     * may be the application context; host must be an Activity.
     */
    public static boolean checkPdfPermission(Context context, Context host) {
        return checkPermissions(context, host, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 97,
                "Storage Permission", "PDFs are written to your device's storage, so the app needs permission to save them.",
                new StorageRetryPermissionListener((Activity) host));
    }

    /**
     * CAMERA. No prompt listener exists for it, so it is always requested directly, under code 100,
     * which no other request uses. host must be an Activity.
     */
    public static boolean checkCameraPermission(Context context, Context host) {
        return checkPermissions(context, host, new String[] {Manifest.permission.CAMERA}, 100,
                null, null, null);
    }

    // Panel animations
    // ===========================

    /**
     * The platform's medium animation time (400 ms by default).
     */
    private static long animationTime(Context context) {
        return context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    /**
     * A move by fractions of the view's own size.
     */
    private static Animation translate(float fromX, float toX, float fromY, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
    }

    /**
     * The view is VISIBLE at once, then plays the animation.
     */
    private static void animateIn(View view, Animation animation, Context context) {
        animation.setDuration(animationTime(context));
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * The view takes its new visibility at once; its parent still draws it while the animation
     * runs, so it is seen leaving.
     */
    private static void animateOut(View view, Animation animation, int visibility, Context context) {
        animation.setDuration(animationTime(context));
        view.startAnimation(animation);
        view.setVisibility(visibility);
    }

    /**
     * current leaves to the left (GONE) while next comes in from the right (VISIBLE).
     */
    public static void slideForward(View current, View next, Context context) {
        animateOut(current, translate(0f, -1f, 0f, 0f), View.GONE, context);
        animateIn(next, translate(1f, 0f, 0f, 0f), context);
    }

    /**
     * current leaves to the right (GONE) while previous comes back from the left (VISIBLE).
     */
    public static void slideBack(View current, View previous, Context context) {
        animateOut(current, translate(0f, 1f, 0f, 0f), View.GONE, context);
        animateIn(previous, translate(-1f, 0f, 0f, 0f), context);
    }

    /**
     * The view leaves to the right and ends GONE.
     */
    public static void slideOut(View view, Context context) {
        animateOut(view, translate(0f, 1f, 0f, 0f), View.GONE, context);
    }

    /**
     * current moves up and out (GONE) while next rises from below (VISIBLE).
     */
    public static void slideInViewsUp(View current, View next, Context context) {
        animateOut(current, translate(0f, 0f, 0f, -1f), View.GONE, context);
        animateIn(next, translate(0f, 0f, 1f, 0f), context);
    }

    /**
     * current drops out of sight (GONE) while previous comes back down from above (VISIBLE).
     */
    public static void slideOutViewsDown(View current, View previous, Context context) {
        animateOut(current, translate(0f, 0f, 0f, 1f), View.GONE, context);
        animateIn(previous, translate(0f, 0f, -1f, 0f), context);
    }

    /**
     * The frame rises from below and ends VISIBLE.
     */
    public static void slideInFrameUp(View frame, Context context) {
        animateIn(frame, translate(0f, 0f, 1f, 0f), context);
    }

    /**
     * The frame drops out of sight and ends GONE.
     */
    public static void slideOutFrameDown(View frame, Context context) {
        animateOut(frame, translate(0f, 0f, 0f, 1f), View.GONE, context);
    }

    /**
     * The frame comes in from the right and ends VISIBLE.
     */
    public static void slideInFrameFromRight(View frame, Context context) {
        animateIn(frame, translate(1f, 0f, 0f, 0f), context);
    }

    /**
     * The view leaves to the right and ends GONE.
     */
    public static void slideOutViewToRight(View view, Context context) {
        animateOut(view, translate(0f, 1f, 0f, 0f), View.GONE, context);
    }

    /**
     * The view rises from below while fading in, and ends VISIBLE.
     */
    public static void showViewUp(View view, Context context) {
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(translate(0f, 0f, 1f, 0f));
        animation.addAnimation(new AlphaAnimation(0f, 1f));
        animateIn(view, animation, context);
    }

    /**
     * The view drops while fading out, and ends GONE.
     */
    public static void hideViewDown(View view, Context context) {
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(translate(0f, 0f, 0f, 1f));
        animation.addAnimation(new AlphaAnimation(1f, 0f));
        animateOut(view, animation, View.GONE, context);
    }

    /**
     * The view fades in and ends VISIBLE; whatever it covers stays as it is.
     */
    public static void showLayout(View view, Context context) {
        animateIn(view, new AlphaAnimation(0f, 1f), context);
    }

    /**
     * The view fades out and ends GONE.
     */
    public static void hideView(View view, Context context) {
        animateOut(view, new AlphaAnimation(1f, 0f), View.GONE, context);
    }

    /**
     * current fades out (GONE) while previous fades in (VISIBLE).
     */
    public static void swapViews(View current, View previous, Context context) {
        animateOut(current, new AlphaAnimation(1f, 0f), View.GONE, context);
        animateIn(previous, new AlphaAnimation(0f, 1f), context);
    }

    /**
     * Like slideForward, but current ends INVISIBLE, keeping its place in the layout.
     */
    public static void switchLayout(View current, View next, Context context) {
        animateOut(current, translate(0f, -1f, 0f, 0f), View.INVISIBLE, context);
        animateIn(next, translate(1f, 0f, 0f, 0f), context);
    }

    /**
     * Like slideBack, but current ends INVISIBLE, keeping its place in the layout.
     */
    public static void switchLayoutBack(View current, View previous, Context context) {
        animateOut(current, translate(0f, 1f, 0f, 0f), View.INVISIBLE, context);
        animateIn(previous, translate(-1f, 0f, 0f, 0f), context);
    }

    // Views
    // ===========================

    /**
     * Sets the list's height to the sum of its rows and dividers, so a list inside a scrolling
     * drawer shows every row without scrolling itself. Each row is measured unconstrained.
     */
    public static void fitListViewToContent(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Draws the view as it is now into a new mutable bitmap of the view's size (PdfExporter draws
     * onto it again). The view must have been laid out.
     */
    public static Bitmap captureView(View view, Context context) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Shows the text of an asset file, line breaks kept. A missing asset leaves the view as it was.
     */
    public static void setTextFromAsset(TextView textView, String fileName, Context context) {
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.d("AppUtils", "fail read asset " + fileName);
            Crashlytics.logException(e);
            return;
        }
        textView.setText(text.toString());
    }

    /**
     * An oval in one of the chart legend colours, picked from the title, so one client always gets
     * the same colour behind the initials.
     */
    public static Drawable legendIconFor(Context context, String title) {
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(LEGEND_COLORS[Math.abs(title.hashCode() % LEGEND_COLORS.length)]);
        return icon;
    }

    /**
     * The cover photo's address in the listing-image store.
     */
    public static String buildImageUrl(UUID coverPhoto) {
        return System.getProperty("turnkey.photos", "https://photos.example") + "/listing-images/" + coverPhoto;
    }

    /**
     * One slice per value from index 0 through lastIndex (values after it are left out), labelled
     * from labels in the same order and coloured in the legend colours. mode 1 formats the values
     * as percentages and mode 0 as dollars, matching the chart's percent setting. The data is set
     * on the chart, which is redrawn, and returned so the caller can change the formatter later.
     */
    public static PieData buildPieChart(String[] labels, PieChart chart, Typeface typeface, int lastIndex,
                                        double[] values, int mode, float textSize) {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i <= lastIndex; i++) {
            entries.add(new Entry((float) values[i], i));
            xVals.add(labels[i]);
            colors.add(LEGEND_COLORS[i % LEGEND_COLORS.length]);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        if (mode == 1) {
            data.setValueFormatter(new PercentFormatter());
        } else {
            data.setValueFormatter(new DollarValueFormatter());
        }
        data.setValueTextSize(textSize);
        data.setValueTypeface(typeface);

        chart.setData(data);
        chart.invalidate();
        return data;
    }

    // Files and images
    // ===========================

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The whole file at path, as stored.
     */
    public static byte[] getFileBytes(Context context, String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The largest power of two that keeps both sides of the decoded image at or above the
     * requested size (1 when the image is already no larger).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Turns the bitmap upright as the file's EXIF orientation says (90, 180 or 270 degrees). Any
     * other orientation, or a file without readable EXIF, gives the bitmap back as it is.
     */
    public static Bitmap rotateImageByExif(String path, Bitmap bitmap) {
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            Log.d("AppUtils", "fail read exif " + path);
            return bitmap;
        }
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image at path scaled down to about 1024 pixels a side, turns it upright and writes
     * it as a JPEG to a new temporary file in the cache directory, which is returned for upload.
     */
    public static File shrinkImageToTempFile(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        bitmap = rotateImageByExif(path, bitmap);

        File file = File.createTempFile("upload", ".jpg", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
        return file;
    }

    // Stored calls and investment factors
    // ===========================

    /**
     * Appends the call to the list in PhoneItem.json (oldest first), which
     * ActivityAgent.loadPhoneItems reads back. An unreadable file starts a new list.
     */
    @SuppressWarnings("unchecked")
    public static void savePhoneItem(Context context, CallRecord phoneItem) {
        ObjectFileStore store = new ObjectFileStore(context, "PhoneItem.json");
        ArrayList<CallRecord> phoneItems = null;
        try {
            phoneItems = (ArrayList<CallRecord>) store.readObject();
        } catch (IOException e) {
            Log.d("fail load phone items", String.valueOf(e.getMessage()));
            Crashlytics.logException(e);
        }
        if (phoneItems == null) {
            phoneItems = new ArrayList<>();
        }
        phoneItems.add(phoneItem);
        try {
            store.writeObject(phoneItems);
        } catch (IOException e) {
            Log.d("fail save phone item", String.valueOf(e.getMessage()));
            Crashlytics.logException(e);
        }
    }

    /**
     * Stores the factor in InvestmentFactor.json: it replaces the stored factor with the same uuid,
     * or is appended when there is none. An unreadable file starts a new list.
     */
    @SuppressWarnings("unchecked")
    public static void saveInvestment(Context context, SerializableRecord factor) {
        ObjectFileStore store = new ObjectFileStore(context, "InvestmentFactor.json");
        ArrayList<SerializableRecord> factors = null;
        try {
            factors = (ArrayList<SerializableRecord>) store.readObject();
        } catch (IOException e) {
            Log.d("fail load invest", String.valueOf(e.getMessage()));
            Crashlytics.logException(e);
        }
        if (factors == null) {
            factors = new ArrayList<>();
        }
        boolean replaced = false;
        for (int i = 0; i < factors.size(); i++) {
            if (factors.get(i).uuid.equals(factor.uuid)) {
                factors.set(i, factor);
                replaced = true;
            }
        }
        if (!replaced) {
            factors.add(factor);
        }
        saveInvestments(context, factors);
    }

    /**
     * Replaces the whole list in InvestmentFactor.json.
     */
    public static void saveInvestments(Context context, ArrayList<SerializableRecord> factors) {
        try {
            new ObjectFileStore(context, "InvestmentFactor.json").writeObject(factors);
        } catch (IOException e) {
            Log.d("fail save invest", String.valueOf(e.getMessage()));
            Crashlytics.logException(e);
        }
    }

    // Places
    // ===========================

    /**
     * The descriptions of the Places autocomplete predictions for the text, best first. Runs the
     * request on the calling thread; a failed request gives an empty list.
     */
    public static ArrayList<String> fetchPlaceAutocomplete(String input) {
        ArrayList<String> descriptions = new ArrayList<>();
        try {
            String url = System.getProperty("turnkey.googleapis", "https://maps.googleapis.com")
                    + "/maps/api/place/autocomplete/json?input=" + URLEncoder.encode(input, "UTF-8")
                    + "&types=address&key=YOUR_API_KEY";
            JSONArray predictions = new JsonHttpClient(url).fetchJson().getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                descriptions.add(predictions.getJSONObject(i).getString("description"));
            }
        } catch (IOException | JSONException e) {
            Log.e("AppUtils", "place autocomplete failed", e);
            Crashlytics.logException(e);
        }
        return descriptions;
    }

    // Statistics
    // ===========================

    public static double sum(double[] values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum;
    }

    /**
     * NaN for no values.
     */
    public static double mean(double[] values) {
        return sum(values) / values.length;
    }

    /**
     * The sample standard deviation around the given mean (divided by n - 1); NaN for fewer than two
     * values.
     */
    public static double standardDeviation(double[] values, double mean) {
        if (values.length < 2) {
            return Double.NaN;
        }
        double squares = 0;
        for (double value : values) {
            squares += (value - mean) * (value - mean);
        }
        return Math.sqrt(squares / (values.length - 1));
    }

    /**
     * The middle value, or the mean of the two middle values for an even count; NaN for no values.
     * The array is not reordered.
     */
    public static double median(double[] values) {
        if (values.length == 0) {
            return Double.NaN;
        }
        double[] sorted = values.clone();
        Arrays.sort(sorted);
        int middle = sorted.length / 2;
        if (sorted.length % 2 == 0) {
            return (sorted[middle - 1] + sorted[middle]) / 2;
        }
        return sorted[middle];
    }

    /**
     * Positive infinity for no values.
     */
    public static double min(double[] values) {
        double min = Double.POSITIVE_INFINITY;
        for (double value : values) {
            min = Math.min(min, value);
        }
        return min;
    }

    /**
     * Negative infinity for no values.
     */
    public static double max(double[] values) {
        double max = Double.NEGATIVE_INFINITY;
        for (double value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    /**
     * The list must not be empty.
     */
    public static double listMin(ArrayList<Double> values) {
        return Collections.min(values);
    }

    /**
     * The list must not be empty.
     */
    public static double listMax(ArrayList<Double> values) {
        return Collections.max(values);
    }

    // Dates and amounts
    // ===========================

    /**
     * Calendar months from start to end, counting month boundaries only (the day of the month is
     * ignored): Jan 31 to Feb 1 is 1. Negative when end is before start.
     */
    public static int monthsBetween(Date start, Date end) {
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar to = Calendar.getInstance();
        to.setTime(end);
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + (to.get(Calendar.MONTH) - from.get(Calendar.MONTH));
    }

    /**
     * Whole years from start to end: monthsBetween divided by 12, rounded toward zero.
     */
    public static int yearsBetween(Date start, Date end) {
        return monthsBetween(start, end) / 12;
    }

    /**
     * The monthly-debt seek position (0 to 500) for an amount, the inverse of the calculator's five
     * bands: 0 to 1,000 in steps of 10, to 5,000 in steps of 40, to 10,000 in steps of 50, to
     * 25,000 in steps of 150 and to 100,000 in steps of 750. Amounts between steps round down.
     */
    public static int amountTier(double amount) {
        if (amount <= 1000) {
            return (int) (amount / 10);
        } else if (amount <= 5000) {
            return 100 + (int) ((amount - 1000) / 40);
        } else if (amount <= 10000) {
            return 200 + (int) ((amount - 5000) / 50);
        } else if (amount <= 25000) {
            return 300 + (int) ((amount - 10000) / 150);
        } else {
            return 400 + (int) ((amount - 25000) / 750);
        }
    }
}
