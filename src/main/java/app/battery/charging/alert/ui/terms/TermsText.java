/*
 * Holds the terms page as one HTML string constant and nothing else. The terms activity passes it
 * to a WebView, and the settings test checks that the WebView's last loadDataWithBaseURL data
 * equals this exact string.
 */
package app.battery.charging.alert.ui.terms;

/**
 * The terms and privacy page that TermsActivity shows.
 */
public final class TermsText {

    /**
     * Built only from literals, so the whole page is a constant expression; the ampersand is
     * written as an entity because the text is parsed as HTML.
     */
    public static final String HTML = "<html><body>"
            + "<h2>Terms &amp; Privacy Policy</h2>"
            + "<h3>Terms</h3>"
            + "<p>Charging Alert is provided as is, without warranty. It shows your battery's state and raises"
            + " the charging and low-battery alerts you turn on in Settings.</p>"
            + "<h3>What the app reads</h3>"
            + "<p>The app reads the battery's level, status, power source, health, voltage, technology and"
            + " temperature from the device. These readings stay on the device: the app keeps no account and"
            + " sends none of them anywhere. Your alert settings are stored on the device only.</p>"
            + "<h3>Ads</h3>"
            + "<p>The app shows banner and interstitial ads through the Audience Network SDK, which may"
            + " collect device and usage information under its own privacy policy.</p>"
            + "<h3>Contact</h3>"
            + "<p>Questions about these terms: support@example.com</p>"
            + "</body></html>";

    private TermsText() {
    }
}
