package cn.m15.app.android.tshenbianlife.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.m15.app.android.tshenbianlife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web screen opens its link (http:// added) under its title; a tel: link goes to another app. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void opensTheLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("title", "新店开业").putExtra("link", "service.example/pic/ad_1_3");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.commonweb_webview);
        assertEquals("http://service.example/pic/ad_1_3", shadowOf(web).getLastLoadedUrl());
        assertEquals("新店开业", activity.getSupportActionBar().getTitle().toString());

        // shouldOverrideUrlLoading is called directly on the shadow's client. The started intent
        // is a chooser whose EXTRA_INTENT carries the tel: data.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:01012345678");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:01012345678", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
