package unnamed;

/**
 * Events of a web page shown through ListenerWebViewClient.
 */
public interface OnWebViewListener {
    void onPageLoaded();

    /**
     * Returns true when the link was handled and the page must not load it.
     */
    boolean onUrlClicked(String url);
}
