// Stand-in for RongCloud IMKit (io.rong.imkit.widget.provider.ImageMessageItemProvider): shows an ImageMessage.
package io.rong.imkit.widget.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.ImageMessage;

import java.io.IOException;
import java.io.InputStream;

@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    private static final int THUMB_SIZE = 240;

    @Override
    public View newView(Context context, ViewGroup group) {
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        view.setMaxWidth(THUMB_SIZE);
        view.setMaxHeight(THUMB_SIZE);
        view.setMinimumWidth(THUMB_SIZE / 2);
        view.setMinimumHeight(THUMB_SIZE / 2);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    /**
     * Shows a thumbnail of the picked image; a grey box when it cannot be read.
     */
    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        ImageView view = (ImageView) v;
        // Decodes the local file synchronously during bind; IMKit instead loads the thumbnail
        // carried by the message asynchronously.
        Bitmap bitmap = content.getLocalUri() == null ? null : decode(v.getContext(), content);
        if (bitmap != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setImageBitmap(bitmap);
        } else {
            view.setImageDrawable(null);
            view.setBackgroundColor(Color.parseColor("#BDBDBD"));
        }
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        if (content.getLocalUri() == null) {
            return;
        }
        // Hands the image to any system viewer; IMKit opens its own picture pager screen.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(content.getLocalUri(), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ImageMessageItemProvider", "no viewer for " + content.getLocalUri());
        }
    }

    private static Bitmap decode(Context context, ImageMessage content) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(content.getLocalUri())) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (options.outWidth / (sample * 2) >= THUMB_SIZE || options.outHeight / (sample * 2) >= THUMB_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(content.getLocalUri())) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
