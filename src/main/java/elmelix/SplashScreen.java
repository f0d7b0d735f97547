package elmelix;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This screen is displayed once when the application is started up.
 * It displays an image retrieved from the JAR file for a pre-determined number 
 * of seconds and then switches to the specified nextScreen.
 * The user may end the SplashScreen early by pressing any key, at which
 * time the nextScreen is set automatically.
 */
public class SplashScreen extends Canvas {
	private Display display;
	private Displayable nextScreen;
	private Dictionary dictionary;
    /** This timer is used to schedule when to leave the SplashScreen. */
	private Timer timer = new Timer();
	private Image splashImage = null;
	
	public SplashScreen(Display display, Dictionary dictionary, Displayable nextScreen) {
		this.display = display;
		this.nextScreen = nextScreen;
		this.dictionary = dictionary;
		
		try{
			
			splashImage = Image.createImage("/splash.png");
			
            int width = getWidth();
            int height = getHeight();
            
            // The image is fitted to an 8:6 box at 90% of the shorter side. For 240x320 that is
            // width 216 and height 216/8*6 = 162. For 320x240 it is height 216 and width 216/6*8 =
            // 288. Dividing first truncates to whole steps.
            if(width < height) {            	
            	width = width * 90/100;
            	height = width/8 * 6;
            	 
            } else {
            	height = height * 90/100;
            	width = height/6 * 8;
            }           
            splashImage = ImageScaler.scaleImage(splashImage, width, height);
            
        } catch(IOException e) {
            // splashImage then stays null, and paint draws only the background.
            System.err.println("Unable to locate or read .png file");
        }
	}
	
	protected void keyPressed(int keyCode) {
		proceed();
	}
	
    protected void paint(Graphics g) {
    	// White background
    	g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // Draw image cenetered.
        if (splashImage != null) {
            g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
    
	protected void pointerPressed(int x, int y) {
		proceed();
	}
	
	protected void showNotify() {
		// The 3000 ms countdown starts when the screen is shown, not when it is built.
		timer.schedule(new ProceedTask(this), 3000);
	}

	/**
	 * Reached from the key or pointer event thread and from the timer thread.
	 */
	private void proceed() {
		// Stop the timer. This is required if the user goes to
		// the next screen before the timer has run out.
		timer.cancel();

		// Change to the next screen
		display.setCurrent(nextScreen);
	}
	
	/**
	 * This helper class (TimerTask) allows us to set when to proceed to the
	 * next screen using a delay with a Timer.
	 */
	private static class ProceedTask extends TimerTask {
		private final SplashScreen splashScreen;

		private ProceedTask(SplashScreen splashScreen) {
			this.splashScreen = splashScreen;
		}

		public void run() {
			splashScreen.proceed();
		}
	}
}
