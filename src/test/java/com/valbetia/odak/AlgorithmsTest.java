/*
 * Drives the algorithm screens under Robolectric. The list activity opens one step activity per
 * title, a step's answers open further steps, and back buttons either finish a step or return to
 * the list or the menu with CLEAR_TOP. Each move clicks a list row and then takes the activity
 * that the click started, so the tests go through the screens in the same order a user would.
 */
package com.valbetia.odak;

import static com.valbetia.odak.Screens.click;
import static com.valbetia.odak.Screens.next;
import static com.valbetia.odak.Screens.open;
import static com.valbetia.odak.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valbetia.odak.activities.AlgorithmContActivity;
import com.valbetia.odak.activities.AlgorithmsActivity;
import com.valbetia.odak.activities.SelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlgorithmsTest {

    /**
     * Clicks the answer row with both position and id set to the index, then returns the step that
     * the click started; the caller's step is left as it was so its buttons can still be clicked.
     */
    private static AlgorithmContActivity choose(AlgorithmContActivity step, int answer) {
        ((ListView) step.findViewById(R.id.list_inner_algorithms)).performItemClick(null, answer, answer);
        return open(step, AlgorithmContActivity.class);
    }

    @Test
    public void everyAlgorithmOpensItsFirstStep() {
        AlgorithmsActivity algorithms = Robolectric.setupActivity(AlgorithmsActivity.class);
        ListView titles = algorithms.findViewById(R.id.algorithms_list);
        // Fifteen algorithms are expected, and the loop clicks each one and checks that the opened
        // step's title equals that row's item.
        assertEquals(15, titles.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            titles.performItemClick(null, i, i);
            AlgorithmContActivity step = open(algorithms, AlgorithmContActivity.class);
            assertEquals(titles.getAdapter().getItem(i), text(step, R.id.title_algorithms));
        }
        click(algorithms, R.id.back_button_in_algorithms);
        // The flags are masked rather than compared, so other flags may be set as well.
        assertTrue((next(algorithms, SelectionActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void answersLeadToNextStepsAndBackButtonsReturn() {
        AlgorithmsActivity algorithms = Robolectric.setupActivity(AlgorithmsActivity.class);
        ((ListView) algorithms.findViewById(R.id.algorithms_list)).performItemClick(null, 0, 0);
        AlgorithmContActivity first = open(algorithms, AlgorithmContActivity.class);
        ListView answers = first.findViewById(R.id.list_inner_algorithms);
        // An answer that leads to another step shows its next arrow; on the final step below, the
        // arrow is GONE.
        assertEquals(View.VISIBLE, answers.getAdapter().getView(0, null, answers).findViewById(R.id.next_arrow).getVisibility());

        AlgorithmContActivity second = choose(first, 0);
        // Choosing answer 0 passes the file name "0" to the next step, and that deeper step hides
        // its title and separator.
        assertEquals("0", second.getIntent().getStringExtra("FileName"));
        assertEquals(View.GONE, second.findViewById(R.id.title_algorithms).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.the_seperator).getVisibility());

        // Answer 1 of the second step reaches a final step whose title is the result text;
        // clicking one of its answers starts nothing.
        AlgorithmContActivity last = choose(second, 1);
        assertEquals("Seçenek 1.2 sonucu", text(last, R.id.title_algorithms));
        answers = last.findViewById(R.id.list_inner_algorithms);
        assertEquals(View.GONE, answers.getAdapter().getView(0, null, answers).findViewById(R.id.next_arrow).getVisibility());
        answers.performItemClick(null, 0, 0);
        assertNull(shadowOf(last).getNextStartedActivity());

        // back_one_step finishes only the current step, while back_to_top on the earlier step
        // starts AlgorithmsActivity with CLEAR_TOP.
        click(last, R.id.back_one_step);
        assertTrue(last.isFinishing());
        click(second, R.id.back_to_top);
        assertTrue((next(second, AlgorithmsActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
