/*
 * Tests the FAQ screen reached from the More tab. It checks for eight question rows with the first
 * one expanded, and that tapping a question expands it and collapses the rest. It also checks that
 * tapping the open question collapses everything without logging an event, and that the answer
 * area ignores taps. Rows are found by laying the list out very tall and keeping only item views
 * that have a title.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import analytics.tracker.EventTracker;
import android.content.Intent;
import testsupport.Host;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/** The FAQ screen, its questions with one open at a time. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    /**
     * Set after each screen opens; questions reads it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Host.startBackend();
        EventTracker.clear();
    }

    /** The question rows' views, laid out in a tall window so every row is bound. */
    private List<View> questions() {
        // The exact 20,000 px height gives every adapter item a view holder. For an item that was
        // not laid out, findViewHolderForAdapterPosition returns null and the next line would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20_000);
        List<View> rows = new ArrayList<>();
        // Walks adapter positions rather than children, so the result does not depend on how the
        // RecyclerView orders its children.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Items without tv_title are the separators. Dropping them makes rows.get(1) the
            // second question.
            if (row.findViewById(R.id.tv_title) != null) rows.add(row);
        }
        return rows;
    }

    private static boolean open(View row) {
        // A question counts as open when its answer container is visible.
        return row.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE;
    }

    private void tap(View view) {
        view.performClick();
        // Runs the work the click posted before the next layout reads visibility.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreRowOpensTheQuestionsFirstOpenAndOneAtATime() throws Exception {
        MainActivity main = MoreTabTest.openMain();
        MoreTabTest.tapRow(MoreTabTest.openMore(main), R.string.setting_faq);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FaqActivity.class.getName(), intent.getComponent().getClassName());
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, intent).setup().visible().get();
        list = faq.findViewById(R.id.instruction_list);

        List<View> rows = questions();
        // populateItems builds eight questions.
        assertEquals(8, rows.size());
        assertEquals(faq.getString(R.string.faq_title_how_to_use), ((TextView) rows.get(0).findViewById(R.id.tv_title)).getText());
        assertTrue(open(rows.get(0)));
        // Every question after the first starts collapsed.
        for (int i = 1; i < rows.size(); i++) assertFalse(open(rows.get(i)));

        tap(rows.get(1));
        // The rows are read again after the tap, because rebinding can leave the earlier list
        // stale.
        rows = questions();
        assertTrue(open(rows.get(1)));
        assertFalse(open(rows.get(0)));
        assertTrue(MoreTabTest.hasEvent("faq_show"));
        // Rows are counted with the separators between them: the second question is row 3.
        assertTrue(MoreTabTest.hasEvent("faq_open_question_3"));
    }

    @Test
    public void tappingTheOpenQuestionClosesItSilentlyAndTheAnswerTakesNoTap() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaqActivity.class)).setup().visible().get();
        list = faq.findViewById(R.id.instruction_list);
        // A tap inside the open answer must not toggle it; the next line shows it stays open.
        tap(questions().get(0).findViewById(R.id.ll_content));
        assertTrue(open(questions().get(0)));
        // The count is taken before the closing tap, to show the close logs nothing.
        int events = EventTracker.getEvents().size();
        tap(questions().get(0));
        for (View row : questions()) assertFalse(open(row));
        assertEquals(events, EventTracker.getEvents().size());
    }
}
