package locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context so that its resources are those of the given locale.
 */
public class LocaleContextWrapper extends ContextWrapper {
    private LocaleContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context base, Locale locale) {
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new LocaleContextWrapper(base.createConfigurationContext(configuration));
    }
}
