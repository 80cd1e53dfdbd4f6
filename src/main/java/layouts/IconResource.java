package layouts;

import com.norvinia.time_and_attendance.views.GhWebView;

import databinding.RootTextBinding;

/**
 * Holds the views of the included gh_webview layout that ViewUrlFragment uses: its no-network
 * layout (with the retry button) and the web view.
 */
public final class IconResource {
    public final RootTextBinding rootBinding;
    public final GhWebView webview;

    public IconResource(RootTextBinding rootBinding, GhWebView webview) {
        this.rootBinding = rootBinding;
        this.webview = webview;
    }
}
