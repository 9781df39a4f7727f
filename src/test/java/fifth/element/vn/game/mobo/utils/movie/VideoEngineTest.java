package fifth.element.vn.game.mobo.utils.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.VideoView;

import fifth.element.vn.game.mobo.GameTestBase;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class VideoEngineTest extends GameTestBase {
	@Test
	public void movieHidesTheGameUntilItIsSkipped() throws IOException {
		File movie = new File(activity.getCacheDir(), "intro.mp4");
		movie.createNewFile();
		VideoEngine.playMovie(movie.getPath(), true);
		idleFor(0);
		assertEquals(View.INVISIBLE, activity.glRenderer.getVisibility());
		assertFalse(VideoEngine.isMovieFinished());
		VideoView video = null;
		for (int i = 0; i < activity.getRootLayout().getChildCount(); i++) {
			if (activity.getRootLayout().getChildAt(i) instanceof VideoView) {
				video = (VideoView) activity.getRootLayout().getChildAt(i);
			}
		}
		assertTrue(video.isPlaying());

		VideoEngine.player.onClick(null);
		assertEquals(View.VISIBLE, activity.glRenderer.getVisibility());
		assertTrue(VideoEngine.isMovieFinished());
	}
}
