/*
 * Checks the launcher screen: it is welActivity, and the app is AppData. A first start seeds the
 * rank file with 60 lines, 20 entries of three lines each, while an existing file is kept. The
 * chosen level goes out as the level extra, and quit finishes the screen.
 */
package snail.lianliankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends HostTest {
	@Test
	public void welcomeSeedsRankStartsChosenLevelAndQuits() throws Exception {
		welActivity wel = welcome();
		assertEquals(welActivity.class.getName(), wel.getIntent().getComponent().getClassName());
		assertTrue(wel.getApplication() instanceof AppData);
		List<String> lines = Files.readAllLines(RANK.toPath());
		assertEquals(60, lines.size());
		assertEquals("连连看", lines.get(57));

		Files.write(RANK.toPath(), "kept\n".getBytes());
		Intent game = chooseLevel(welcome(), 2);
		assertEquals("kept", Files.readAllLines(RANK.toPath()).get(0));
		assertEquals(LianliankanActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("level", -1));

		wel.findViewById(R.id.quit).performClick();
		assertTrue(wel.isFinishing());
	}
}
