/*
 * Resizes an image by nearest-neighbour sampling in two passes. The first pass scales the width
 * into an intermediate image and the second scales the height. Each pass draws one clipped column
 * or row at a time.
 */
package elmelix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageScaler {
	/**
	 *  Scales an image using the nearest neighbor algorithm
	 * 
	 * @param originalImage
	 * @param targetWidth
	 * @param targetHeight
	 * @return scaled image
	 */
	public static Image scaleImage(Image originalImage, int targetWidth,
			int targetHeight) {
		int originalWidth = originalImage.getWidth();
		int originalHeight = originalImage.getHeight();

		Image widthScaledImage = Image.createImage(targetWidth, originalHeight);
		Graphics g = widthScaledImage.getGraphics();
		// Steps are 16.16 fixed point, and sampling starts half a step in so it hits cell centres.
		// For width 100 to 50, the step is 2.0 and the start is 1.0, so column 0 takes source
		// column 1 and column 1 takes column 3.
		int stepXFixed16 = (originalWidth << 16) / targetWidth;
		int sourceXFixed16 = (stepXFixed16) / 2;
		for (int x = 0; x < targetWidth; x++) {
			g.setClip(x, 0, 1, originalHeight);
			g.drawImage(originalImage, x - (sourceXFixed16 >> 16), 0,
					Graphics.LEFT | Graphics.TOP);
			sourceXFixed16 += stepXFixed16;
		}

		Image scaledImage = Image.createImage(targetWidth, targetHeight);
		g = scaledImage.getGraphics();
		int stepYFixed16 = (originalHeight << 16) / targetHeight;
		int sourceYFixed16 = (stepYFixed16) / 2;
		for (int y = 0; y < targetHeight; y++) {
			g.setClip(0, y, targetWidth, 1);
			g.drawImage(widthScaledImage, 0, y - (sourceYFixed16 >> 16),
					Graphics.LEFT | Graphics.TOP);
			sourceYFixed16 += stepYFixed16;
		}
		return scaledImage;
	}
}
