// Replacement for the missing library br.com.maxicode.i18n.
package br.com.maxicode.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/** Texts of one language, read from a UTF-8 messages file on the class path. */
public class LanguageService {

    public enum LanguageType {
        PT_BR(new Locale("pt", "BR"));

        private final Locale locale;

        LanguageType(Locale locale) {
            this.locale = locale;
        }

        public Locale getLocale() {
            return locale;
        }
    }

    private final Properties messages = new Properties();

    public LanguageService(String resource) {
        try (InputStream in = LanguageService.class.getResourceAsStream(resource)) {
            messages.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public LanguageType getLanguageType() {
        return LanguageType.PT_BR;
    }

    /** The text of the key, or defaultText when the file has no such key. */
    public String getTranslate(String key, String defaultText) {
        return key == null ? defaultText : messages.getProperty(key, defaultText);
    }
}
