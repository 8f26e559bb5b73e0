/*
 * Lets the user pick one document of the source format named by the hosting
 * CreateFileCheckActivity, copies it into the app cache, and uploads it with the source and target
 * formats to the conversion endpoint. onCreateView builds the banner first. It then wires the
 * delete and member buttons, and finally the pick and submit buttons along with the picker
 * launcher. The picker result stores the chosen Uri in fileUri; the submit handler reads it and
 * the delete handler clears it. uploadFile copies the document again, checks its size and
 * extension, posts a multipart form with OkHttp, and shows the server reply in a dialog,
 * re-enabling submit on each failure path.
 */
package com.calnelio.trans.create;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.calnelio.trans.R;
import com.calnelio.trans.base.BaseFragment;
import com.calnelio.trans.base.ProgressDialogFragment;
import com.calnelio.trans.college.WebActivity;
import com.calnelio.trans.util.CommonUtil;
import com.calnelio.trans.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateFileCheckFragment extends BaseFragment {
    TextView tipsTV;
    Button submit;
    TextView  delete;
    TextView uploadFileIcon;
    TextView fileName;
    Button memCreateCheck;
    View tipsBeforeSelect;
    String realPath;
    /**
     * The trailing "?" carries no query parameters; every value the server gets travels in the
     * multipart body.
     */
    private static final String SERVER_URL = Constant.URL_BASE + "v1/trans/create?";
    private static final int PICK_FILE_REQUEST = 1;

    /**
     * Set by the picker callback and cleared by the delete handler; while it is null, submit shows
     * a prompt instead of uploading.
     */
    private Uri fileUri;


    /**
     * Registered in initForUpload during onCreateView, before the fragment starts; selectFile
     * launches it.
     */
    private ActivityResultLauncher<Intent> filePickerLauncher;
    /**
     * Both format getters cast the host activity, so they need the fragment attached to a
     * CreateFileCheckActivity.
     */
    private String getFromType(){
        return ((CreateFileCheckActivity)getActivity()).getFrom();
    }
    private String getToType(){
        return ((CreateFileCheckActivity)getActivity()).getTo();
    }
    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews looks up tipsTV and delete, which the submit handler and picker callback from
        // initForUpload later use; initBanner needs only rootView.
        rootView = inflater.inflate(R.layout.tool_file_order, container, false);

        initBanner();
        initViews();
        initForUpload();


        return rootView;
    }

    public void initBanner() {
        LinearLayout banner = rootView.findViewById(R.id.describeLL);
        TextView title = rootView.findViewById(R.id.describeTitle);
        TextView describe = rootView.findViewById(R.id.describe);

        // For example, from "pdf" and to "word" give the title "PDF转WORD", used both in the banner
        // and in the action bar.
        String toolTitle = getFromType().toUpperCase(Locale.ROOT) + "转" + getToType().toUpperCase(Locale.ROOT);
        title.setText(toolTitle);
        if(getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity =  ((AppCompatActivity) getActivity());
            if(appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle(toolTitle);
            }
        }

        // The banner colour follows the target format; a target not listed keeps the layout's own
        // background.
        if (getToType().equals("word")) {
            banner.setBackgroundColor(getResources().getColor(R.color.word_color));

        } else if (getToType().equals("excel")) {
            banner.setBackgroundColor(getResources().getColor(R.color.excel_color));

        } else if (getToType().equals("txt")) {
            banner.setBackgroundColor(getResources().getColor(R.color.txt_color));

        } else if (getToType().equals("ppt")) {
            banner.setBackgroundColor(getResources().getColor(R.color.ppt_color));

        } else if (getToType().equals("image")) {
            banner.setBackgroundColor(getResources().getColor(R.color.image_color));

        } else if (getToType().equals("html")) {
            banner.setBackgroundColor(getResources().getColor(R.color.html_color));

        }else if (getToType().equals("pdf")) {
            banner.setBackgroundColor(getResources().getColor(R.color.pdf_color));

        }
    }

    private void selectFile() {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        String[] mime = new String[0];

        String from = getFromType();
        if ("pdf".equals(from)) {
            mime = new String[]{"application/pdf"};
        } else if ("word".equals(from)) {
            mime = new String[]{"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
        } else if ("excel".equals(from)) {
            mime = new String[]{"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
        } else if ("ppt".equals(from)) {
            mime = new String[]{"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
        } else if ("txt".equals(from)) {
            mime = new String[]{"text/plain"};
        } else if ("image".equals(from)) {
            mime = new String[]{"image/jpeg", "image/png"};
        }
        logLocal("testfrom Type is " + from + " mine " + mime.toString());
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mime);

        // CATEGORY_OPENABLE asks for documents that can be read as a stream, which
        // getRealPathFromURI does through openInputStream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        filePickerLauncher.launch(intent);

    }


    private void uploadFile(Uri uri) throws IOException, PackageManager.NameNotFoundException {
        // Submit is disabled at once so repeated taps do not start a second upload; each early
        // return below re-enables it.
        setButtonIsEnable(submit,false);
        // The content is copied into the cache again here, so the upload reads a fresh copy named
        // after the document's display name.
        String realPathFromURI = getRealPathFromURI(uri);
        if (realPathFromURI == null) {
            Toast.makeText(getActivity(), "Upload failed", Toast.LENGTH_SHORT).show();
            setButtonIsEnable(submit,true);
            return;
        }

        File file = new File(realPathFromURI);

        // The limit is 10*1024*1024 = 10485760 bytes; a file of exactly that size passes, one byte
        // more shows the size tip instead.
        if(file.length() > 10*1024*1024) {
            tipsTV.setText("文件大小超过10M要求，请重新选择!");
            tipsTV.setVisibility(View.VISIBLE);
            setButtonIsEnable(submit,true);
            return;
        }

        String fileName = file.getName();
        String mimeType;
        // The MIME type comes from the name's extension, compared case-sensitively: "a.pdf" maps
        // to application/pdf, while "a.PDF" reaches the unsupported branch.
        if (fileName.endsWith(".pdf")) {
            mimeType = "application/pdf";
        } else if (fileName.endsWith(".doc")) {
            mimeType = "application/msword";
        } else if (fileName.endsWith(".docx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (fileName.endsWith(".xls")) {
            mimeType = "application/vnd.ms-excel";
        } else if (fileName.endsWith(".xlsx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if (fileName.endsWith(".ppt")) {
            mimeType = "application/vnd.ms-powerpoint";
        } else if (fileName.endsWith(".pptx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else if (fileName.endsWith(".txt")) {
            mimeType = "text/plain";
        } else if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg")) {
            mimeType = "image/jpeg";
        } else if (fileName.endsWith(".png")) {
            mimeType = "image/png";
        } else {
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Unsupported file type", Toast.LENGTH_SHORT).show());
            setButtonIsEnable(submit,true);
            return;
        }
        // The app's own version name is sent as a form field; NameNotFoundException propagates to
        // the submit handler.
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        String versionName = info.versionName;
        OkHttpClient client = new OkHttpClient();

        // The multipart form carries sourceFormat, targetFormat, appName, versionName, userId and
        // the file part named after the cached copy.
        RequestBody fileBody = RequestBody.create(file, MediaType.parse(mimeType));
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sourceFormat", getFromType())
                .addFormDataPart("targetFormat", getToType())
                .addFormDataPart("appName", "trans")
                .addFormDataPart("versionName", versionName)
                .addFormDataPart("userId", getUserId())
                .addFormDataPart("file", file.getName(), fileBody)
                .build();

        Request request = new Request.Builder()
                .url(SERVER_URL)
                .post(requestBody)
                .build();

        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();
        // showNow adds the dialog synchronously, so the isAdded checks in the callbacks can see
        // it.
        progressDialog.showNow(getFragmentManager(), "progressDialog");
        // enqueue runs the callbacks on an OkHttp background thread, hence runOnUiThread for UI
        // work and the null check for a detached fragment.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (progressDialog != null && progressDialog.isAdded())
                        {
                            progressDialog.dismiss();
                        }
                        CommonUtil.showDialog(getActivity(), "服务异常，请稍后重试！", "提交失败", "好的", false);
                        setButtonIsEnable(submit,true);
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply must be JSON holding a string "data" and an int "status"; a non-JSON
                // body or a missing key lands in the JSONException branch.
                String responseData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String msg = jsonObject.getString("data");
                    int status = jsonObject.getInt("status");
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                    Activity activity = getActivity();
                    // The "data" text is shown as the dialog message whether or not status matches
                    // Constant.STATUS_SUCCESS; only the title and button text differ.
                    if (status == Constant.STATUS_SUCCESS) {
                        if (activity != null) {
                            activity.runOnUiThread(() -> CommonUtil.showDialog(getActivity(), msg, "转换完成", "好的，我知道了", true));
                        }
                    } else {
                        if (activity != null) {
                            activity.runOnUiThread(() ->
                            {
                                CommonUtil.showDialog(getActivity(), msg, "提交失败", "好的", true);
                                setButtonIsEnable(submit,true);
                            });
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.dismiss();
                    }
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            CommonUtil.showDialog(getActivity(), "服务异常，请稍后重试！", "提交失败", "好的", false);
                            setButtonIsEnable(submit,true);
                        });
                    }
                }
            }
        });


    }

    /**
     * Deletes only a file that exists; the boolean returned by delete is not checked.
     */
    static public void deleteCacheFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
    private String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (displayNameIndex >= 0) {
                        result = cursor.getString(displayNameIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    // Copies the content behind the uri into the cache dir and returns the copy's path
    private String getRealPathFromURI(Uri contentUri) {

        // getName strips any directory part of the display name, and the canonical-parent check
        // returns null unless the copy sits directly in the cache dir: a name of ".." resolves to
        // the cache dir's parent and is refused. A later document with the same name overwrites
        // the earlier copy.
        try {
            String filename = new File(getFileName(contentUri)).getName();
            File cacheDir = getActivity().getCacheDir();
            File tempFile = new File(cacheDir, filename);
            if (!cacheDir.getCanonicalFile().equals(tempFile.getCanonicalFile().getParentFile())) {
                return null;
            }

            try (InputStream inputStream = getActivity().getContentResolver().openInputStream(contentUri);
                 OutputStream outputStream = new FileOutputStream(tempFile)) {
                // The stream is copied in 1024-byte chunks until read returns a count of zero or
                // less; try-with-resources closes both streams.
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }

            // On IOException null is returned, which uploadFile turns into an "Upload failed"
            // toast.
            return tempFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    public void initForUpload() {
        fileName = rootView.findViewById(R.id.fileName);
        tipsBeforeSelect = rootView.findViewById(R.id.tips_before_select);
        submit = rootView.findViewById(R.id.createCheck);
        uploadFileIcon = rootView.findViewById(R.id.uploadFileIcon);

        // Opens the picker filtered by the source format.
        uploadFileIcon.setOnClickListener(view -> {
            // 处理选择文件逻辑，例如打开文件选择器
            selectFile();
        });

        // With no selection only a tip is shown; otherwise the upload starts from the stored Uri.
        submit.setOnClickListener(view -> {
            if (fileUri != null) {
                try {

                    uploadFile(fileUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Upload failed", Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // A missing own package is rethrown unchecked.
                    throw new RuntimeException(e);
                }
            } else {
                tipsTV.setText("请选择文档");
                tipsTV.setVisibility(View.VISIBLE);

            }
        });

        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    // A cancelled pick or empty result leaves the previous selection and UI as
                    // they were.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        Uri uri = result.getData().getData();
                        fileUri = uri;
                        tipsBeforeSelect.setVisibility(View.GONE);
                        uploadFileIcon.setBackgroundResource(R.drawable.done);
                        // The picked document is copied into the cache right away, and the
                        // resulting path is shown as the chosen document.
                        realPath = getRealPathFromURI(uri);
                        fileName.setText("已选择文档：" + realPath);
                        tipsTV.setText("");
                        delete.setVisibility(View.VISIBLE);
                    }

                }
        );

    }

    public void initViews() {
        tipsTV = rootView.findViewById(R.id.tipsTV);
        delete = rootView.findViewById(R.id.delete);
        // Clearing restores the empty-selection state: the add icon, the "before select" tips, an
        // empty name, and a hidden delete button.
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fileUri = null;
                tipsBeforeSelect.setVisibility(View.VISIBLE);
                uploadFileIcon.setBackgroundResource(R.drawable.add);
                fileName.setText("");
                fileName.setVisibility(View.VISIBLE);
                tipsTV.setText("");
                delete.setVisibility(View.GONE);
            }
        });

        memCreateCheck = rootView.findViewById(R.id.memCreateCheck);
        memCreateCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // The member page URL comes from a locally stored config key, with a built-in
                // default when none is stored.
                String url = readFromLocal("conf_one_more_click_url", "http://www.app.example/member/trans_introduce.html");
                intent.putExtra(Constant.WEB_CONTENT_URL, url);
                startActivity(intent);
            }
        });

    }

    @Override
    public String getRequestTag() {
        // The request tag is this class's fully qualified name.
        return CreateFileCheckFragment.class.getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page-view event each time the fragment resumes.
        log("pv_ps_上传文档页");

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Enabling restores the theme colour and the "开始转换" label; disabling only changes the enabled
     * state and text, leaving the background as it was.
     */
    public void setButtonIsEnable(Button button, boolean isEnable) {
        if(isEnable) {
            button.setEnabled(true);
            button.setBackgroundColor(getResources().getColor(R.color.color_theme));
            button.setText("开始转换");
        }else {
            button.setEnabled(false);
            button.setText("请稍等，转换中...");
        }
    }
}
