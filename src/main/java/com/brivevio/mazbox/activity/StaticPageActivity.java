/*
 * Shows one server-hosted static page in a WebView, chosen by the "code" string extra of the
 * launching Intent. onCreate appends that code to base_url, passes the result through
 * VolleySingleton.serverUrl and loads what comes back, with JavaScript and automatic image loading
 * on. The Up arrow closes the activity.
 */
package com.brivevio.mazbox.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivevio.mazbox.R;
import com.brivevio.mazbox.network.VolleySingleton;

public class StaticPageActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * The page id is appended directly after "pageid=", so the caller's code string forms the end
     * of the query.
     */
    private String base_url = "https://www.shop.example/webservices/staticPageData.php?pageid=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static_page);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // The launching Intent must carry a "code" extra, because String.concat throws a
        // NullPointerException when given null.
        String code = getIntent().getStringExtra("code");

        final String url = base_url.concat(code);

        WebView staticWebView = (WebView) findViewById(R.id.staticWebView);
        // A plain WebViewClient keeps links tapped inside the page loading in this WebView instead
        // of opening another app.
        staticWebView.setWebViewClient(new WebViewClient());
        staticWebView.getSettings().setLoadsImagesAutomatically(true);
        staticWebView.getSettings().setJavaScriptEnabled(true);
        staticWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        staticWebView.setHorizontalScrollBarEnabled(true);
        staticWebView.loadUrl(VolleySingleton.serverUrl(url));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the support library the Up navigation was handled after finish()
        // closes the screen.
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;

            default:
                break;
        }

        // The method returns true for every item, so any menu selection is reported as handled;
        // only the home id does anything, by going through onBackPressed.
        return true;
    }
}
