// Stand-in for RongCloud IMKit (io.rong.imkit.widget.provider.FileMessageItemProvider): shows a FileMessage.
package io.rong.imkit.widget.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.FileMessage;

@ProviderTag(messageContent = FileMessage.class)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    /** File name on the first line, its size on the second. */
    @Override
    public void bindView(View v, int position, FileMessage content, UIMessage message) {
        ((TextView) v).setText("[文件] " + (content.getName() == null ? "" : content.getName())
                + "\n" + Formatter.formatFileSize(v.getContext(), content.getSize()));
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        return new SpannableString("[文件] " + (data.getName() == null ? "" : data.getName()));
    }

    @Override
    public void onItemClick(View view, int position, FileMessage content, UIMessage message) {
        if (content.getLocalPath() == null) {
            return;
        }
        // Opens the local file in any system viewer and does nothing when there is no local path;
        // IMKit instead opens its own file preview screen, which can download the file first.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(content.getLocalPath(), content.getType() == null ? "*/*" : content.getType());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("FileMessageItemProvider", "no viewer for " + content.getLocalPath());
        }
    }
}
