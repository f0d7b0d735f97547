package elmelix;

import java.util.TimerTask;

/**
 * SpinnerTask
 * is used to periodically update the LoadingScreen by increasing the frame counter
 * and invoking repaint.
 * 
 * @see LoadingScreen
 */
class SpinnerTask extends TimerTask {
	private final LoadingScreen loadingScreen;

	SpinnerTask(LoadingScreen loadingScreen) {
		this.loadingScreen = loadingScreen;
	}
	
	public void run() {
		// Runs on the Timer thread. The modulo wraps frame to 0 after frameCount - 1, so the angle
		// in paint stays within one turn.
		loadingScreen.frame = (loadingScreen.frame + 1) % loadingScreen.frameCount;
		loadingScreen.repaint();
	}
}
