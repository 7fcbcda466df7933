/*
 * Robolectric tests that build three custom views in code and drive measure, layout and draw by
 * hand the way a parent would. They then check the resulting sizes, layout requests and pixels.
 * Each test makes its own views from the application context, so nothing carries over between
 * tests.
 */
package com.evrovan.dictionary.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrovan.dictionary.translate.fragment.OxfordFragment;
import com.evrovan.dictionary.translate.view.HorizontalIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Views of the translation screens that no layout places yet, measured and drawn as a layout would. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theChoppedTextMeasuresBeforeItsTextAndLaysOutAgainForNewText() {
        ChoppingTextView view = new ChoppingTextView(context);
        // A height spec of 0 is UNSPECIFIED with size 0, so the view picks its own height; with no
        // text yet that is 20dp in pixels, e.g. 40px at density 2.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 300, view.getMeasuredHeight());
        assertEquals(Math.round(20 * context.getResources().getDisplayMetrics().density), view.getMeasuredHeight());

        // Text set after a finished layout must schedule another pass, which isLayoutRequested
        // confirms.
        view.setText("a new meaning", new OxfordFragment(), "new");
        assertTrue(view.isLayoutRequested());
    }

    @Test
    public void theTwoChildLayoutTakesChildrenFromXmlAndMeasures() {
        WrapLinearLayout layout = new WrapLinearLayout(context);
        for (int i = 0; i < 2; i++) {
            // Params go through generateLayoutParams with an attribute set, the same path XML
            // inflation takes, so the layout's own params parsing is exercised; each child is
            // fixed at 10px square.
            layout.addView(new View(context), layout.generateLayoutParams(Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.layout_width, "10px")
                    .addAttribute(android.R.attr.layout_height, "10px").build()));
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        // The EXACTLY spec fixes the layout at 200 whatever its children need, while each child
        // keeps its 10px.
        assertEquals(200, layout.getMeasuredWidth());
        assertEquals(10, layout.getChildAt(0).getMeasuredWidth());
    }

    /**
     * Native graphics mode makes Robolectric really rasterize, so getPixel reads the colour that
     * was drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTabRowDrawsItsBaseLineInALayout() {
        FrameLayout parent = new FrameLayout(context);
        parent.addView(new HorizontalIndicatorView(context), new ViewGroup.LayoutParams(300, 60));
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 60);
        Bitmap bitmap = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        // The sampled point is mid-width and near the bottom of the 60px row, where the base line
        // is expected in blue.
        assertEquals(Color.BLUE, bitmap.getPixel(150, 50));
    }
}
