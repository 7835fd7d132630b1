/*
 * Animates a looping sky backdrop: two wrapping sky strips that creep downward, a sun and moon
 * that climb, pause mid-screen and sink, three clouds, and ground and grass via the clock. update
 * moves everything off one tick counter and derives the scene index that sets the next update's
 * scroll delay. draw paints back to front, and drawOverlay adds grass on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollScene extends Backdrop {

	private Sky sky;
	private Clouds clouds;
	private Clock clock;

	public ScrollScene() {
		sky = new Sky();
		clouds = new Clouds();
		clock = new Clock();
	}

	public final void update() {
		sky.tick = sky.tick + 1;
		// Scene 2 (sun and moon both below y 400) scrolls every 3rd tick, three times faster than
		// the every-9th-tick day and night scenes.
		switch (Sky.sceneIndex) {
		case 0:
			sky.skyDelay = 9;
			break;
		case 1:
			sky.skyDelay = 9;
			break;
		case 2:
			sky.skyDelay = 3;
			break;
		}
		if (sky.tick % sky.skyDelay == 0) {
			sky.skyY = sky.skyY + 1;
			sky.horizonY = sky.horizonY + 1;
		}
		// Wrapping keeps the strips stacked: once one slides past y 360 it is placed directly
		// above the other. Wrapping the horizon strip also restarts the sun and parks the moon far
		// off.
		if (sky.skyY > 360) {
			sky.skyY = sky.horizonY - sky.skyTopImage.getHeight();
		}
		else if (sky.horizonY > 360) {
			sky.horizonY = sky.skyY - sky.skyBottomImage.getHeight();
			sky.sunX = 100;
			sky.sunY = 25;
			sky.sunPause = 0;
			Sky.moonX = 2000;
			Sky.moonY = 1000;
			sky.moonPause = 0;
		}


		if ((sky.tick % 3) == 0) {
			if (sky.sunX + (sky.sunImage.getWidth() / 2) > 180) {
				sky.sunX = sky.sunX - 2;
				sky.sunY = sky.sunY - 1;
			}
			else if (sky.sunX + (sky.sunImage.getWidth() / 2) == 180 || (sky.sunX + (sky.sunImage.getWidth() / 2)) == 179) {
				sky.sunPause = sky.sunPause + 1;
				if (sky.sunPause > 30) {
					sky.sunX = sky.sunX - 2;
					sky.sunY = sky.sunY + 1;
				}
			}
			else {
				sky.sunX = sky.sunX - 2;
				sky.sunY = sky.sunY + 1;
			}
			if (Sky.moonX + (sky.moonImage.getWidth() / 2) > 180) {
				Sky.moonX = Sky.moonX - 2;
				Sky.moonY = Sky.moonY - 1;
			}
			else if (Sky.moonX + (sky.moonImage.getWidth() / 2) == 180 || (Sky.moonX + (sky.moonImage.getWidth() / 2)) == 179) {
				sky.moonPause = sky.moonPause + 1;
				if (sky.moonPause > 60) {
					Sky.moonX = Sky.moonX - 2;
					Sky.moonY = Sky.moonY + 1;
				}
			}
			else {
				Sky.moonX = Sky.moonX - 2;
				Sky.moonY = Sky.moonY + 1;
			}
			
		}
		if (sky.sunY < 400) {
			Sky.sceneIndex = 0;
		}
		else if (Sky.moonY < 400) {
			Sky.sceneIndex = 1;
		}
		else {
			Sky.sceneIndex = 2;
		}

		clouds.moveAll();
		Clock.update();
	}

	public final void draw(Graphics context) {
		if (sky.skyTopImage != null) {
			// Integer division sets the copy count, e.g. a 90-pixel strip is drawn 4 times at x 0,
			// 90, 180 and 270.
			for (int i = 0; i < 360 / sky.skyTopImage.getWidth(); i++) {
				ImageUtil.drawImage(context, sky.skyTopImage, i * sky.skyTopImage.getWidth(), sky.skyY, Graphics.TOP | Graphics.LEFT);
			}
		}
		if (sky.skyBottomImage != null) {
			for (int i = 0; i < 360 / sky.skyBottomImage.getWidth(); i++) {
				ImageUtil.drawImage(context, sky.skyBottomImage, i * sky.skyBottomImage.getWidth(), sky.horizonY, Graphics.TOP | Graphics.LEFT);
			}
		}
		ImageUtil.drawImage(context, sky.sunImage, 230, sky.sunY, Graphics.TOP | Graphics.LEFT);
		ImageUtil.drawImage(context, sky.moonImage, 230, Sky.moonY, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < 3; i++) {
			if (clouds.kinds[i] == -1) {
				ImageUtil.drawImage(context, Clouds.darkCloudImage, clouds.xs[i], clouds.ys[i], Graphics.HCENTER | Graphics.VCENTER);
			} else {
				ImageUtil.drawImage(context, Clouds.cloudImages[clouds.kinds[i]], clouds.xs[i], clouds.ys[i], Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		
		context.translate(0, 40);
		clock.drawGround(context);
		context.translate(0, -40);
    }


	public final void drawOverlay(Graphics context) {
		clock.drawGrass(context);
	}


	public final void reset() {
		sky.skyY = 360 - sky.skyTopImage.getHeight();
		sky.horizonY = sky.skyY - sky.skyBottomImage.getHeight();

		sky.sunX = 250;
		sky.sunY = 100;
		sky.sunPause = 0;
		sky.moonPause = 0;

		Sky.moonX = 2000;
		Sky.moonY = 1000;

		Sky.sceneIndex = 0; 

		clouds.resetAll();
		Clock.reset();
	}
}
