// Stand-in for the xUtils library (org.xutils): the picture options x.image().bind reads.
package org.xutils.image;

public class ImageOptions {
	private int loadingDrawableId;
	private int failureDrawableId;
	private boolean useMemCache;
	private boolean circular;
	private boolean ignoreGif;

	public int getLoadingDrawableId() {
		return loadingDrawableId;
	}

	public int getFailureDrawableId() {
		return failureDrawableId;
	}

	public boolean isUseMemCache() {
		return useMemCache;
	}

	public boolean isCircular() {
		return circular;
	}

	public boolean isIgnoreGif() {
		return ignoreGif;
	}

	public static class Builder {
		private final ImageOptions options = new ImageOptions();

		public Builder setLoadingDrawableId(int id) {
			options.loadingDrawableId = id;
			return this;
		}

		public Builder setFailureDrawableId(int id) {
			options.failureDrawableId = id;
			return this;
		}

		public Builder setUseMemCache(boolean use) {
			options.useMemCache = use;
			return this;
		}

		public Builder setCircular(boolean circular) {
			options.circular = circular;
			return this;
		}

		public Builder setIgnoreGif(boolean ignore) {
			options.ignoreGif = ignore;
			return this;
		}

		public ImageOptions build() {
			return options;
		}
	}
}
