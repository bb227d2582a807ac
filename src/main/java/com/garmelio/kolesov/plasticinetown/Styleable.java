package com.garmelio.kolesov.plasticinetown;

/**
 * The attribute ids each KMUI preference reads, in the index order it reads them (res/values/
 * attrs.xml declares them in that order, so each array is sorted by id as obtainStyledAttributes
 * wants).
 */
public final class Styleable {

	/** 0 min label, 1 max label, 2 unit label (not read), 3 max, 4 progress. */
	public static final int[] SliderPreference = {
			R.attr.minLabel, R.attr.maxLabel, R.attr.unitLabel, R.attr.maxValue, R.attr.progressValue };

	/** 0 url, 1 text; the share and promo preferences read these too. */
	public static final int[] HyperLinkPreference = { R.attr.url, R.attr.linkText };

	/** The string-array of the images shown beside the entries. */
	public static final int[] ImageListPreference = { R.attr.entryImages };

	private Styleable() {
	}
}
