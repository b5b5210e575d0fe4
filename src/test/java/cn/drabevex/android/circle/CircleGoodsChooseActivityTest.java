/*
 * Drives CircleGoodsChooseActivity against the guide server through its search box and goods list.
 * It checks that an empty keyword asks for nothing, and that a broad keyword loads a first page
 * and onLoad appends a second. After laying the list out, it checks that the mark title shows only
 * over the affiliate row. Tapping that row finishes with RESULT_OK and the chosen goods as JSON in
 * the "goods" extra.
 */
package cn.drabevex.android.circle;

import static guideserver.Guide.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.goods.Goods;
import guideserver.Guide;

@RunWith(RobolectricTestRunner.class)
public class CircleGoodsChooseActivityTest {

    @Test
    public void searchPagesMarksAndReturnsTheChosenGoods() throws Exception {
        Guide.start();
        CircleGoodsChooseActivity a = Robolectric.buildActivity(CircleGoodsChooseActivity.class).setup().get();
        EditText search = a.findViewById(R.id.easy_titlebar_search);
        RecyclerView rows = a.findViewById(R.id.swipe_target);
        var adapter = (CircleGoodsChooseActivity.CircleGoodsChooseAdapter) rows.getAdapter();

        // The box is still empty here, so the page counter must stay at 0 even after a pause for
        // any stray answer.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals(0, adapter.getPage()); // an empty keyword asks nothing

        search.setText("e");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword "e" matches enough goods for two pages, and onLoad asks for the second.
        waitFor(() -> adapter.getPage() == 1);
        assertEquals(2, adapter.getTotalPage());
        a.onLoad();
        waitFor(() -> adapter.getPage() == 2);
        // More than 20 rows means the second page was appended to the first rather than replacing
        // it.
        assertTrue(adapter.getList().size() > 20);

        // The mark stands over the first affiliate goods.
        search.setText("T-shirt");
        // The title bar's right action starts the same search as the keyboard's search key.
        a.findViewById(R.id.easy_titlebar_right_action).performClick();
        waitFor(() -> adapter.getPage() == 1 && adapter.getList().size() == 2);
        // The RecyclerView creates child rows only once it is measured and laid out, so without
        // this getChildAt would return null.
        int size = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        rows.measure(size, size);
        rows.layout(0, 0, 1080, 1080);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.goods_search_list_mark_title).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.goods_search_list_mark_title).getVisibility());

        rows.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The chosen row comes back serialised with Gson, and the second row of the T-shirt search
        // is item 1007.
        assertEquals("1007", new Gson().fromJson(shadowOf(a).getResultIntent().getStringExtra("goods"), Goods.class).getItemId());
    }
}
