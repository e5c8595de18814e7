/*
 * Hosts a web page in a WebView and lets page script drive native features through a JSWebObject
 * bridge named H5SDK, which is given the main-looper Handler. handle switches on msg.what to load
 * URLs, open other apps, start pay or protocol callbacks, take photos, record or play audio, and
 * upload files. Replies load a JSCache callback URL built from a function name saved by an earlier
 * message, so that name must be set before the broadcast or result arrives. Photos and recordings
 * are cached in the static FILES map under their file names, which the page uses as keys.
 */
package com.talrovio.module.h5sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.module.h5sdk.H5Module;
import com.talrovio.module.h5sdk.H5SDKHandler;
import com.talrovio.module.h5sdk.R;
import com.talrovio.module.h5sdk.forjs.JSWebObject;
import com.talrovio.module.h5sdk.utils.JSCache;
import com.talrovio.module.tool.http.ToolsBaseParamsBuilder;
import com.talrovio.module.tool.http.ToolsHttpManager;
import com.talrovio.module.tool.http.response.ToolsRespDTO;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.utils.KeyBoardUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * H5页面：WebView + JSWebObject 桥，处理页面发来的消息
 */
public class H5Activity extends Activity {
    /**
     * Name under which the bridge object is visible to page script.
     */
    public static final String JS_NAME = "H5SDK";
    /**
     * These codes and the three permission codes passed to askPermission all share one switch in
     * onActivityResult, so all five must differ.
     */
    private static final int REQUEST_PICK = 5917;
    private static final int REQUEST_CAPTURE = 5196;
    /** 图片/录音缓存：key -> 文件 */
    private static final Map<String, File> FILES = new HashMap<>();

    private WebView webView;
    private View topBar;
    private View errorView;
    /**
     * Set by message 25. Only while it is true does a failed main-frame load reveal errorView.
     */
    private boolean showErrorView;
    /**
     * Function names remembered from earlier messages and called back later: the pay and protocol
     * names when a broadcast arrives, the photo and record names when a picker, camera or recorder
     * result arrives.
     */
    private String payJsFuc;
    private String commonJsFuc;
    private String photoJsFuc;
    private String recordJsFuc;
    /**
     * Upper limit on picked photos, taken from message 4's arg1. Above 1, the picker allows
     * multiple selection.
     */
    private int photoCount;
    /**
     * MediaStore row created as the camera output; it is deleted again once the capture result has
     * been handled.
     */
    private Uri captureUri;
    /**
     * Key of the most recently cached photo, which message 16 reads back as a data URL.
     */
    private String lastPhotoKey;
    private MediaRecorder recorder;
    private File recordFile;
    private MediaPlayer player;
    /**
     * FILES key of the clip loaded in player. Playing the same key again resumes instead of
     * reloading.
     */
    private String playingResId;
    private KeyBoardUtils keyBoard;

    /**
     * Any exception from a message is logged here, so one malformed message does not crash the
     * activity.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                handle(msg);
            } catch (Exception e) {
                LogUtils.e("H5Activity message " + msg.what + ": " + e);
            }
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String info = intent.getStringExtra("info");
            int type = intent.getIntExtra("type", 0);
            // Type 1 answers the pending pay call and type 2 the pending protocol call. Other
            // types, or a type whose function name was never set, are ignored.
            if (type == 1 && payJsFuc != null) {
                load(JSCache.getCallBackUrl(payJsFuc, info));
            } else if (type == 2 && commonJsFuc != null) {
                load(JSCache.getCallBackUrl(commonJsFuc, info));
            }
        }
    };

    /**
     * 上传到工具服务器(ToolsBaseParamsBuilder 的 tools_url)
     */
    @HttpRequest(builder = ToolsBaseParamsBuilder.class, host = ToolsBaseParamsBuilder.SERVER_A, path = "upload")
    public static class UploadParams extends RequestParams {
        /**
         * Filled once per file in upload with the cached file name and its Base64 bytes without
         * line breaks.
         */
        public String name;
        public String content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        topBar = findViewById(R.id.h5_top_bar);
        errorView = findViewById(R.id.h5_error_view);
        webView = findViewById(R.id.h5_webview);
        // JavaScript and the bridge are set up before the page URL is loaded, so script on that
        // first page can reach H5SDK.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JSWebObject(handler, this), JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures count; failed subresources never show the error view.
                if (showErrorView && request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.h5_close).setOnClickListener(v -> close());
        findViewById(R.id.h5_reload).setOnClickListener(v -> {
            // The error view is hidden before retrying and appears again only if the reload also
            // fails.
            errorView.setVisibility(View.GONE);
            webView.reload();
        });
        keyBoard = KeyBoardUtils.getInstance(this);
        keyBoard.init();
        IntentFilter filter = new IntentFilter("com.h5.broadcast.action");
        // From Android 13 on, the receiver can be registered as not exported directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 33 以下动态注册的接收器对外可见：只收持有签名权限(即本应用)发出的广播
            registerReceiver(receiver, filter, "com.yf.ssr1.permission.H5_BROADCAST", null);
        }
        // The page URL comes from the launching intent's url extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver, the keyboard helper and any audio player before destroying the
        // WebView.
        unregisterReceiver(receiver);
        keyBoard.setDestroy();
        stopPlayer();
        webView.destroy();
        super.onDestroy();
    }

    private void load(String url) {
        webView.loadUrl(url);
    }

    private void callback(String fn, String value) {
        // All replies to the page go through here. A null or empty function name is skipped and
        // nothing is loaded.
        if (fn != null && !fn.isEmpty()) {
            load(JSCache.getCallBackUrl(fn, value));
        }
    }

    private void close() {
        // The optional close listener is told before finishing; both the close button and message
        // 7 come here.
        if (H5SDK.getInstance().closeListener != null) {
            H5SDK.getInstance().closeListener.close();
        }
        finish();
    }

    private void start(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.w("H5Activity: 没有可以打开的应用 " + intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(Message msg) {
        // Some messages carry a Map of parameters and others a String in obj. The cases that read
        // map expect the Map form.
        Map<String, String> map = msg.obj instanceof Map ? (Map<String, String>) msg.obj : null;
        switch (msg.what) {
            // 0 and 26 load the String in obj straight into the WebView.
            case 0:
            case 26:
                load((String) msg.obj);
                break;
            case 1:
                start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse((String) msg.obj), "video/*"));
                break;
            // Shares plain text through a chooser titled by types, then replies 1 to jsFunc at
            // once without waiting for the share to finish.
            case 2: {
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, map.get("parameter"));
                start(Intent.createChooser(share, map.get("types")));
                callback(map.get("jsFunc"), "1");
                break;
            }
            // Shows msg in a dialog. Only pressing OK calls jsFuc, with an empty value; cancelling
            // the dialog sends no reply.
            case 3: {
                final String jsFuc = map.get("jsFuc");
                new AlertDialog.Builder(this).setMessage(map.get("msg"))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback(jsFuc, "");
                            }
                        }).show();
                break;
            }
            // Saves the reply function and photo limit, then asks for permission. The picker
            // starts only from onActivityResult.
            case 4:
                photoJsFuc = (String) msg.obj;
                photoCount = msg.arg1;
                askPermission(5916);
                break;
            // Camera path: photoCount keeps its previous value because one capture yields one
            // photo.
            case 5:
                photoJsFuc = (String) msg.obj;
                askPermission(5918);
                break;
            // jsFunc is kept for the later pay broadcast and removed from a copy, so the pay
            // callback gets only the order fields: {jsFunc=f, price=6} passes JSON that holds only
            // price.
            case 6: {
                payJsFuc = map.get("jsFunc");
                Map<String, String> order = new HashMap<>(map);
                order.remove("jsFunc");
                if (H5SDK.getInstance().h5SDKPayCallBack != null) {
                    H5SDK.getInstance().h5SDKPayCallBack.paymentBlock(JsonUtils.toJSONString(order));
                }
                break;
            }
            case 7:
                close();
                break;
            // Returns the launching intent's userInfo extra as JSON, or an empty map as JSON when
            // the extra is absent.
            case 8: {
                Object userInfo = getIntent().getSerializableExtra("userInfo");
                callback((String) msg.obj, JsonUtils.toJSONString(userInfo == null ? new HashMap<>() : userInfo));
                break;
            }
            // 9 uploads the photo keys in the keys JSON list; 15 uploads the single resId.
            case 9:
            case 15:
                upload(map, msg.what == 9);
                break;
            case 10:
                recordJsFuc = (String) msg.obj;
                askPermission(5198);
                break;
            case 11:
                stopRecord();
                break;
            case 12:
                play(map.get("resId"), map.get("jsFuc"));
                break;
            // Pauses without releasing, so a later message 12 with the same key resumes.
            case 13:
                if (player != null && player.isPlaying()) {
                    player.pause();
                }
                break;
            case 14:
                stopPlayer();
                break;
            // The reply is an empty string when no photo is cached or reading the file fails.
            case 16:
                callback((String) msg.obj, dataUrl(lastPhotoKey));
                break;
            case 17:
                topBar.setVisibility(View.VISIBLE);
                break;
            case 18:
                topBar.setVisibility(View.GONE);
                break;
            case 19:
                topBar.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case 20:
                // Second pay path: msg goes to the callback unchanged, and the reply name is read
                // from jsFuc instead of jsFunc.
                payJsFuc = map.get("jsFuc");
                if (H5SDK.getInstance().h5SDKPayCallBack != null) {
                    H5SDK.getInstance().h5SDKPayCallBack.paymentBlock(map.get("msg"));
                }
                break;
            case 21:
                commonJsFuc = map.get("jsFuc");
                if (H5SDK.getInstance().h5SDKProtocolCallBack != null) {
                    H5SDK.getInstance().h5SDKProtocolCallBack.commonProtocol(map.get("msg"));
                }
                break;
            case 22:
                // Appends qq_key to a fixed deep link. If no app handles it, the failure is only
                // logged.
                start(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + map.get("qq_key"))));
                break;
            case 24:
                start(new Intent(Intent.ACTION_VIEW, Uri.parse((String) msg.obj)));
                break;
            case 25:
                // Only the text 1 or true turns the error view on; any other value, null included,
                // turns it off.
                showErrorView = "1".equals(msg.obj) || "true".equals(msg.obj);
                break;
            case 27: {
                Map<String, String> info = new HashMap<>();
                // Replies with game id, module version and language as one JSON object.
                info.put("game_id", H5SDKHandler.getInstance().getGameId());
                info.put("version", H5Module.getInstance().getModuleVersion());
                info.put("language", H5Module.getInstance().getLanguage());
                callback((String) msg.obj, JsonUtils.toJSONString(info));
                break;
            }
            case 28:
                // Looks up the config value named by msg, with an empty string as the default.
                callback(map.get("jsFuc"), ConfigHandler.getInstance().getConfigInfo(map.get("msg"), ""));
                break;
            default:
                LogUtils.w("H5Activity: 未知消息 " + msg.what);
                break;
        }
    }

    /*********************************权限、图片、录音********************/
    private void askPermission(int request) {
        // The request code is sent both as an extra and as the result request code, so
        // onActivityResult knows which action to resume.
        startActivityForResult(new Intent(this, PermissionActivity.class).putExtra("REQUEST", request), request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission counts as granted only when the result carries RESULT 11. No data, or the
        // default 10, means the pending action is dropped with no reply to the page.
        boolean granted = data != null && data.getIntExtra("RESULT", 10) == 11;
        switch (requestCode) {
            case 5916:
                if (granted) {
                    Intent pick = new Intent(Intent.ACTION_PICK).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
                    startActivityForResult(pick, REQUEST_PICK);
                }
                break;
            case 5918:
                if (granted) {
                    // 相机写入 MediaStore 的 content:// 地址（file:// 在 Android 7.0 以上会抛 FileUriExposedException）
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // If insert returns null, the capture result below is ignored because
                    // captureUri is null.
                    captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    startActivityForResult(capture, REQUEST_CAPTURE);
                }
                break;
            case 5198:
                if (granted) {
                    startRecord();
                }
                break;
            case REQUEST_PICK:
                // A multi-select result arrives as ClipData and is capped at photoCount: 5 picked
                // with photoCount 3 caches only the first 3. A single pick arrives in getData
                // instead.
                ClipData clip = data == null ? null : data.getClipData();
                if (resultCode == RESULT_OK && clip != null) {
                    for (int i = 0; i < clip.getItemCount() && i < photoCount; i++) {
                        photoTaken(copy(clip.getItemAt(i).getUri()));
                    }
                } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    photoTaken(copy(data.getData()));
                }
                break;
            case REQUEST_CAPTURE:
                if (captureUri != null) {
                    if (resultCode == RESULT_OK) {
                        photoTaken(copy(captureUri));
                    }
                    // The MediaStore row is removed whether or not capture succeeded; a successful
                    // photo was already copied into the cache.
                    getContentResolver().delete(captureUri, null, null);
                }
                break;
            default:
                break;
        }
    }

    private File copy(Uri uri) {
        // Copies the content into a new temp .jpg in the cache dir. Returns null after logging if
        // the stream is missing, cannot be opened, or the copy fails.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            File file = File.createTempFile("photo_", ".jpg", getCacheDir());
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } catch (IOException | NullPointerException e) {
            LogUtils.e("H5Activity: 读取图片失败 " + e);
            return null;
        }
    }

    private void photoTaken(File file) {
        if (file == null) {
            return;
        }
        // The generated temp file name becomes the key the page uses for display and upload.
        lastPhotoKey = file.getName();
        FILES.put(lastPhotoKey, file);
        callback(photoJsFuc, lastPhotoKey);
    }

    private String dataUrl(String key) {
        File file = key == null ? null : FILES.get(key);
        try {
            // Reads the whole file into memory and encodes it without line breaks. An unknown key
            // or a read error yields an empty string.
            return file == null ? "" : "data:image/jpeg;base64," + Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    private void startRecord() {
        // Timestamped AMR narrow-band file in the cache dir.
        recordFile = new File(getCacheDir(), "audio_" + System.currentTimeMillis() + ".amr");
        try {
            // Source, format, encoder, output file, then prepare is the order MediaRecorder needs.
            // On failure recorder is null, so stopRecord does nothing.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtils.e("H5Activity: 录音失败 " + e);
            recorder = null;
        }
    }

    private void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            // stop can throw when too little audio was recorded. The file is still released,
            // registered and reported below.
            recorder.stop();
        } catch (RuntimeException e) {
            LogUtils.e("H5Activity: 停止录音失败 " + e);
        }
        recorder.release();
        recorder = null;
        FILES.put(recordFile.getName(), recordFile);
        callback(recordJsFuc, recordFile.getName());
    }

    private void play(String resId, final String jsFuc) {
        File file = FILES.get(resId);
        if (file == null) {
            return;
        }
        // The same key with a live player resumes from where it paused. A different key releases
        // the old player first.
        if (player != null && resId.equals(playingResId)) {
            player.start();
            return;
        }
        stopPlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getPath());
            // When playback ends, the played key is reported to jsFuc.
            player.setOnCompletionListener(mp -> callback(jsFuc, resId));
            player.prepare();
            player.start();
            playingResId = resId;
        } catch (IOException e) {
            LogUtils.e("H5Activity: 播放失败 " + e);
            // A failed load releases the half-built player, so the next play starts fresh.
            stopPlayer();
        }
    }

    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
            // Clearing the key makes the next play of any key load from its file again.
            playingResId = null;
        }
    }

    /**
     * 逐个上传，每个完成后回调进度，全部完成后回调地址列表；失败回调失败信息
     */
    private void upload(final Map<String, String> map, boolean photos) {
        // Keys are parsed before the thread starts; unparsable keys go straight to failCallback.
        final List<String> keys = new ArrayList<>();
        if (photos) {
            try {
                keys.addAll(JsonUtils.parseObject(map.get("keys"), List.class));
            } catch (RuntimeException e) {
                callback(map.get("failCallback"), "bad keys: " + map.get("keys"));
                return;
            }
        } else {
            keys.add(map.get("resId"));
        }
        // Uploads one file at a time with a synchronous POST and stops at the first failure. Every
        // page callback is posted back to the main-thread handler because WebView calls belong on
        // that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Object> urls = new ArrayList<>();
                String failure = null;
                for (int i = 0; i < keys.size() && failure == null; i++) {
                    File file = FILES.get(keys.get(i));
                    if (file == null) {
                        failure = "no file: " + keys.get(i);
                        break;
                    }
                    UploadParams params = new UploadParams();
                    params.name = file.getName();
                    try {
                        params.content = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
                    } catch (IOException e) {
                        failure = e.toString();
                        break;
                    }
                    ToolsRespDTO resp = ToolsHttpManager.getInstance().sendPostSync(params);
                    // Success needs a response with code 200. A null response is reported as
                    // network error; otherwise the server's msg is reported.
                    if (resp == null || resp.code != 200) {
                        failure = resp == null ? "network error" : resp.msg;
                        break;
                    }
                    urls.add(resp.data);
                    // Integer percent of files done: 3 keys give 33, 66, 100.
                    final int progress = (i + 1) * 100 / keys.size();
                    handler.post(() -> load(JSCache.getCallBackUrlWithInt(map.get("progressCallBack"), progress)));
                }
                // Copied into a final local for the lambda; urls is read only after the loop has
                // ended.
                final String fail = failure;
                // Exactly one of failCallback or resultCallBack is called, the latter with every
                // returned data value as a JSON list. An empty key list reports an empty list.
                handler.post(() -> {
                    if (fail != null) {
                        callback(map.get("failCallback"), fail);
                    } else {
                        callback(map.get("resultCallBack"), JsonUtils.toJSONString(urls));
                    }
                });
            }
        }, "h5-upload").start();
    }
}
