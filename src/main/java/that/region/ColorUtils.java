package that.region;

/**
 * Converts '&' plus a lowercase colour character (0-9, a-f) into Minecraft's section-sign colour
 * code; "&A" or "&g" stay as they are.
 */
public class ColorUtils {

	// colour code character that minecraft uses for colours
	private String code = "\u00a7"; // code that is used for minecraft colours

	private String codeFrom = "&"; // code that is used for conversion [like & for Bukkit]

	private String[] colors = "0 1 2 3 4 5 6 7 8 9 a b c d e f".split(" "); // minecraft friendly colour codes

	private final String input;

	private String to = null;

	public ColorUtils(String input) {
		this.input = input;
	}

	public ColorUtils parse() {
		String input = this.input; // set input again so it reset

		// Repeats until hasColorCode finds no convertible pair left.
		while (hasColorCode(input))
			for (String c : colors)
				input = input.replace(codeFrom + c, code + c);

		to = input;

		return this;
	}

	private boolean hasColorCode(String input) {
		for (String c : colors) {
			String check = codeFrom + c;
			if (input.contains(check))
				return true;
		}
		return false;
	}

	/**
	 * Null until parse() has been called.
	 */
	public String getMessage() {
		return to;
	}

}
