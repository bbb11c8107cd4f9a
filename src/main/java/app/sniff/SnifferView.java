package app.sniff;

import android.webkit.WebView;

import com.quatelin.libbase.bean.SnifferParseRes;
import com.quatelin.libparse.bean.ParseDownloadEntity;

import l9u67e5u67e59u67e56L6.u67e5l_2;
import l9u67e5u67e59u67e56L6.u67e5u67e5Llll69_2;

/**
 * Screen callbacks for the sniffer. Nothing in the interface fixes a call order or the thread to
 * call on.
 */
public interface SnifferView {
    void show();

    void hide();

    void attachWebView(boolean attach, @u67e5u67e5Llll69_2 WebView webView);

    void dismissPanel();

    void showDownloadEntity(@u67e5l_2 ParseDownloadEntity downloadEntity);

    void setDownloading(boolean downloading);

    void showParseResult(@u67e5l_2 SnifferParseRes parseRes);

    void reset();
}
