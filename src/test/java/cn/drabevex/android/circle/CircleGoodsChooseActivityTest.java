package cn.drabevex.android.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.goods.Goods;
import guideserver.Guide;

@RunWith(RobolectricTestRunner.class)
public class CircleGoodsChooseActivityTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void searchPagesMarksAndReturnsTheChosenGoods() throws Exception {
        Guide.start();
        CircleGoodsChooseActivity activity = Robolectric.buildActivity(CircleGoodsChooseActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.easy_titlebar_search);
        RecyclerView rows = activity.findViewById(R.id.swipe_target);
        CircleGoodsChooseActivity.CircleGoodsChooseAdapter adapter = (CircleGoodsChooseActivity.CircleGoodsChooseAdapter) rows.getAdapter();

        // An empty keyword asks nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getPage());

        search.setText("e");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> adapter.getPage() == 1);
        assertEquals(20, adapter.getList().size());
        assertEquals(2, adapter.getTotalPage());
        activity.onLoad();
        waitFor(() -> adapter.getPage() == 2);
        for (Goods goods : adapter.getList()) {
            assertTrue(goods.getCouponValue() > 0 && goods.getGoodsName().toLowerCase().contains("e"));
        }

        // Own goods first, then the affiliate ones: the mark stands over the first of those.
        search.setText("t-shirt");
        activity.findViewById(R.id.easy_titlebar_right_action).performClick();
        waitFor(() -> adapter.getPage() == 1 && adapter.getList().size() == 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1900, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1900);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.goods_search_list_mark_title).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.goods_search_list_mark_title).getVisibility());

        rows.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Goods chosen = new Gson().fromJson(shadowOf(activity).getResultIntent().getStringExtra("goods"), Goods.class);
        assertEquals("1007", chosen.getItemId());
    }
}
