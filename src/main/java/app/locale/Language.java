/*
 * Supported languages with language and country codes; DEFAULT stands for the system locale's
 * language.
 */
package app.locale;

import java.util.Locale;

import lombok.Getter;

public enum Language {

	DEFAULT("default", "gb"),
	ENGLISH("en", "gb"),
	FINNISH("fi", "fi"),
	GERMAN("de", "de"),
	POLISH("pl", "pl"),
	PORTUGUESE("pt", "br"),
	RUSSIAN("ru", "ru"),
	SPANISH("es", "es");

	private final String languageCode;

	@Getter
	private String countryCode;

	private Language(String languageCode, String countryCode) {
		this.languageCode = languageCode;
		this.countryCode = countryCode;
	}

	public static Language fromCode(String languageCode) {
		for (Language language : values()) {
			// The match ignores case, so "DE" yields GERMAN; null or unknown codes yield DEFAULT.
			if (language.languageCode.equalsIgnoreCase(languageCode)) {
				return language;
			}
		}

		return DEFAULT;
	}
	
	public String resolveLanguageCode() {
		if (this.equals(DEFAULT)) {
			// On a JVM whose default locale is Finnish this returns "fi".
			return Locale.getDefault().getLanguage();
		}
		
		return this.languageCode;
	}

	@Override
	public String toString() {
		// DEFAULT prints as "default", not as the resolved language.
		return this.languageCode;
	}
}
