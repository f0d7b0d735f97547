package elmelix;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * LoadingScreen displays a spinning arc (animated by SpinnerTask) to
 * inform the user that some process is in motion.
 * 
 * @see SpinnerTask
 */
public class LoadingScreen extends Canvas {
	private Dictionary dictionary;
	private String topText = "Langtolang...";
	private String bottomText = "Langtolang...";
	/**
	 * Package-private so SpinnerTask can advance frame, which runs from 0 to frameCount - 1.
	 */
	int frame, frameCount;
	private int frameInterval;	
	private int arcColor;
	private int width, height;
	private int arcX, arcY, arcSize;

	public LoadingScreen(Dictionary dictionary) {
		this.dictionary = dictionary;
		frame = 0;
		frameCount = 36;
		frameInterval = 100;
		width = getWidth();
		height = getHeight();
		Display display = Display.getDisplay(dictionary);
		arcColor = display.isColor() ? 0xFF090A : 0x000000;
		// arcSize is still 0 here, so these are the centre point, and the lines below shift it by
		// half the size. For 240x320 and a 16-pixel font: centre 120,152, size 120, corner 60,92.
		arcX = (width - arcSize) / 2;
		arcY = (height - arcSize - Font.getDefaultFont().getHeight()) / 2;
		arcSize = Math.min(arcX, arcY);
		arcX -= arcSize / 2;
		arcY -= arcSize / 2;
		SpinnerTask spinnerTask = new SpinnerTask(this);
		// At 100 ms per frame and 36 frames, one full turn takes 3.6 seconds.
		Timer timer = new Timer();
		// Schedule the first event for the current timestamp possibly
		// with a minimal initial delay, and periodically after that:
		timer.schedule(spinnerTask, 0, frameInterval);
	}
	
	public void setMessages(String top, String bottom) {
		topText = top;
		bottomText = bottom;
		repaint();
	}

	public void paint(Graphics g) {
		// Negative, so the arc turns clockwise, 360/36 = 10 degrees per frame.
		int rotation = -(frame * 360 / frameCount);

		// Paint the background white.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		
		g.setColor(arcColor);
		g.drawArc(arcX, arcY, arcSize, arcSize, 0, 360);
		g.fillArc(arcX, arcY, arcSize, arcSize, rotation + 90, 90);
		g.fillArc(arcX, arcY, arcSize, arcSize, rotation + 270, 90);
		g.setColor(0x000000);
		
		if (topText != null) {
			g.drawString(topText, width/2, height - g.getFont().getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		}
		if (bottomText != null) {
			g.drawString(bottomText, width/2, height, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
