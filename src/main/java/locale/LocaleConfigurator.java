/*
 * Connects Android locale handling to a LocalizationChannel in both directions. The constructor
 * installs a resolver as the channel's delegate; it looks up a string resource by name, optionally
 * under another locale, and returns null when no such resource exists. applyConfiguration sends
 * the configuration's locale list through the channel's "setLocale" method as a flat list of
 * strings. parseLocale turns tags such as "en_US" or "zh-Hant-TW" into Locale objects.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import platform.LocalizationChannel;

import java.util.ArrayList;
import java.util.Locale;

public final class LocaleConfigurator {
    public final Context context;
    public final LocalizationChannel localeBridge;

    public LocaleConfigurator(Context applicationContext, LocalizationChannel localizationChannel) {
        LocalizationChannel.LocalizationResolver resolver = new LocalizationChannel.LocalizationResolver() {
            @Override // LocalizationChannel.LocalizationResolver
            public String getStringResource(String key, String locale) {
                Context ctx = context;
                if (locale != null) {
                    Locale loc = parseLocale(locale);
                    // Copies the current configuration and changes only the locale, so every other
                    // resource setting stays the same.
                    Configuration config = new Configuration(context.getResources().getConfiguration());
                    config.setLocale(loc);
                    ctx = context.createConfigurationContext(config);
                }
                int resId = ctx.getResources().getIdentifier(
                    key,
                    "string",
                    context.getPackageName()
                );
                if (resId != 0) {
                    return ctx.getResources().getString(resId);
                }
                return null;
            }
        };
        this.context = applicationContext;
        this.localeBridge = localizationChannel;
        // The resolver reads the context field only when it is called, and it is installed only
        // after both fields are set.
        localizationChannel.delegate = resolver;
    }

    public static Locale parseLocale(String str) {
        String localized = str.replace('_', '-');
        String[] parts = localized.split("-", -1);
        String language = parts[0];
        String script;
        String country;
        int idx;
        // A four-character second part is taken as a script, which moves the country to the third
        // part; "zh_Hant_TW" becomes zh, Hant, TW, with country TW.
        if (parts.length > 1 && parts[1].length() == 4) {
            script = parts[1];
            idx = 2;
        } else {
            script = "";
            idx = 1;
        }
        // Only 2- or 3-character parts count as a country, so "es-419" keeps 419, while "en" and
        // "en-" (whose empty trailing part the -1 limit keeps) give an empty country.
        if (parts.length <= idx || parts[idx].length() < 2 || parts[idx].length() > 3) {
            country = "";
        } else {
            country = parts[idx];
        }
        return new Locale(language, country, script);
    }

    public void applyConfiguration(Configuration configuration) {
        ArrayList<Locale> localeList = new ArrayList<>();
        LocaleList locales = configuration.getLocales();
        int count = locales.size();
        for (int i = 0; i < count; i++) {
            localeList.add(locales.get(i));
        }
        LocalizationChannel bridge = this.localeBridge;
        // Holds four strings per locale, in preference order: language, country, script, variant;
        // "en-US" adds "en", "US", "", "".
        ArrayList<String> tags = new ArrayList<>();
        for (Locale loc : localeList) {
            loc.getLanguage();
            loc.getCountry();
            loc.getVariant();
            tags.add(loc.getLanguage());
            tags.add(loc.getCountry());
            tags.add(loc.getScript());
            tags.add(loc.getVariant());
        }
        bridge.channel.invokeMethod("setLocale", tags, null);
    }
}
