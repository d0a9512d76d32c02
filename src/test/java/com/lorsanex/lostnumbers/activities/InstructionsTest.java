/*
 * Checks the two-page instructions screen. The next and prev buttons swap the shown image and hide
 * whichever button would lead past either end. The menu button and the back key both start the
 * menu screen.
 */
package com.lorsanex.lostnumbers.activities;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class InstructionsTest extends GameTestBase {

	@Test
	public void nextAndPrevMoveBetweenTheTwoPages() {
		Instructions instructions = start(Instructions.class);
		ImageView page = instructions.findViewById(R.id.iv_instructions_image);
		View prev = instructions.findViewById(R.id.prev_inst_button);
		View next = instructions.findViewById(R.id.next_inst_button);
		// The first page shows with prev hidden, since there is nothing before it.
		assertEquals(R.drawable.instruction_1, shownImage(page));
		assertEquals(View.INVISIBLE, prev.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());

		tap(next);
		assertEquals(R.drawable.instruction_2, shownImage(page));
		assertEquals(View.VISIBLE, prev.getVisibility());
		// On the second page the visibilities swap, because next would lead past the last page.
		assertEquals(View.INVISIBLE, next.getVisibility());

		tap(prev);
		assertEquals(R.drawable.instruction_1, shownImage(page));
		assertEquals(View.INVISIBLE, prev.getVisibility());
	}

	@Test
	public void menuButtonAndBackReturnToTheMenu() {
		tap(start(Instructions.class).findViewById(R.id.return_to_menu_button));
		assertStarted(MenuScreen.class);
		press(start(Instructions.class), KeyEvent.KEYCODE_BACK);
		assertStarted(MenuScreen.class);
	}
}
