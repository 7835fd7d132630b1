package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollScene extends Backdrop {

	private Sky state;
	private Clouds labels;
	private Clock clouds;

	public ScrollScene() {
		state = new Sky();
		labels = new Clouds();
		clouds = new Clock();
	}

	public final void update() {
		Sky sky = state;
		sky.moonX = sky.moonX + 1;
		switch (Sky.sceneIndex) {
		case 0:
			sky.lives = 9;
			break;
		case 1:
			sky.lives = 9;
			break;
		case 2:
			sky.lives = 3;
			break;
		}
		if (sky.moonX % sky.lives == 0) {
			sky.skyY = sky.skyY + 1;
			sky.horizonY = sky.horizonY + 1;
		}
		if (sky.skyY > 360) {
			sky.skyY = sky.horizonY - sky.skyTopImage.getHeight();
		}
		else if (sky.horizonY > 360) {
			sky.horizonY = sky.skyY - sky.skyBottomImage.getHeight();
			sky.sunX = 100;
			sky.sunY = 25;
			sky.moonY = 0;
			Sky.goalHigh = 2000;
			Sky.goalLow = 1000;
			sky.cloudX = 0;
		}


		if ((sky.moonX % 3) == 0) {
			if (sky.sunX + (sky.sunImage.getWidth() / 2) > 180) {
				sky.sunX = sky.sunX - 2;
				sky.sunY = sky.sunY - 1;
			}
			else if (sky.sunX + (sky.sunImage.getWidth() / 2) == 180 || (sky.sunX + (sky.sunImage.getWidth() / 2)) == 179) {
				sky.moonY = sky.moonY + 1;
				if (sky.moonY > 30) {
					sky.sunX = sky.sunX - 2;
					sky.sunY = sky.sunY + 1;
				}
			}
			else {
				sky.sunX = sky.sunX - 2;
				sky.sunY = sky.sunY + 1;
			}
			if (Sky.goalHigh + (sky.moonImage.getWidth() / 2) > 180) {
				Sky.goalHigh = Sky.goalHigh - 2;
				Sky.goalLow = Sky.goalLow - 1;
			}
			else if (Sky.goalHigh + (sky.moonImage.getWidth() / 2) == 180 || (Sky.goalHigh + (sky.moonImage.getWidth() / 2)) == 179) {
				sky.cloudX = sky.cloudX + 1;
				if (sky.cloudX > 60) {
					Sky.goalHigh = Sky.goalHigh - 2;
					Sky.goalLow = Sky.goalLow + 1;
				}
			}
			else {
				Sky.goalHigh = Sky.goalHigh - 2;
				Sky.goalLow = Sky.goalLow + 1;
			}
			
		}
		if (sky.sunY < 400) {
			Sky.sceneIndex = 0;
		}
		else if (Sky.goalLow < 400) {
			Sky.sceneIndex = 1;
		}
		else {
			Sky.sceneIndex = 2;
		}

		labels.moveAll();
		Clock.update();
	}

	public final void draw(Graphics context) {
		Sky sky = state;
		if (sky.skyTopImage != null) {
			for (int i = 0; i < 360 / sky.skyTopImage.getWidth(); i++) {
				ImageUtil.drawImage(context, sky.skyTopImage, i * sky.skyTopImage.getWidth(), sky.skyY, 20);
			}
		}
		if (sky.skyBottomImage != null) {
			for (int i = 0; i < 360 / sky.skyBottomImage.getWidth(); i++) {
				ImageUtil.drawImage(context, sky.skyBottomImage, i * sky.skyBottomImage.getWidth(), sky.horizonY, 20);
			}
		}
		ImageUtil.drawImage(context, sky.sunImage, 230, sky.sunY, 20);
		ImageUtil.drawImage(context, sky.moonImage, 230, Sky.goalLow, 20);

		for (int i = 0; i < 3; i++) {
			if (labels.kinds[i] == -1) {
				ImageUtil.drawImage(context, Clouds.lightningImage, labels.xs[i], labels.ys[i], 3);
			} else {
				ImageUtil.drawImage(context, Clouds.cloudImages[labels.kinds[i]], labels.xs[i], labels.ys[i], 3);
			}
		}
		
		context.translate(0, 40);
		clouds.renderHands(context);
		context.translate(0, -40);
    }	// end of method render(Graphics)


	public final void drawOverlay(Graphics context) {
		clouds.render(context);
	}


	public final void reset() {
		Sky sky = state;
		sky.skyY = 360 - sky.skyTopImage.getHeight();
		sky.horizonY = sky.skyY - sky.skyBottomImage.getHeight();

		sky.sunX = 250;
		sky.sunY = 100;
		sky.moonY = 0;
		sky.cloudX = 0;

		Sky.goalHigh = 2000;
		Sky.goalLow = 1000;

		Sky.sceneIndex = 0; 

		labels.resetAll();
		Clock.reset();
	}
}
