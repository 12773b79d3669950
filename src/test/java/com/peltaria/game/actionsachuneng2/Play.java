package com.peltaria.game.actionsachuneng2;

import android.view.KeyEvent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start command: runs GameAct on a 480x800 screen and follows a script, then prints the
 * current stage type after each step.
 * mvn -q test -Dtest=Play -Dplay='wait 4000; tap 240 400; shot /tmp/a.png' [-Dphone=01012345678]
 * Steps (';' or new lines between them, or -Dplayfile=FILE): wait MS, tap X Y, drag X1 Y1 X2 Y2,
 * key BACK|MENU|0-9, answer yes|no (the Quit prompt), shot FILE.png
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = {ShadowGameSurfaceView.class})
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		String script = System.getProperty("play", "");
		String file = System.getProperty("playfile");
		if (file != null) {
			script = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		}
		GameRunner game = GameRunner.launchOnDeviceClock();
		System.out.println("start: stage " + game.stage());
		for (String step : script.split("[;\n]")) {
			String[] w = step.trim().split("\\s+");
			if (w[0].length() == 0) {
				continue;
			}
			if (w[0].equals("wait")) {
				game.waitMs(Long.parseLong(w[1]));
			} else if (w[0].equals("tap")) {
				game.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			} else if (w[0].equals("drag")) {
				game.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			} else if (w[0].equals("key")) {
				game.key(keyCode(w[1]));
			} else if (w[0].equals("answer")) {
				game.answer(w[1].equals("yes"));
			} else if (w[0].equals("shot")) {
				game.shot(w[1]);
			} else {
				throw new IllegalArgumentException("unknown step: " + step);
			}
			boolean finishing = game.getActivity().isFinishing();
			System.out.println(step.trim() + ": stage " + (finishing ? "ended" : String.valueOf(game.stage())));
			if (finishing) {
				return;
			}
		}
		game.finish();
	}

	private static int keyCode(String name) {
		if (name.equals("BACK")) {
			return KeyEvent.KEYCODE_BACK;
		}
		if (name.equals("MENU")) {
			return KeyEvent.KEYCODE_MENU;
		}
		return KeyEvent.KEYCODE_0 + Integer.parseInt(name);
	}
}
