/*
 * Translates the text in a photo. It loads the picture, sends a compressed copy to an OCR service
 * and asks a view callback to translate each recognized block. recognizeText does the loading and
 * upload on an AsyncTask and parses the reply into the shared blocks list. onResult fills blocks
 * as translations arrive; once the callback's translate count reaches the block count,
 * renderTranslatedImage paints warped block backgrounds and then text onto a copy of the image.
 * Most other lifecycle and button overrides only send usage reports, picked from the cached flag
 * and the entry point read from the launching intent.
 */
package com.evrovan.dictionary.camera.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.evrovan.dictionary.R;
import com.evrovan.dictionary.camera.activity.ShowPicActivity;
import com.evrovan.dictionary.camera.draw.TextDrawer;
import com.evrovan.dictionary.camera.report.ShowPhotoReporter;
import com.evrovan.dictionary.camera.result.RecognitionResult;
import com.evrovan.dictionary.translate.TextTranslatorActivity;
import com.evrovan.dictionary.utils.BitmapUtils;
import com.taltevel.common.net.http.Result;
import com.taltevel.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片翻译
 */
class PicTranslatePresenter extends AbstractPicPresenter {
    private ShowPhotoReporter tracker;
    /**
     * Set when the presenter is built; onResume measures the elapsed time from here.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Falls back to TRANSLATE_HANDLE_TYPE_TEXT when the intent carries no extra; every report
     * compares it only against TRANSLATE_HANDLE_TYPE_MENU.
     */
    private int handleType;     // 从何处点入展示页面
    /**
     * Null until an OCR reply with success "1" is parsed on the main thread in handleResult;
     * onResult and onError read it without a null check.
     */
    private List<RecognitionResult> blocks;

    PicTranslatePresenter(ShowPicActivity activity, Uri uri) {
        super(activity, uri);
        handleType = activity.getIntent().getIntExtra(ShowPicActivity.KEY_TRANSLATE_HANDLE_TYPE,
                ShowPicActivity.TRANSLATE_HANDLE_TYPE_TEXT);
        tracker = new ShowPhotoReporter();
    }

    @Override
    public void showShare() {
        tracker.reportStayOnCameraPage();
        // Only opens the text translator when OCR produced at least one block, so joinText never
        // sees a null list here.
        if (CollectionUtil.isNotEmpty(blocks)) {
            TextTranslatorActivity.startTextTranslate(
                    pictureView.getContext(), TextTranslatorActivity.FROM_CAMERA_TRANSLATOR,
                    joinText(blocks), "");
        }
    }

    /**
     * Each block's content, colour, background string and four frame points go into one
     * RecognitionResult. Number parsing errors are not JSONException; they escape to
     * handleResult's catch, which then shows the no-text error.
     */
    private List<RecognitionResult> parseBlocks(JSONArray results) throws JSONException {
        List<RecognitionResult> list = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject block = new JSONObject(results.get(i).toString());
            String blockContent = block.optString("content");
            int textcolor = parseTextColor(block);
            String background = block.optString("background");
            ArrayList<Point> frames = parseFrame(block);
            RecognitionResult result = new RecognitionResult();
            result.text = blockContent;
            result.textColor = textcolor;
            result.background = background;
            result.setCorners(frames);
            list.add(result);
        }

        return list;
    }

    @NonNull
    private ArrayList<Point> parseFrame(JSONObject block) throws JSONException {
        // A missing "frame" makes fArray null and the loop throws. Fewer than four entries throws
        // JSONException, and entries past the fourth are ignored.
        JSONArray fArray = block.optJSONArray("frame");
        ArrayList<Point> fList = new ArrayList<>(4);
        for (int j = 0; j < 4; j++) {
            String single = fArray.get(j).toString();
            // Each entry is an "x,y" string, so "12,34" becomes Point(12, 34).
            String[] posi = single.split(",");
            int x = Integer.valueOf(posi[0]);
            int y = Integer.valueOf(posi[1]);
            fList.add(new Point(x, y));
        }
        return fList;
    }

    private int parseTextColor(JSONObject block) {
        String txc = block.optString("textcolor");
        String[] colors = txc.split(",");
        int red = Integer.valueOf(colors[0]);
        int green = Integer.valueOf(colors[1]);
        int blue = Integer.valueOf(colors[2]);
        // The three comma-separated values are passed in reverse order, so "10,20,30" gives
        // Color.rgb(30, 20, 10): the first value becomes the blue channel.
        return Color.rgb(blue, green, red);
    }

    /**
     * Concatenates non-empty block texts with no separator. Blocks "a\n" and "b\n" give "a\nb\n",
     * while a single block "Hello\n" gives "Hello", because the trailing newline is dropped only
     * when exactly one block had text.
     */
    private String joinText(List<RecognitionResult> blocks) {
        String result = "";
        StringBuilder sb = new StringBuilder();
        int count = 0;
        try {
            for (int i = 0; i < blocks.size(); i++) {
                RecognitionResult res = blocks.get(i);
                if (!TextUtils.isEmpty(res.text)) {
                    count++;
                    sb.append(res.text);
                }
            }
            result = sb.toString();
            if (count == 1 && result.endsWith("\n")) {
                result = result.substring(0, result.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void showPicture(final Uri uri) {
        recognizeText(uri);
    }

    @Override
    public void hideProgress() {
        tracker.reportRetakePhoto();
    }

    /**
     * Records the flag from showProgress; onStart, onResume and onPause check it before handleType
     * when choosing which event to report.
     */
    private boolean cached = false;

    @Override
    public void showProgress(boolean withCache) {
        cached = withCache;
    }


    @Override
    public boolean isTranslated() {
        // True only after a successful OCR reply has been parsed and the blocks were sent for
        // translation.
        return uploading;
    }

    @Override
    public void release() {

    }

    @NonNull
    @Override
    public String getRequestTag() {
        return null;
    }

    @Override
    public void onStart() {
        if (cached) {
            tracker.reportAlbumTranslate();
        } else if (handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU) {
            tracker.reportUnparsedImageClick();
        } else {
            tracker.reportPageShow();
        }
    }

    @Override
    public void toggleTranslation() {
        super.toggleTranslation();

        // Called after the superclass toggles, so !showingOriginal reflects the state the user
        // just switched to.
        tracker.reportTranslateSwitch(!showingOriginal, handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU);
    }

    @Override
    public void prepare() {
        // no op
    }


    @Override
    public void onResume() {
        // Elapsed milliseconds since construction. The over-time check uses whole seconds: 10999
        // ms gives 10 and is not reported, 11000 ms gives 11 and is.
        long time = System.currentTimeMillis() - startTime;
        if (cached) {
            tracker.reportShareTarget(time + "");
        } else if (handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU) {
            tracker.reportNextLineClick(time + "");

            if (time / 1000 > 10) {
                // The flag tells the report whether the page was opened from the menu entry point.
                tracker.reportTranslateOverTime(true);
            }
        } else {
            tracker.reportSegmentChanged(time + "");

            if (time / 1000 > 10) {
                tracker.reportTranslateOverTime(false);
            }
        }
    }

    @Override
    public void onPause() {
        if (cached) {
            tracker.reportShareCancel();
        } else if (handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU) {
            tracker.reportCollectClick();
        } else {
            tracker.reportOriginImageClick();
        }
    }

    @Override
    public void setShareVisible(boolean userClickIt) {
        if (userClickIt) {
            tracker.reportQqShareSuccess(
                    handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU);
        } else {
            tracker.reportQqClick(
                    handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU);
        }
    }

    @Override
    public void setButtonsVisible(boolean userClickIt, boolean sharePic) {
        if (sharePic) {
            tracker.reportWechatShareSuccess(userClickIt,
                    handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU);
        } else {
            tracker.reportWechatClick(userClickIt,
                    handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU);
        }
    }

    @Override
    public void setTranslateEnabled(boolean userClickIt) {
        if (userClickIt) {
            tracker.reportSaveImageSuccess(
                    handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU);
        } else {
            tracker.reportSaveImageClick(
                    handleType == ShowPicActivity.TRANSLATE_HANDLE_TYPE_MENU);
        }
    }

    /**
     * 识别文字
     *
     * @param uri 获取好的图片地址
     */
    private void recognizeText(final Uri uri) {
        // Progress carries the loaded bitmap to the main thread for a preview. A null result from
        // any failure ends in the no-text error in handleResult.
        new AsyncTask<Void, Bitmap, Result<String>>() {
            @Override
            protected void onPreExecute() {
                pictureView.showLoading();
            }

            @Override
            protected Result<String> doInBackground(Void... params) {
                try {
                    // The loaded bitmap is sized against the view's image height and kept in
                    // originalBitmap, which later serves as the render source.
                    int pictureHeight = pictureView.getImageHeight();
                    originalBitmap = BitmapUtils.loadBitmap(
                            uri, pictureHeight, pictureView.getContentResolver());
                    if (originalBitmap != null) {
                        // 调整大小、压缩以及翻译
                        publishProgress(originalBitmap);
                        byte[] bytes = compressBitmap(originalBitmap);

                        // Empty or null compressed bytes skip the upload and fall through to the
                        // null result.
                        if (bytes != null && bytes.length > 0) {
                            return uploadImage(com.evrovan.dictionary.net.ApiConfig.getOcrBaseUrl() + "v2/ocr/json", bytes);
                        }
                    }
                } catch (Throwable e) {
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Bitmap... bitmap) {
                showPreview(bitmap);
            }

            protected void showPreview(Bitmap... params) {
                Bitmap bitmap = params[0];
                // A bitmap that arrives after the page has finished or been destroyed is recycled
                // instead of shown.
                if (pictureView.isFinishOrDestroy()) {
                    BitmapUtils.recycle(bitmap);
                } else if (bitmap != null && !bitmap.isRecycled()) {
                    pictureView.setImageBitmap(bitmap);
                }
            }

            @Override
            protected void onPostExecute(Result<String> result) {
                handleResult(result);
            }

            protected void handleResult(Result<String> response) {
                // Nothing is shown once the page is gone.
                if (pictureView.isFinishOrDestroy()) {
                    return;
                }

                try {
                    if (response != null) {
                        JSONObject resp = new JSONObject(response.get());
                        JSONArray results = resp.optJSONArray("result");
                        String success = resp.optString("success");
                        // Both a "result" array and a success value of "1" are needed; any other
                        // reply, a null response or a parse exception ends in the no-text error.
                        if (results != null && success.equals("1")) {
                            blocks = parseBlocks(results);

                            for (RecognitionResult b : blocks) {
                                // Sends one translation request per block; the answers return
                                // through onResult and onError.
                                viewCallback.translate(b.text);
                            }

                            // Setting this before returning is what makes isTranslated report
                            // true.
                            uploading = true;
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                pictureView.showErr(R.string.no_found_text);
            }
        }.execute();
    }

    // 判断是否有需要渲染的元素
    private boolean hasTranslatedBlock(List<RecognitionResult> blocks) {
        // An empty list yields false, which makes the render task produce no bitmap.
        for (RecognitionResult b : blocks) {
            if (b.isTextChanged()) {
                return true;
            }
        }

        return false;
    }

    // 将翻译后的结果渲染到图片上
    // source = blocks 所在的图片
    private void renderTranslatedImage(final Bitmap source, final List<RecognitionResult> blocks) {
        // With a missing or recycled source or no blocks, nothing is started and no loading
        // indicator appears.
        if (source != null && !source.isRecycled()
                && blocks != null && !CollectionUtil.isEmpty(blocks)) {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected void onPreExecute() {
                    pictureView.showLoading();
                }

                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bitmap;

                    try {
                        // When no block's text changed, no drawing happens; the null bitmap leads
                        // showRendered to show camera_translate_invalid.
                        if (hasTranslatedBlock(blocks)) {
                            bitmap = drawTranslations(source, blocks);
                        } else {
                            bitmap = null;
                        }
                    } catch (Throwable throwable) {
                        bitmap = null;
                    }

                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    showRendered(bitmap);
                }

                protected void showRendered(final Bitmap bitmap) {
                    if (pictureView.isFinishOrDestroy()) {
                        BitmapUtils.recycle(bitmap);
                    } else {
                        // A null bitmap means either no changed block or a Throwable during
                        // drawing.
                        if (bitmap == null) {
                            pictureView.showErr(R.string.camera_translate_invalid);
                        } else if (bitmap.isRecycled()) {
                            pictureView.showErr(R.string.no_found_text);
                        } else {
                            // translatedBitmap is assigned only when none is held or the held one
                            // was recycled, so a later render does not replace a live one.
                            if (translatedBitmap == null || translatedBitmap.isRecycled()) {
                                translatedBitmap = Bitmap.createBitmap(bitmap);
                            }
                            pictureView.setImageBitmap(bitmap);
                            // Marks the rendered image as the one on screen, the state
                            // toggleTranslation starts from.
                            showingOriginal = false;
                            pictureView.showResult();
                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Exceptions are caught and the bitmap is returned as it stood at that point.
     */
    private Bitmap drawTranslations(Bitmap source, List<RecognitionResult> blocks) {
        Bitmap bitmap = null;
        try {
            // For a rotated image the drawing happens on a copy turned by minus rotationDegree,
            // then the result is turned back by rotationDegree. With 90 the steps are -90, draw,
            // +90.
            boolean rotate = isRotated();
            if (rotate) {
                bitmap = BitmapUtils.rotate(rotationDegree * -1, source);
            } else {
                // Canvas needs a mutable bitmap, so the unrotated path draws on a mutable
                // ARGB_8888 copy and source is left as it was.
                bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            }

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            if (CollectionUtil.isNotEmpty(blocks)) {
                // All block backgrounds are drawn before any text, so a later block's background
                // is not painted over an earlier block's text.
                for (RecognitionResult block : blocks) {
                    drawBlock(paint, canvas, block);
                }

                for (RecognitionResult block : blocks) {
                    // 渲染翻译
                    TextDrawer.drawText(paint, canvas, block);
                }
            }

            bitmap = rotate ? BitmapUtils.rotate(rotationDegree, bitmap) : bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * An empty background string leaves the block untouched and its matrix unset.
     */
    private void drawBlock(Paint paint, Canvas canvas, RecognitionResult block) {
        // 对图片进行变换
        if (!TextUtils.isEmpty(block.background)) {
            // The "background" field is decoded as Base64 image bytes; a string that does not
            // decode to an image makes img1 null and the next line throws, which drawTranslations
            // catches.
            byte[] blockarray = Base64.decode(block.background, Base64.DEFAULT);
            Bitmap img1 = BitmapFactory.decodeByteArray(blockarray, 0, blockarray.length);
            int beforeWidth = img1.getWidth();
            int beforeHeight = img1.getHeight();
            block.setHeight(beforeWidth);
            block.setWidth(beforeHeight);
            // Source corners form a rectangle the size of the decoded image placed at the block's
            // top-left. An image of 100x20 at topLeft (10,50) spans (10,50), (110,50), (110,70),
            // (10,70).
            float[] beforeWarp = {block.topLeft.x, block.topLeft.y, block.topLeft.x + beforeWidth,
                    block.topLeft.y, beforeWidth + block.topLeft.x, block.topLeft.y + beforeHeight,
                    block.topLeft.x, beforeHeight + block.topLeft.y};
            // Target corners are the block's quadrilateral in top-left, top-right, bottom-right,
            // bottom-left order, matching the order of the source corners.
            float[] afterWarp = {block.topLeft.x, block.topLeft.y, block.topRight.x,
                    block.topRight.y, block.bottomRight.x, block.bottomRight.y, block.bottomLeft.x,
                    block.bottomLeft.y};
            Matrix matrix = new Matrix();
            // With four point pairs setPolyToPoly builds a perspective mapping, so the rectangular
            // image is warped onto a tilted or skewed text frame.
            matrix.setPolyToPoly(beforeWarp, 0, afterWarp, 0, 4);

            // Saving and restoring the canvas state keeps this block's matrix from affecting the
            // text pass and the following blocks.
            int count = canvas.save();
            canvas.concat(matrix);
            canvas.drawBitmap(img1, block.topLeft.x, block.topLeft.y, paint);
            canvas.restoreToCount(count);
            // The matrix is stored on the block after drawing.
            block.setMatrix(matrix);
        }
    }

    @Override
    public void onResult(String translate, String from, String raw, int rotation) {
        // 获取结果
        for (int i = 0; i < blocks.size(); i++) {
            RecognitionResult block = blocks.get(i);
            // Matches on trimmed text against either the source or the raw string; every block
            // with that text, duplicates included, receives the same translation and rotation.
            if (block.text.trim().equals(from.trim()) || block.text.trim().equals(raw.trim())) {
                block.originalText = translate;
                block.setRotation(rotation);
            }
        }

        // Rendering starts only when the callback's translate count equals the number of blocks,
        // and the callback is reset right after so its count starts again.
        if (viewCallback.getTranslateCount() == blocks.size()) {
            renderTranslatedImage(originalBitmap, blocks);

            viewCallback.reset();
        }
    }

    @Override
    public void onError(int errorType) {
        // The error is shown only when the callback's translate count equals the number of blocks;
        // an earlier failure produces no message here.
        if (viewCallback.getTranslateCount() == blocks.size()) {
            pictureView.showErr(R.string.translate_error);
        }
    }

}
