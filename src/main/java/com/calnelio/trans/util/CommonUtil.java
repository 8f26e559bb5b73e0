package com.calnelio.trans.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.lang.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dialogs, tips, downloads, the head icon, the clipboard and dates.
 */
public class CommonUtil {

    /**
     * The one date format of the clock-in dates, as the backend's clockDate.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    private static final int[] HEAD_COLORS = {0xFF3F7FBF, 0xFF3FAF6F, 0xFFCF7F2F, 0xFF9F4FBF, 0xFFCF4F4F};

    public static void showDialog(final Context context, String message, String title, String button,
                                  final boolean finishOnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> {
                    dialog.dismiss();
                    if (finishOnClick && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                });
        builder.show();
    }

    public static void showTips(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void localLog(String message) {
        Log.i("sjl", message);
    }

    /**
     * Hands the file to the DownloadManager, saved under Downloads by this name; returns its id.
     */
    public static long downloadFile(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        showTips("开始下载：" + fileName, context);
        return id;
    }

    /**
     * The head icon: the name's first character on a colour picked by the user id.
     */
    public static void handlerHeadIcon(int id, TextView textView, String name) {
        textView.setText(StringUtils.isBlank(name) ? "我" : name.substring(0, 1));
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(HEAD_COLORS[Math.abs(id % HEAD_COLORS.length)]);
    }

    /**
     * Makes the button copy the text to the clipboard.
     */
    public static void copy(Button button, final Context context, final String text) {
        button.setOnClickListener((View v) -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(Constant.WECHAT, text));
            showTips("已复制：" + text, context);
        });
    }

    /**
     * The channel in the manifest's meta-data "channel", empty when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get(Constant.CHANNEL);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the stored role is the company (legal person) role.
     */
    public static boolean isCompanyRole(Context context) {
        String role = context.getSharedPreferences(Constant.DB, Context.MODE_MULTI_PROCESS).getString(Constant.ROLE, "");
        return "company".equals(role);
    }

    /**
     * The items of a comma-separated list.
     */
    public static List<String> convert(String list) {
        if (StringUtils.isBlank(list)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(list.split(Constant.COMMA)));
    }

    /**
     * The date i days before today.
     */
    public static String getDate(int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -i);
        return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).format(calendar.getTime());
    }

    public static String getToday() {
        return getDate(0);
    }
}
