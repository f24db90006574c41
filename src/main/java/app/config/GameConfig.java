/*
 * Holds process-wide settings as mutable public static fields: the asset base path, number
 * formats, debug flags, tile size and screen sizes.
 */
package app.config;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class GameConfig {
	public static String basePath = "live/";
	/**
	 * Prints at most two fraction digits with a dot separator and no grouping, so 3.14159 prints
	 * as 3.14 and 2.5 as 2.5.
	 */
	public static DecimalFormat decimalFormat = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.UK));
	/**
	 * Groups thousands with commas and drops fractions, so 1234567 prints as 1,234,567.
	 */
	public static DecimalFormat integerFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.UK));
	public static boolean debugEnabled = false;
	public static boolean debugOverlay = false;
	/**
	 * Android builds may show the stronger out-of-date text; this build shows the Play Store one.
	 */
	public static boolean showShockMessage = false;
	public static int tileSize = 100;
	public static int defaultWidth = 960;
	public static int defaultHeight = 540; // 16:9 ratio

	public static int mediumWidth = 640;
	public static int smallWidth = 480;
	public static int smallHeight = 270; // 16:9 ratio
	public static int maxWidth = 960;
	public static float zoomFactor = 9f;
	public static String devBlogUrl = "https://www.studio.example/devblog/ptr/";
}
