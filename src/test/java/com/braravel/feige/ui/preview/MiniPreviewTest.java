package com.braravel.feige.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.AppTestBase;
import com.braravel.feige.MainActivity;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.HomeTabTest;
import com.braravel.feige.ui.home.LatestFragment;
import com.braravel.feige.ui.home.UsualFragment;
import com.braravel.feige.widget.DocPreviewWindow;
import com.lzf.easyfloat.EasyFloat;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

public class MiniPreviewTest extends AppTestBase {

    /** The next preview the app started (the runtime permission request Main makes at start is passed over). */
    static Intent nextPreview(MainActivity main) {
        Intent i;
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && FilePreviewWebViewActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /** Opens the row's preview from the Home recent list and minimises it. */
    static void previewAndMinimise(MainActivity main, LatestFragment latest, String name) {
        HomeTabTest.tapInRow(latest.rvLatestAndCollect, HomeTabTest.indexOf(latest.rvLatestAndCollect, name), R.id.root_view);
        Intent intent = nextPreview(main);
        assertNotNull(intent);
        FilePreviewWebViewActivity preview = Robolectric.buildActivity(FilePreviewWebViewActivity.class, intent).setup().get();
        preview.findViewById(R.id.iv_scale).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void twoMinimisedTypesShowTwoBubblesThatReopenAndClose() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // the float registry and the window map are process-wide: start as a fresh process does
        for (String tag : new String[]{MainActivity.TAG_WORD, MainActivity.TAG_EXCEL, MainActivity.TAG_PPT, MainActivity.TAG_PDF, MainActivity.TAG_OTHER}) {
            EasyFloat.dismiss(tag, true);
        }
        MainActivity.docPreviewWindowArrayMap.clear();
        // so are EventBus's subscribers: screens of earlier tests would take the ScaleEvent too
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        MainActivity main = HomeTabTest.openMain("zhangsan");
        for (String f : new String[]{"mini/a.docx", "mini/b.pdf"}) {
            long id = server.addFile("zhangsan", 2, f, "x".getBytes());
            try (InputStream in = new URL(server.baseUrl() + ":" + server.port() + "/api_1.2/file/getFile/" + id + "/"
                    + SpUtils.getString2("token")).openStream()) {
                in.readAllBytes();
            }
        }
        UsualFragment home = HomeTabTest.home(main);
        LatestFragment latest = (LatestFragment) home.getChildFragmentManager().getFragments().get(0);
        latest.onRefresh(latest.smartRefreshLayout);
        waitFor(() -> HomeTabTest.indexOf(latest.rvLatestAndCollect, "b.pdf") >= 0 && HomeTabTest.indexOf(latest.rvLatestAndCollect, "a.docx") >= 0);

        previewAndMinimise(main, latest, "a.docx");
        previewAndMinimise(main, latest, "b.pdf");
        DocPreviewWindow word = (DocPreviewWindow) EasyFloat.getFloatView(MainActivity.TAG_WORD);
        DocPreviewWindow pdf = (DocPreviewWindow) EasyFloat.getFloatView(MainActivity.TAG_PDF);
        assertNotNull(word);
        assertNotNull(pdf);
        assertEquals(2, MainActivity.docPreviewWindowArrayMap.size());

        // tapping the bubble opens its list; tapping the item re-opens its preview
        word.findViewById(R.id.ll_preview_header).performClick();
        RecyclerView rv = word.findViewById(R.id.rv_recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 600, 600);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_doc_name).performClick();
        assertNotNull(nextPreview(main));

        // closing the only PDF item removes its bubble
        pdf.findViewById(R.id.ll_preview_header).performClick();
        RecyclerView prv = pdf.findViewById(R.id.rv_recycler);
        prv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        prv.layout(0, 0, 600, 600);
        prv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_close).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(EasyFloat.getFloatView(MainActivity.TAG_PDF));
        assertNotNull(EasyFloat.getFloatView(MainActivity.TAG_WORD));

        // an open bubble collapses on back
        word.findViewById(R.id.ll_preview_header).performClick();
        assertTrue(word.isExpanded());
        main.onBackPressedSupport();
        assertFalse(word.isExpanded());
    }
}
