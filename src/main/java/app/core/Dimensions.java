package app.core;

public final class Dimensions {
	final int width;
	final int height;

	public Dimensions(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
