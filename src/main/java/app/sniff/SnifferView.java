/*
 * Sets out the calls a sniffer screen accepts: showing or hiding itself, attaching a WebView,
 * closing its panel, showing a download entity or a parse result, flagging an ongoing download,
 * and resetting.
 */
package app.sniff;

import android.webkit.WebView;

import com.quatelin.libbase.bean.SnifferParseRes;
import com.quatelin.libparse.bean.ParseDownloadEntity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SnifferView {
    void show();

    void hide();

    /**
     * webView is nullable, as marked.
     */
    void attachWebView(boolean attach, @Nullable WebView webView);

    void dismissPanel();

    void showDownloadEntity(@NonNull ParseDownloadEntity downloadEntity);

    void setDownloading(boolean downloading);

    void showParseResult(@NonNull SnifferParseRes parseRes);

    void reset();
}
